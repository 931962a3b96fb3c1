import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Dialog {
    public final String text;
    public final Command left;
    public final Command right;

    public Dialog(final String text, final Command left, final Command right) {
        this.text = text == null ? "" : text;
        this.left = left;
        this.right = right;
    }

    // A box with the text wrapped in the device font, and the commands' labels on the bar
    public void paint(final Graphics g) {
        final Font font = Font.getDefaultFont();
        final Vector lines = wrap(font, MainCanvas.screenWidth - 16);
        final int h = lines.size() * font.getHeight() + 12;
        final int y = (MainCanvas.screenHeight - SoftKeys.barHeight - h) / 2;
        g.setColor(UiPainter.itemColor);
        g.fillRect(2, y, MainCanvas.screenWidth - 4, h);
        UiPainter.drawFrame(2, y, MainCanvas.screenWidth - 4, h, g);
        g.setFont(font);
        g.setColor(0xffffff);
        for (int i = 0; i < lines.size(); ++i) {
            g.drawString((String) lines.elementAt(i), MainCanvas.screenWidth / 2, y + 6 + i * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
        }
        UiPainter.drawCommandBar(g, left, null, right);
    }

    private Vector wrap(final Font font, final int maxWidth) {
        final Vector lines = new Vector();
        String line = "";
        final String[] words = text.split(" ");
        for (int i = 0; i < words.length; ++i) {
            final String next = line.length() == 0 ? words[i] : line + " " + words[i];
            if (line.length() > 0 && font.stringWidth(next) > maxWidth) {
                lines.addElement(line);
                line = words[i];
            } else {
                line = next;
            }
        }
        lines.addElement(line);
        return lines;
    }

    // Left soft key or FIRE runs the left command, the right soft key the right one; taps likewise
    public void handleInput() {
        UiPainter.layoutCommandBar(left, null, right);
        if (left != null && (MainCanvas.keyPressed[12] || MainCanvas.keyPressed[5] || SoftKeys.isTapped(left))) {
            left.execute();
        } else if (right != null && (MainCanvas.keyPressed[13] || SoftKeys.isTapped(right))) {
            right.execute();
        }
        MainCanvas.clearKeys();
    }
}
