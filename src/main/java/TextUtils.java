import java.util.Vector;

public final class TextUtils {
    // Times of day at which the main menu reconnects once
    public static Vector maintenanceTimes = new Vector();

    // An empty separator leaves the text whole
    public static String[] split(final String text, final String separator) {
        final Vector parts = new Vector();
        int start = 0;
        int at;
        while (separator.length() > 0 && (at = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + separator.length();
        }
        parts.addElement(text.substring(start));
        final String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
