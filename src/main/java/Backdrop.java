import javax.microedition.lcdui.Image;

public final class Backdrop {
    public static int height;
    public static Image cachedImage;
    public static int scrollX;
    static boolean enabled;

    public static void setEnabled(final boolean on) {
        enabled = on;
    }
}
