// The labels the screens read, set from a table of one language
public final class Texts {
    private static final String[][] TABLE = {
        {"Select", "Play", "Continue", "Account", "Server: ", "Cancel", "Proceed",
         "A guest account is saved on this device: it is lost when you go on.",
         "Select", "Close", "Delete", "Extra 1", "Extra 2", "OK", "Connecting...", "Password"},
    };
    public static String buttonLabel;
    public static String playLabel;
    public static String continueLabel;
    public static String accountLabel;
    public static String serverLabel;
    public static String cancelLabel;
    public static String proceedLabel;
    public static String guestWarning;
    public static String select;
    public static String close;
    public static String delete;
    public static String firstExtra;
    public static String secondExtra;
    public static String ok;
    public static String connecting;
    public static String passwordLabel;

    static {
        load(0);
    }

    public static void load(final int language) {
        final String[] t = TABLE[language];
        buttonLabel = t[0];
        playLabel = t[1];
        continueLabel = t[2];
        accountLabel = t[3];
        serverLabel = t[4];
        cancelLabel = t[5];
        proceedLabel = t[6];
        guestWarning = t[7];
        select = t[8];
        close = t[9];
        delete = t[10];
        firstExtra = t[11];
        secondExtra = t[12];
        ok = t[13];
        connecting = t[14];
        passwordLabel = t[15];
    }
}
