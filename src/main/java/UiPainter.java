import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class UiPainter {
    public static int itemColor = 0x3a2a1a;
    public static int highlightColor = 0x8a6a2a;

    public static void drawFrame(final int x, final int y, final int w, final int h, final Graphics g) {
        g.setColor(0xe0c080);
        g.drawRect(x, y, w - 1, h - 1);
    }

    // Lays the commands out on the bar at the bottom (keeping an x already set) and draws their labels
    public static void drawCommandBar(final Graphics g, final MenuCommand left, final MenuCommand centre, final MenuCommand right) {
        final int y = MainCanvas.screenHeight - SoftKeys.barHeight;
        g.setColor(0);
        g.fillRect(0, y, MainCanvas.screenWidth, SoftKeys.barHeight);
        g.setFont(Font.getDefaultFont());
        place(g, left, 0, y);
        place(g, centre, (MainCanvas.screenWidth - 70) / 2, y);
        place(g, right, MainCanvas.screenWidth - 70, y);
    }

    private static void place(final Graphics g, final MenuCommand command, final int x, final int y) {
        if (command == null) {
            return;
        }
        if (command.x == 0) {
            command.x = x;
        }
        command.y = y;
        g.setColor(0xffffff);
        g.drawString(command.label, command.x + 35, y + 2, Graphics.TOP | Graphics.HCENTER);
    }
}
