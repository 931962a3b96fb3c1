public final class MenuController implements CommandHandler {
    private static final MenuController instance = new MenuController();
    public static boolean editMode;

    public static MenuController getInstance() {
        return instance;
    }

    @Override
    public void onMessage(final int id, final Object data) {
        if (id == 8882) {
            MainCanvas.activeDialog = null;
        } else if (id == 8885) {
            GameMidlet.instance.exit();
        }
    }
}
