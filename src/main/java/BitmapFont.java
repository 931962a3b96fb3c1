/*
 * Renders text from bitmap font images: each font pairs a character string with a binary table of
 * glyph rectangles, maps a character to a rectangle by its position in that string, and copies
 * that rectangle from its image with drawRegion. Width measuring drives alignment in the draw
 * methods and line breaking in wrapLines, and splitLines turns the wrapped lines into an array.
 * Class initialization first fills the shared numbers table, then builds twenty fonts that load
 * their resources at once. The class also runs a blocking loop that talks to a server and fills
 * NewsBoard, ServerList and the cached entry list, ending only once a reply has been parsed.
 */
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every instance is made by the private constructor inside the static block, so the public static
 * font fields are the only fonts other classes can get.
 */
public final class BitmapFont
{
    /**
     * One row per glyph, holding its source rectangle in slots numbers[0], numbers[3], numbers[4]
     * and numbers[5] as x, y, width and height, in the order the table gives them.
     */
    private int[][] glyphs;
    /**
     * A character's position in this string is its glyph row, so the string and the table must
     * list glyphs in the same order.
     */
    private String characters;
    /**
     * Added after every glyph, the last one included, by both measuring and drawing.
     */
    private int letterSpacing;
    /**
     * Overwritten with each glyph's height while the table is read, so it ends as the height of
     * the last glyph in the table.
     */
    private int lineHeight;
    private Image image;
    /**
     * Kept so loadImage can reload the same image after unloadImage has dropped it.
     */
    private String imagePath;
    /**
     * Shared constants used as row slots, counts, offsets, anchors and the port throughout the
     * class; filled by initNumbers.
     */
    private static int [] numbers;
    static {
        // This block must stay above the block that builds the fonts, because static initializers
        // run in textual order and the constructor reads numbers.
        initNumbers();
    }
    /**
     * Failures in loading the image or reading the table are printed rather than thrown, so the
     * font is still built and assigned to its static field.
     */
    private BitmapFont(final String characters, final String imagePath, final String tablePath, final int spacing, final byte style)
    {
        try {
            this.characters = characters;
            this.letterSpacing = spacing;
            this.imagePath = imagePath;
            DataInputStream dataInputStream = null;
            // The image is loaded before the table, so the image exists even when the table read
            // fails.
            this.loadImage();
            try {
                // The table is a class-path resource read as big-endian shorts through
                // DataInputStream.
                dataInputStream = new DataInputStream(this.getClass().getResourceAsStream(tablePath));
                // glyph table: count, then x, y, width and height of each glyph
                this.glyphs = new int[dataInputStream.readShort()][];
                // Each row is allocated with numbers[2] slots before its four shorts are stored in
                // it.
                for (int n = numbers[0]; n < this.glyphs.length; ++n) {
                    (this.glyphs[n] = new int[numbers[2]])[numbers[0]] = dataInputStream.readShort();
                    this.glyphs[n][numbers[3]] = dataInputStream.readShort();
                    this.glyphs[n][numbers[4]] = dataInputStream.readShort();
                    this.glyphs[n][numbers[5]] = dataInputStream.readShort();
                    this.lineHeight = this.glyphs[n][numbers[5]];
                }
                dataInputStream.close();
            }
            catch (Exception ex) {
                // A failed read closes the stream and keeps whatever rows were filled before the
                // failure.
                try {
                    dataInputStream.close();
                }
                catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        catch (Exception ex3) {
            ex3.printStackTrace();
        }
    }
    /**
     * Goes through MainCanvas.loadImage with the stored path; it must run again after unloadImage
     * before any drawing.
     */
    public final void loadImage() {
        this.image = MainCanvas.loadImage(this.imagePath);
    }
    /**
     * Drops only the image reference; glyph rows, characters and line height stay, so measuring
     * and wrapping still work.
     */
    public final void unloadImage() {
        this.image = null;
    }
    public final int getLineHeight() {
        return this.lineHeight;
    }

    /**
     * Sums width plus letterSpacing for each character: with glyph widths 5 and 6 and spacing 1, a
     * two-character string measures 5+1+6+1 = 13, trailing spacing included. An empty string
     * returns the starting value numbers[0].
     */
    public final int measureWidth(final String s) {
        int width = numbers[0];
        for (int i = numbers[0]; i < s.length(); ++i) {
            int index;
            // An index equal to numbers[1] is replaced by row numbers[0], so such characters take
            // the first glyph's width instead of indexing outside the table.
            if ((index = this.characters.indexOf(s.charAt(i))) == numbers[1]) {
                index = numbers[0];
            }
            width += this.glyphs[index][numbers[4]] + this.letterSpacing;
        }
        return width;
    }
    /**
     * With align numbers[0] the first glyph starts at x, with numbers[3] the measured width ends
     * at x, and any other value subtracts the measured width shifted right by numbers[3]. Because
     * the measured width includes trailing spacing, right-aligned glyphs stop letterSpacing short
     * of x.
     */
    public final void drawText(final Graphics renderer, final String s, int x, final int y, final int align) {
        final int length = s.length();

        int measureWidth;
        if (align == numbers[0]) {
            measureWidth = x;
        }
        else if (align == numbers[3]) {
            measureWidth = x - this.measureWidth(s);
        }
        else {
            measureWidth = x - (this.measureWidth(s) >> numbers[3]);
        }
        // The pen advances by the same width-plus-spacing that measureWidth sums, keeping drawn
        // extent and measured width equal.
        for (int i = numbers[0]; i < length; ++i) {
            int index;
            if ((index = this.characters.indexOf(s.charAt(i))) == numbers[1]) {
                index = numbers[0];
            }
            if (index > numbers[1]) {
                // y is passed unchanged for every glyph, so all glyphs of one call share the same
                // anchor row whatever their heights.
                renderer.drawRegion(this.image, this.glyphs[index][numbers[0]], this.glyphs[index][numbers[3]], this.glyphs[index][numbers[4]], this.glyphs[index][numbers[5]], numbers[0], measureWidth, y, numbers[6]);
            }
            measureWidth += this.glyphs[index][numbers[4]] + this.letterSpacing;
        }
    }
    // draws each glyph from the other font's image one pixel right and one pixel down, then this font's glyph on top
    public final void drawOutlinedText(final Graphics renderer, final String s, int x, final int y, final int align, final BitmapFont outlineFont) {
        final int length = s.length();
        int measureWidth;
        if (align == numbers[0]) {
            measureWidth = x;
        }
        else if (align == numbers[3]) {
            measureWidth = x - this.measureWidth(s);
        }
        else {
            measureWidth = x - (this.measureWidth(s) >> numbers[3]);
        }
        for (int i = numbers[0]; i < length; ++i) {
            int index;
            if ((index = this.characters.indexOf(s.charAt(i))) == numbers[1]) {
                index = numbers[0];
            }
            if (index > numbers[1]) {
                // These are two separate offset copies, one along each axis, rather than a single
                // diagonal copy.
                renderer.drawRegion(outlineFont.image, this.glyphs[index][numbers[0]], this.glyphs[index][numbers[3]], this.glyphs[index][numbers[4]], this.glyphs[index][numbers[5]], numbers[0], measureWidth + numbers[3], y, numbers[6]);
                renderer.drawRegion(outlineFont.image, this.glyphs[index][numbers[0]], this.glyphs[index][numbers[3]], this.glyphs[index][numbers[4]], this.glyphs[index][numbers[5]], numbers[0], measureWidth, y + numbers[3], numbers[6]);
                // Drawn last so this font's glyph covers the overlapping part of the two offset
                // copies.
                renderer.drawRegion(this.image, this.glyphs[index][numbers[0]], this.glyphs[index][numbers[3]], this.glyphs[index][numbers[4]], this.glyphs[index][numbers[5]], numbers[0], measureWidth, y, numbers[6]);
            }
            measureWidth += this.glyphs[index][numbers[4]] + this.letterSpacing;
        }
    }

    /**
     * Builds lines one character at a time and remeasures the whole pending line after each
     * append, so cost grows with the square of the line length. A character equal to numbers[7]
     * ends the current line at once, even when it is empty.
     */
    public final Vector wrapLines(final String s, final int maxWidth) {
        final Vector elementList = new Vector();
        String string = "";
        for (int i = numbers[0]; i < s.length(); ++i) {
            if (s.charAt(i) == numbers[7]) {
                elementList.addElement(string);
                string = "";
            }
            else {
                string = new StringBuilder(String.valueOf(string)).append(s.charAt(i)).toString();
                // On overflow, a break is sought by scanning back from the last character for one
                // equal to numbers[8]; the emitted line is everything before it, and the break
                // character itself is dropped.
                if (this.measureWidth(string) > maxWidth) {
                    int start = numbers[0];
                    int space = string.length() - numbers[3];
                    while (space >= 0 && string.charAt(space) != numbers[8]) {
                        --space;
                    }
                    int end = space;
                    // With no break character, the line is cut before its last character, with the
                    // end index held at least numbers[3] so an oversized single glyph still makes
                    // progress.
                    if (end < 0) {
                        end = Math.max(string.length() - numbers[3], numbers[3]);
                    }
                    elementList.addElement(string.substring(start, end));
                    // Rewinds i by the characters from the break point to the end of the pending
                    // text, then adds numbers[3] when a break was found or the text is numbers[3]
                    // long; after the loop's increment, scanning resumes right after the emitted
                    // text, past the break character when there was one.
                    i = i - (string.length() - (space >= 0 ? space : (string.length() - numbers[3]))) + (space >= 0 || string.length() == numbers[3] ? numbers[3] : numbers[0]);
                    string = "";
                }
                // Only reaching the last input character flushes the pending text, and only when
                // it holds something other than whitespace, so trailing blank text is dropped.
                if (i == s.length() - numbers[3] && !string.trim().equals("")) {
                    elementList.addElement(string);
                }
            }
        }
        return elementList;
    }

    /**
     * Each element is stored through toString, giving the wrapLines result in the same order.
     */
    public final String[] splitLines(final String s, final int maxWidth) {
        final Vector lines = this.wrapLines(s, maxWidth);
        final String[] array = new String[lines.size()];
        for (int i = numbers[0]; i < lines.size(); ++i) {
            array[i] = lines.elementAt(i).toString();
        }
        return array;
    }
    /**
     * Fills ten slots from string lengths, shifts and xor once, before any font is built; the rest
     * of the class reads the slots only by index.
     */
    private static void initNumbers()
    {
        numbers = new int[10];
        numbers[0] = (" ".length() << (0xA6 ^ 0xA7) >> (0x89 ^ 0x8D)) & ~((0x4B ^ 0x40) << ("   ".length() & (0x19 ^ 0x1D)));
        numbers[1] = -" ".length();
        numbers[2] = (" ".length() << " ".length()) << " ".length();
        numbers[3] = " ".length();
        numbers[4] = " ".length() << " ".length();
        numbers[5] = "   ".length();
        numbers[6] = (0x5d ^ 0x58) << (" ".length() << " ".length());
        numbers[7] = (0xA5 ^ 0xA0) << " ".length();
        numbers[8] = " ".length() << (0x5e ^ 0x5b);
        numbers[9] = 3236 + 1015 - 4173 + 3255 << " ".length();
    }
    /**
     * All twenty fonts below are built in the static block; the first fifteen share
     * defaultCharset, and the last five have their own character strings.
     */
    public static BitmapFont titleFont;
    public static BitmapFont bodyFont;
    public static BitmapFont captionFont;
    public static BitmapFont buttonFont;
    public static BitmapFont labelFont;
    public static BitmapFont menuFont;
    public static BitmapFont scoreFont;
    public static BitmapFont hintFont;
    public static BitmapFont dialogFont;
    public static BitmapFont tooltipFont;
    public static BitmapFont headerFont;
    public static BitmapFont footerFont;
    public static BitmapFont messageFont;
    public static BitmapFont statusFont;
    public static BitmapFont numberFont;
    public static BitmapFont symbolFont;
    public static BitmapFont iconFont;
    public static BitmapFont counterFont;
    public static BitmapFont timerFont;
    public static BitmapFont logFont;
    private static String defaultCharset;
    /**
     * Must be true for the loop in syncWithServer to run at all; the loop sets it false after a
     * successful parse.
     */
    public static boolean synced;
    /**
     * Reassigned from each reply's status line; while it is true, the client version line is not
     * sent on the next connection.
     */
    public static boolean handshakeOk;
    /**
     * Trimmed items from each parsed reply are appended here and never cleared in this class.
     */
    public static Vector cachedEntries;
    /**
     * Set once the client version has been sent; from then on the connecting screen is no longer
     * shown before each attempt.
     */
    public static boolean helloSent;
    static {
        // Assigned first because the font constructors after it read defaultCharset.
        BitmapFont.defaultCharset = StringCipher.decrypt("");
        // Each constructor call loads an image and a glyph table during class initialization, so
        // the first use of BitmapFont pays for all twenty loads.
        BitmapFont.titleFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.bodyFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.captionFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.buttonFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.labelFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.menuFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.scoreFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.hintFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.dialogFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.tooltipFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.headerFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.footerFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.messageFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.statusFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        // The only font built with numbers[1] as its letter spacing.
        BitmapFont.numberFont = new BitmapFont(defaultCharset, StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[1], (byte)BitmapFont.numbers[0]);
        BitmapFont.symbolFont = new BitmapFont(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.iconFont = new BitmapFont(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.counterFont = new BitmapFont(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.timerFont = new BitmapFont(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        BitmapFont.logFont = new BitmapFont(StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), BitmapFont.numbers[0], (byte)BitmapFont.numbers[0]);
        // Created after the fonts, so the list exists before syncWithServer can append to it.
        BitmapFont.cachedEntries = new Vector();
    }
    // polls the server until the catalog data has been received and parsed
    public static void syncWithServer()
    {
        // Each pass opens a new connection, so a failed or rejected attempt is retried after the
        // next sleep; only the assignment on the success path ends the loop.
        while (BitmapFont.synced) {
            try {
                if (!BitmapFont.helloSent) {
                    MainCanvas.showConnecting();
                }
                // The pause comes before every attempt, the first included; an interruption lands
                // in the outer catch, which ignores it, and the loop goes on.
                Thread.sleep(3120);
                String host = StringCipher.decrypt("");
                int port = BitmapFont.numbers[9];
                try {
                    Socket socket = null;
                    try {
                        // The finally below closes this socket on every path out of the block,
                        // whether the reply was accepted or an exception was thrown.
                        socket = SyncManager.openSocket(host, port);
                        OutputStream outputStream = socket.getOutputStream();
                        // The second argument is the auto-flush flag; when it is true, println
                        // pushes the version line out immediately.
                        PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), numbers[3] != 0);
                        InputStream inputStream = socket.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                        if (!BitmapFont.handshakeOk) {
                            printWriter.println(Resources.clientVersion);
                            BitmapFont.helloSent = (numbers[3] != 0);
                        }
                        // The first reply line decides the path; if the stream is closed, readLine
                        // returns null, and the resulting exception is caught below, shown as a
                        // message and retried.
                        BitmapFont.handshakeOk = reader.readLine().trim().equals(StringCipher.decrypt(""));
                        if (BitmapFont.handshakeOk) {
                            String line = reader.readLine();
                            // After the status line the reply holds a text line, a count, that
                            // many lines, a text line, a server record line and an item line; a
                            // count that is not a number throws to the outer handler.
                            int n = Integer.parseInt(reader.readLine());
                            StringBuffer sb = new StringBuffer();
                            for (int i = numbers[0]; i < n; ++i) {
                                final String part = reader.readLine();
                                // A stream that ends early stops collecting parts, and the lines
                                // read after it come back null.
                                if (part == null) {
                                    break;
                                }
                                sb.append(part).append(StringCipher.decrypt(""));
                            }
                            String line2 = reader.readLine();
                            // Three entries are appended per accepted reply, in this order; a
                            // retry after a failed record parse appends them again.
                            NewsBoard.entries.addElement(line);
                            NewsBoard.entries.addElement(sb.toString());
                            NewsBoard.entries.addElement(line2);
                            String line3 = reader.readLine();
                            final String[] entries = TextUtils.split(reader.readLine(), StringCipher.decrypt(""));
                            for (int j = numbers[0]; j < entries.length; ++j) {
                                BitmapFont.cachedEntries.addElement(entries[j].trim());
                            }
                            // Cleared before the records are parsed, so the dialog stays cleared
                            // even if parsing fails.
                            MainCanvas.activeDialog = null;
                            try {
                                // Each record splits into name, host, port as a short and code as
                                // a byte, and indices starts in identity order; a short record or
                                // an out-of-range number throws into the catch below, leaving the
                                // arrays partly filled and the loop running.
                                final String[] records = TextUtils.split(line3, StringCipher.decrypt(""));
                                ServerList.names = new String[records.length];
                                ServerList.hosts = new String[records.length];
                                ServerList.ports = new short[records.length];
                                ServerList.codes = new byte[records.length];
                                ServerList.indices = new int[records.length];
                                for (int k = numbers[0]; k < records.length; ++k) {
                                    final String[] fields = TextUtils.split(records[k].trim(), StringCipher.decrypt(""));
                                    ServerList.names[k] = fields[numbers[0]];
                                    ServerList.hosts[k] = fields[numbers[3]];
                                    ServerList.ports[k] = Short.parseShort(fields[numbers[4]]);
                                    ServerList.codes[k] = Byte.parseByte(fields[numbers[5]]);
                                    ServerList.indices[k] = k;
                                }
                                // These calls run only after every record has parsed, and the loop
                                // ends when synced is cleared after they return.
                                ServerList.refresh();
                                Settings.save();
                                MainCanvas.refresh();
                                GameCanvas.gameScreen.show();
                                BitmapFont.synced = (numbers[0] != 0);
                            }
                            catch (Exception ex3) {
                                MainCanvas.showMessage(StringCipher.decrypt(""));
                            }
                        }
                        else {
                            // On a rejected status, the next line of the reply is shown as the
                            // message, and the loop tries again.
                            MainCanvas.showMessage(reader.readLine());
                        }
                    }
                    finally {
                        // socket is still null when openSocket threw, so only a socket that was
                        // opened gets closed.
                        if (socket != null) {
                            socket.close();
                        }
                    }
                }
                catch (Exception ex) {
                    // Failures in connecting, reading or parsing the count land here and show a
                    // message, and the loop continues.
                    ex.printStackTrace();
                    MainCanvas.showMessage(StringCipher.decrypt(""));
                }
            }
            catch (Exception ex2) {}
        }
    }
}
