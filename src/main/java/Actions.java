public final class Actions {
    private static final Actions instance = new Actions();

    public static Actions getInstance() {
        return instance;
    }

    public void perform(final int x, final int y, final int n) {
        Connection.getInstance().send("perform\t" + x + "\t" + y + "\t" + n);
    }
}
