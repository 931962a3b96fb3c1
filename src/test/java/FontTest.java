import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

// A bitmap font from the test resources (the program's own font files are hidden).
// Glyphs of "_abcdefgh ": '_' 3 wide (glyph 0, taken for unknown characters), the letters 4, the space 2; all 5 high; spacing 1.
public class FontTest {
    private static BitmapFont font;
    private static BitmapFont outline;

    @BeforeClass
    public static void loadFonts() throws Exception {
        Emulator.boot();
        final Constructor<BitmapFont> constructor = BitmapFont.class.getDeclaredConstructor(String.class, String.class, String.class, int.class, byte.class);
        constructor.setAccessible(true);
        font = constructor.newInstance("_abcdefgh ", "/testfont.png", "/testfont.bin", 1, (byte) 0);
        outline = constructor.newInstance("_abcdefgh ", "/testoutline.png", "/testfont.bin", 1, (byte) 0);
    }

    // The glyph colours of the test image: glyph k is red k * 20 + 40, blue 200
    private static int glyph(final int k) {
        return 0xff000000 | (k * 20 + 40) << 16 | 200;
    }

    private static int[] row(final Image image, final int y) {
        final int[] pixels = new int[image.getWidth()];
        image.getRGB(pixels, 0, pixels.length, 0, y, pixels.length, 1);
        return pixels;
    }

    private static Image canvas() {
        final Image image = Image.createImage(40, 8);
        final Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 40, 8);
        return image;
    }

    @Test
    public void measuringCountsLetterSpacingAndTakesGlyphZeroForUnknownCharacters() {
        assertEquals(10, font.measureWidth("ab"));
        assertEquals(9, font.measureWidth("a?"));
        assertEquals(5, font.getLineHeight());
    }

    @Test
    public void drawingAlignsLeftRightAndCentre() {
        for (final int align : new int[] {0, 1, 2}) {
            final Image image = canvas();
            font.drawText(image.getGraphics(), "ab?", 20, 1, align);
            final int left = align == 0 ? 20 : align == 1 ? 6 : 13;
            final int[] pixels = row(image, 1);
            assertEquals(0xff000000, pixels[left - 1]);
            assertEquals(glyph(1), pixels[left]);
            assertEquals(glyph(2), pixels[left + 5]);
            assertEquals(glyph(0), pixels[left + 10]);
        }
    }

    @Test
    public void theOutlinedDrawPutsTheOutlineOneRightAndOneDownThenThisFont() {
        final Image image = canvas();
        font.drawOutlinedText(image.getGraphics(), "a", 10, 1, 0, outline);
        assertEquals(glyph(1), row(image, 1)[10]);
        assertEquals(0xff00ff00, row(image, 1)[14]);
        assertEquals(0xff00ff00, row(image, 6)[10]);
        assertEquals(0xff000000, row(image, 6)[14]);
    }

    @Test
    public void wrappingBreaksAtNewlinesAtTheLastSpaceAndCutsLongWords() {
        assertArrayEquals(new String[] {"ab", "cd"}, font.splitLines("ab\ncd", 40));
        assertArrayEquals(new String[] {"ab", "cd"}, font.splitLines("ab cd", 20));
        assertArrayEquals(new String[] {"abc", "def", "gh"}, font.splitLines("abcdefgh", 15));
        assertArrayEquals(new String[] {"a", "b", "c"}, font.splitLines("abc", 3));
    }
}
