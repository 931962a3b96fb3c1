import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

// The canvas the host draws and feeds: key and pointer state, the open dialog
public abstract class MainCanvas extends Canvas {
    public static int screenWidth;
    public static int screenHeight;
    public static boolean touchMode;
    // Game actions UP 2, LEFT 4, RIGHT 6, DOWN 8, FIRE 5; keys '0'..'9' their digit; soft keys 12 and 13
    public static boolean[] keyPressed = new boolean[16];
    public static boolean pointerPressed;
    public static boolean pointerReleased;
    public static int pointerX;
    public static int pointerY;
    public static int frameCount;
    public static Actor account;
    public static Dialog activeDialog;
    private static MainCanvas canvas;

    protected MainCanvas() {
        canvas = this;
        screenWidth = getWidth();
        screenHeight = getHeight();
        touchMode = hasPointerEvents();
    }

    public static boolean isPointerInside(final int x, final int y, final int w, final int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static void clearKeys() {
        for (int i = 0; i < keyPressed.length; ++i) {
            keyPressed[i] = false;
        }
    }

    public static void clearPointer() {
        pointerPressed = false;
        pointerReleased = false;
    }

    public static Image loadImage(final String path) {
        try {
            return Image.createImage(path);
        } catch (Exception ex) {
            return null;
        }
    }

    public static void showMessage(final String text) {
        showDialog(text, new Command(Texts.ok, MenuController.getInstance(), 8882, null), null);
    }

    public static void showDialog(final String text, final Command left, final Command right) {
        activeDialog = new Dialog(text, left, right);
    }

    public static void showConnecting() {
        showDialog(Texts.connecting, null, null);
    }

    public static void refresh() {
        clearKeys();
        clearPointer();
        canvas.repaint();
    }

    @Override
    protected synchronized void keyPressed(final int keyCode) {
        if (keyCode >= '0' && keyCode <= '9') {
            keyPressed[keyCode - '0'] = true;
        } else if (keyCode == -6 || keyCode == -7) {
            keyPressed[keyCode == -6 ? 12 : 13] = true;
        } else {
            final int action = getGameAction(keyCode);
            if (action == UP) {
                keyPressed[2] = true;
            } else if (action == LEFT) {
                keyPressed[4] = true;
            } else if (action == RIGHT) {
                keyPressed[6] = true;
            } else if (action == DOWN) {
                keyPressed[8] = true;
            } else if (action == FIRE) {
                keyPressed[5] = true;
            }
        }
    }

    @Override
    protected synchronized void pointerPressed(final int x, final int y) {
        pointerPressed = true;
        pointerX = x;
        pointerY = y;
    }

    @Override
    protected synchronized void pointerDragged(final int x, final int y) {
        pointerPressed = true;
        pointerX = x;
        pointerY = y;
    }

    @Override
    protected synchronized void pointerReleased(final int x, final int y) {
        pointerReleased = true;
        pointerX = x;
        pointerY = y;
    }
}
