import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The same canvas under the main menu's names, with the screens and the frame loop
public final class GameCanvas extends MainCanvas implements Runnable {
    private static final int[] THEME_COLORS = {0x102040, 0x203010, 0x301818, 0x282828, 0x102828, 0x000000, 0x000000, 0x302010, 0x181030};
    public static int width;
    public static int height;
    public static int centerX;
    public static boolean touchScreen;
    public static boolean[] keys = keyPressed;
    public static int screenMode = 0;
    public static CommandHandler mainHandler;
    public static ItemMenu serverPicker;
    public static MainMenuScreen gameScreen;
    public static LoginScreen loginScreen;
    public static Screen currentScreen;

    public GameCanvas() {
        width = screenWidth;
        height = screenHeight;
        centerX = width / 2;
        touchScreen = touchMode;
        mainHandler = MenuController.getInstance();
        serverPicker = new ItemMenu();
        currentScreen = new Screen();
        gameScreen = new MainMenuScreen();
        loginScreen = new LoginScreen();
    }

    public static boolean isPointerIn(final int x, final int y, final int w, final int h) {
        return isPointerInside(x, y, w, h);
    }

    public static void setBackgroundTheme(final int theme) {
        Scenery.theme = (byte) theme;
        Backdrop.cachedImage = null;
    }

    // Tiles the backdrop, made on demand in the theme's colour, scrolled by scrollX
    public static void paintBackground(final Graphics g) {
        if (!Backdrop.enabled) {
            return;
        }
        if (Backdrop.cachedImage == null) {
            final Image image = Image.createImage(width, Backdrop.height);
            final Graphics ig = image.getGraphics();
            ig.setColor(THEME_COLORS[Scenery.theme % THEME_COLORS.length]);
            ig.fillRect(0, 0, width, Backdrop.height);
            Backdrop.cachedImage = image;
        }
        final int tile = Backdrop.cachedImage.getWidth();
        for (int x = -(Backdrop.scrollX % tile); x < width; x += tile) {
            g.drawImage(Backdrop.cachedImage, x, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    // Opens the game connection to the selected server unless connected
    public static void connect() {
        final Connection connection = Connection.getInstance();
        if (!connection.isConnected() && !connection.connect(ServerList.currentHost, ServerList.currentPort)) {
            showMessage(ServerList.currentHost + ":" + ServerList.currentPort);
        }
    }

    @Override
    public void run() {
        while (true) {
            synchronized (this) {
                frame();
            }
            repaint();
            SyncManager.sleepQuietly(50L);
        }
    }

    private void frame() {
        ++frameCount;
        try {
            if (activeDialog != null) {
                activeDialog.handleInput();
            } else if (serverPicker.active) {
                serverPicker.update();
            } else {
                currentScreen.handleInput();
            }
            currentScreen.update();
            Game.getInstance().update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        clearKeys();
        if (pointerReleased) {
            clearPointer();
        }
    }

    @Override
    protected void paint(final Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        try {
            currentScreen.paint(g);
        } catch (Exception ex) {
            // The fonts' files are hidden, so their text can't be drawn: the picker and the dialog still show
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            Screen.paintOverlays(g);
        }
    }
}
