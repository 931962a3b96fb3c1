import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class UiPainter {
    public static int itemColor = 0x3a2a1a;
    public static int highlightColor = 0x8a6a2a;

    public static void drawFrame(final int x, final int y, final int w, final int h, final Graphics g) {
        g.setColor(0xe0c080);
        g.drawRect(x, y, w - 1, h - 1);
    }

    // Places the commands' keys on the bar at the bottom: left, centre and right, keeping an x already set
    static void layoutCommandBar(final MenuCommand left, final MenuCommand centre, final MenuCommand right) {
        final MenuCommand[] commands = {left, centre, right};
        for (int i = 0; i < commands.length; ++i) {
            if (commands[i] != null) {
                if (commands[i].x == 0) {
                    commands[i].x = i * (MainCanvas.screenWidth - 70) / 2;
                }
                commands[i].y = MainCanvas.screenHeight - SoftKeys.barHeight;
            }
        }
    }

    // The bar with the commands' labels in the device font
    public static void drawCommandBar(final Graphics g, final MenuCommand left, final MenuCommand centre, final MenuCommand right) {
        layoutCommandBar(left, centre, right);
        g.setColor(0);
        g.fillRect(0, MainCanvas.screenHeight - SoftKeys.barHeight, MainCanvas.screenWidth, SoftKeys.barHeight);
        g.setFont(Font.getDefaultFont());
        g.setColor(0xffffff);
        final MenuCommand[] commands = {left, centre, right};
        for (int i = 0; i < commands.length; ++i) {
            if (commands[i] != null) {
                g.drawString(commands[i].label, commands[i].x + 35, commands[i].y + 2, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }
}
