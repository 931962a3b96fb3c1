import java.time.LocalTime;
import java.time.format.DateTimeParseException;

public final class ServerList {
    public static String[] names;
    public static String[] hosts;
    public static short[] ports;
    public static byte[] codes;
    public static int[] indices;
    public static String currentHost;
    public static int currentPort;
    public static byte currentCode;

    // Takes the notices written as HH:mm as maintenance times, then restores the saved server
    public static void refresh() {
        TextUtils.maintenanceTimes.removeAllElements();
        for (int i = 0; i < MainMenuScreen.serverNotices.size(); ++i) {
            final String notice = (String) MainMenuScreen.serverNotices.elementAt(i);
            try {
                if (notice.length() == 5) {
                    TextUtils.maintenanceTimes.addElement(LocalTime.parse(notice));
                }
            } catch (DateTimeParseException ex) {
                // not a time of day
            }
        }
        MainMenuScreen.loadSelectedServer();
    }
}
