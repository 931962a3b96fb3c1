/*
 * Drives the game's main menu: it lays out and paints a column of labelled boxes, moves a
 * highlight with keys or the pointer, and turns the chosen row into a Command whose action id
 * comes back through onMessage. Which rows are shown depends on shared static state: when both
 * savedAccount and pendingAccount are empty there are three rows, otherwise a continue row heads a
 * list of four, and menuButtons holds a matching command row for each case. The chosen server
 * lives in ServerList's current fields and is mirrored into Settings. fetchServerConfig loops
 * until a socket reply fills ServerList, NewsBoard and serverNotices, then shows the game screen.
 * show must run before paint, update or handleInput, since it builds menuLabels and menuButtons.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends Screen implements CommandHandler {
    /**
     * Size and top-left corner of the menu panel, set in show from the canvas size and read by
     * paint and by the pointer hit test in handleInput.
     */
    private int menuWidth;
    private int menuHeight;
    private int menuX;
    private int menuY;
    /**
     * Highlighted row, 0-based, with -1 meaning none; show resets it to -1 on touch screens and to
     * 0 otherwise, so only key-driven devices start with a highlight.
     */
    private int selectedIndex = constants[0];
    /**
     * Row texts built in show; their count is the row count that paint draws and that handleInput
     * wraps around.
     */
    private static String[] menuLabels;
    /**
     * Credentials read from Settings at class load and written back when a pending account is
     * promoted in onMessage; the static block turns null into an empty string.
     */
    public static String savedAccount;
    public static String savedPassword;
    /**
     * Credentials entered but not yet used; action 1003 or 10001 copies them into the saved pair,
     * stores them and empties them again.
     */
    public static String pendingAccount;
    public static String pendingPassword;
    /**
     * Menu commands built once in show and shared by every instance; popupCancelButton,
     * accountButton, varCanNoClose and varlogOrReg2 carry ids 1000, 1001, 1002 and 1003, which
     * come back to onMessage.
     */
    private static Command popupCancelButton;
    private static Command accountButton;
    private static Command varlogOrReg2;
    private static Command varCanNoClose;
    private static Command cancelButton;
    /**
     * Row-to-command tables: entry 0 serves the three-row menu (1000, 1001, 1002) and entry 1 the
     * four-row menu (1003, 1000, 1001, 1002), so index i matches menuLabels[i].
     */
    private static Command[][] menuButtons;
    private static int serverIndex;
    /**
     * Countdown state for update: it starts inactive, and only runs once other code sets both the
     * flag and a start time in milliseconds; update clears both when it ends.
     */
    public boolean countdownActive = constants[1] != 0;
    public long countdownStart = 0L;
    /**
     * Stays -1 when no countdown runs; paint draws it only while it is positive.
     */
    private long secondsLeft = -1L;
    /**
     * Keeps fetchServerConfig looping; that method sets it false once a server list parses.
     */
    public static boolean configLoopRunning;
    /**
     * Whether the last config reply was accepted; once true, fetchServerConfig stops sending the
     * client version line.
     */
    public static boolean serverAccepted;
    public static Vector serverNotices;
    public static boolean versionSent;
    // Numeric values shared by the layout and action code below
    private static int[] constants;

    /**
     * Reads the stored index and falls back to 0 when it lies outside 0..names.length-1, so with
     * three servers a stored 5 becomes 0; selectServer then applies it.
     */
    public static void loadSelectedServer() {
        serverIndex = Settings.getInt(StringDecoder.decode(""));
        if (serverIndex < 0 || serverIndex > ServerList.names.length - constants[2]) {
            serverIndex = constants[1];
        }
        MainMenuScreen.selectServer(serverIndex);
    }
    
    /**
     * Closes any open connection first so the next connect uses the new host, then stores the
     * index and copies that entry's host, port and code into ServerList's current fields. The
     * index must be valid for hosts, ports, codes and indices alike.
     */
    public static void selectServer(int index) {
        if (Connection.getInstance().isConnected()) {
            Connection.getInstance().close();
        }
        serverIndex = index;
        Settings.putInt(StringDecoder.decode(""), serverIndex);
        ServerList.currentHost = ServerList.hosts[serverIndex];
        ServerList.currentPort = ServerList.ports[serverIndex];
        ServerList.currentCode = ServerList.codes[serverIndex];
        Texts.load(constants[1]);
        GameCanvas.serverPicker.selectedIndex = ServerList.indices[serverIndex];
    }
    
    static {
        // initConstants runs first because the layout and action code reads the table; the
        // Settings lookups below may return null, which is replaced with empty strings so later
        // equals calls always have a value.
        initConstants();
        MainMenuScreen.pendingAccount = "";
        MainMenuScreen.pendingPassword = "";
        MainMenuScreen.popupCancelButton = null;
        MainMenuScreen.accountButton = null;
        MainMenuScreen.varlogOrReg2 = null;
        MainMenuScreen.varCanNoClose = null;
        MainMenuScreen.cancelButton = null;
        MainMenuScreen.menuButtons = null;
        MainMenuScreen.savedAccount = Settings.getString(StringDecoder.decode(""));
        MainMenuScreen.savedPassword = Settings.getString(StringDecoder.decode(""));
        if (MainMenuScreen.savedAccount == null) {
            MainMenuScreen.savedAccount = "";
        }
        if (MainMenuScreen.savedPassword == null) {
            MainMenuScreen.savedPassword = "";
        }
        MainMenuScreen.serverNotices = new Vector();
    }
    
    @Override
    public final void show() {
        Backdrop.height = GameCanvas.height;
        // Screen mode 2 forces background theme 0; any other mode reuses the previous
        // Scenery.theme.
        if (GameCanvas.screenMode == constants[3]) {
            GameCanvas.setBackgroundTheme(constants[1]);
        }
        else {
            GameCanvas.setBackgroundTheme(Scenery.theme);
        }
        super.show();
        if (Backdrop.cachedImage != null) {
            Backdrop.cachedImage = null;
        }
        // Picks a new theme from the clock in the range 0 to 8; themes 5 and 6 are replaced by 4.
        Scenery.theme = (byte) (System.currentTimeMillis() % 9L);
        if (Scenery.theme == constants[4] || Scenery.theme == constants[5]) {
            Scenery.theme = (byte) constants[6];
        }
        Backdrop.setEnabled(constants[2] != 0);
        // Backdrop scrolling restarts at 100 and update advances it from there.
        Backdrop.scrollX = constants[7];
        // Default panel is 170 by 175; a canvas exactly 128 wide or at most 208 tall gets a 126 by
        // 160 panel.
        this.menuWidth = constants[8];
        this.menuHeight = constants[9];
        if (GameCanvas.width == constants[10] || GameCanvas.height <= constants[11]) {
            this.menuWidth = constants[12];
            this.menuHeight = constants[13];
        }
        // Centres the panel with integer halves: on a 240 by 320 canvas with the default size,
        // menuX = 120 - 85 = 35 and menuY = 160 - 87 = 73; a canvas at most 250 tall lifts it 10
        // more.
        this.menuX = GameCanvas.width / constants[3] - this.menuWidth / constants[3];
        this.menuY = GameCanvas.height / constants[3] - this.menuHeight / constants[3];
        if (GameCanvas.height <= constants[14]) {
            this.menuY -= constants[15];
        }
        super.backButton = null;
        // Title command with id 8885 goes to GameCanvas.mainHandler; on touch screens at least 320
        // wide it is placed 88 pixels right of centre.
        super.titleButton = new Command(StringDecoder.decode(""), GameCanvas.mainHandler, constants[16], null);
        this.selectedIndex = constants[0];
        if (!GameCanvas.touchScreen) {
            this.selectedIndex = constants[1];
        }
        if (GameCanvas.touchScreen && GameCanvas.width >= constants[17]) {
            super.titleButton.x = GameCanvas.width / constants[3] + constants[18];
        }
        // Commands are built only on the first show; their label is empty on touch screens and
        // Texts.buttonLabel otherwise.
        if (MainMenuScreen.popupCancelButton == null) {
            MainMenuScreen.popupCancelButton = new Command(GameCanvas.touchScreen ? "" : Texts.buttonLabel, this, constants[19], null);
            MainMenuScreen.accountButton = new Command(GameCanvas.touchScreen ? "" : Texts.buttonLabel, this, constants[20], null);
            MainMenuScreen.varCanNoClose = new Command(GameCanvas.touchScreen ? "" : Texts.buttonLabel, this, constants[21], null);
            MainMenuScreen.varlogOrReg2 = new Command(GameCanvas.touchScreen ? "" : Texts.buttonLabel, this, constants[22], null);
            final Command[][] menuButtons = new Command[constants[3]][];
            final int n = constants[1];
            final Command[] array = new Command[constants[23]];
            array[constants[1]] = MainMenuScreen.popupCancelButton;
            array[constants[2]] = MainMenuScreen.accountButton;
            array[constants[3]] = MainMenuScreen.varCanNoClose;
            menuButtons[n] = array;
            final int n2 = constants[2];
            final Command[] array2 = new Command[constants[6]];
            array2[constants[1]] = MainMenuScreen.varlogOrReg2;
            array2[constants[2]] = MainMenuScreen.popupCancelButton;
            array2[constants[3]] = MainMenuScreen.accountButton;
            array2[constants[23]] = MainMenuScreen.varCanNoClose;
            menuButtons[n2] = array2;
            MainMenuScreen.menuButtons = menuButtons;
        }
        // A saved or pending account gives four rows led by continue, otherwise three; paint,
        // update and handleInput repeat this test to pick the matching menuButtons entry.
        if ((MainMenuScreen.savedAccount != null && !MainMenuScreen.savedAccount.equals("")) || !MainMenuScreen.pendingAccount.equals("")) {
            final String[] labels = new String[constants[6]];
            labels[constants[1]] = Texts.continueLabel;
            labels[constants[2]] = Texts.playLabel;
            labels[constants[3]] = Texts.accountLabel;
            labels[constants[23]] = Texts.serverLabel;
            MainMenuScreen.menuLabels = labels;
        }
        else {
            final String[] labels2 = new String[constants[23]];
            labels2[constants[1]] = Texts.playLabel;
            labels2[constants[2]] = Texts.accountLabel;
            labels2[constants[3]] = Texts.serverLabel;
            MainMenuScreen.menuLabels = labels2;
        }
        // Starts from server 0 and then takes the stored index only when it lies in
        // 0..hosts.length-1.
        GameCanvas.serverPicker.selectedIndex = constants[1];
        ServerList.currentHost = ServerList.hosts[constants[1]];
        if (Settings.getInt(StringDecoder.decode("")) > constants[0] && Settings.getInt(StringDecoder.decode("")) < ServerList.hosts.length) {
            GameCanvas.serverPicker.selectedIndex = Settings.getInt(StringDecoder.decode(""));
            ServerList.currentHost = ServerList.hosts[Settings.getInt(StringDecoder.decode(""))];
        }
        // A generated id is stored only the first time no value exists under that key.
        if (Settings.getString(StringDecoder.decode("")) == null) {
            Settings.putString(StringDecoder.decode(""), generateId());
        }
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        // Clears to colour 0 before the backdrop and logo; the logo is centred horizontally with
        // its middle 10 pixels below menuY.
        graphics.setColor(constants[1]);
        graphics.fillRect(constants[1], constants[1], GameCanvas.width, GameCanvas.height);
        GameCanvas.paintBackground(graphics);
        graphics.drawImage(Resources.logo, GameCanvas.centerX - Resources.logo.getWidth() / constants[3], this.menuY + constants[15] - Resources.logo.getHeight() / constants[3], constants[1]);
        // Without a touch screen the picker is never left at -1.
        if (!GameCanvas.touchScreen && GameCanvas.serverPicker.selectedIndex == constants[0]) {
            GameCanvas.serverPicker.selectedIndex = constants[1];
        }
        // Rows start 50 below menuY and are 35 apart, each a 28-tall box inset 10 from the left
        // and 20 narrower than the panel; with menuY 73, row 2 starts at 73 + 50 + 70 = 193.
        final int n = this.menuY + constants[24];
        for (int i = constants[1]; i < MainMenuScreen.menuLabels.length; ++i) {
            graphics.setColor(UiPainter.itemColor);
            graphics.fillRect(this.menuX + constants[15], n + i * constants[25], this.menuWidth - constants[26], constants[27]);
            UiPainter.drawFrame(this.menuX + constants[15], n + i * constants[25], this.menuWidth - constants[26], constants[27], graphics);
            // The selected row is painted again over the plain box in the highlight colour.
            if (i == this.selectedIndex) {
                graphics.setColor(UiPainter.highlightColor);
                graphics.fillRect(this.menuX + constants[15], n + i * constants[25], this.menuWidth - constants[26], constants[27]);
                UiPainter.drawFrame(this.menuX + constants[15], n + i * constants[25], this.menuWidth - constants[26], constants[27], graphics);
            }
            if (i >= MainMenuScreen.menuLabels.length) {
                continue;
            }
            // Without an account the server row is row 2 and gets the stored server's name
            // appended, so the stored Settings index must be valid for ServerList.names. With an
            // account the server row is row 3 and row 0 appends the masked pending account or,
            // failing that, the masked saved account unless it starts with the prefix that
            // isGuestAccount also tests.
            if (MainMenuScreen.savedAccount.equals("") && MainMenuScreen.pendingAccount.equals("")) {
                if (i == constants[3]) {
                    final String s = ServerList.names[Settings.getInt(StringDecoder.decode(""))];
                    BitmapFont.labelFont.drawText(graphics, MainMenuScreen.menuLabels[i] + s, this.menuX + this.menuWidth / constants[3], n + i * constants[25] + constants[28], constants[3]);
                }
                else {
                    BitmapFont.labelFont.drawText(graphics, MainMenuScreen.menuLabels[i], this.menuX + this.menuWidth / constants[3], n + i * constants[25] + constants[28], constants[3]);
                }
            }
            else if (i == 0) {
                BitmapFont.labelFont.drawText(graphics, MainMenuScreen.menuLabels[i] + (!MainMenuScreen.pendingAccount.equals("") ? (StringDecoder.decode("") + mask(MainMenuScreen.pendingAccount)) : (MainMenuScreen.savedAccount.startsWith(StringDecoder.decode("")) ? "" : (StringDecoder.decode("") + mask(MainMenuScreen.savedAccount)))), this.menuX + this.menuWidth / constants[3], n + i * constants[25] + constants[28], constants[3]);
            }
            else if (i == constants[23]) {
                final String s2 = ServerList.names[Settings.getInt(StringDecoder.decode(""))];
                BitmapFont.labelFont.drawText(graphics, MainMenuScreen.menuLabels[i] + s2, this.menuX + this.menuWidth / constants[3], n + i * constants[25] + constants[28], constants[3]);
            }
            else {
                BitmapFont.labelFont.drawText(graphics, MainMenuScreen.menuLabels[i], this.menuX + this.menuWidth / constants[3], n + i * constants[25] + constants[28], constants[3]);
            }
        }
        // Countdown text is drawn at (5, 5) only while secondsLeft is positive.
        if (this.secondsLeft > 0L) {
            BitmapFont.tooltipFont.drawOutlinedText(graphics, StringDecoder.decode("") + String.valueOf(this.secondsLeft) + StringDecoder.decode(""), constants[4], constants[4], constants[1], BitmapFont.headerFont);
        }
        // The command bar is left out while a dialog is open.
        if (GameCanvas.activeDialog == null) {
            UiPainter.drawCommandBar(graphics, super.backButton, super.selectedButton, super.titleButton);
        }
        super.paint(graphics);
    }
    
    // Builds a masked copy of the text, one mask symbol per character
    public static String mask(final String s) {
        String string = "";
        for (int i = constants[1]; i < s.length(); ++i) {
            string += StringDecoder.decode("");
        }
        return string;
    }
    
    @Override
    public final void update() {
        // Keeps super.selectedButton in step with the highlighted row, using the same table choice
        // as show; an index of -1 or past the table leaves it unchanged.
        if (MainMenuScreen.savedAccount.equals("") && MainMenuScreen.pendingAccount.equals("")) {
            if (this.selectedIndex > constants[0] && this.selectedIndex < MainMenuScreen.menuButtons[constants[1]].length) {
                super.selectedButton = MainMenuScreen.menuButtons[constants[1]][this.selectedIndex];
            }
        }
        else if (this.selectedIndex > constants[0] && this.selectedIndex < MainMenuScreen.menuButtons[constants[2]].length) {
            super.selectedButton = MainMenuScreen.menuButtons[constants[2]][this.selectedIndex];
        }
        // The backdrop moves one pixel per update and wraps back to 100 once past three canvas
        // widths plus 100, which is 820 on a 240-wide canvas.
        Backdrop.scrollX += constants[2];
        if (Backdrop.scrollX > GameCanvas.width * constants[23] + constants[7]) {
            Backdrop.scrollX = constants[7];
        }
        // Counts down 31 seconds from the start time, then reconnects
        if (this.countdownActive && this.countdownStart > 0L) {
            // Integer division gives whole seconds: started 10,500 ms ago, (31000 - 10500) / 1000
            // = 20; at zero or below the state resets and reconnect runs once.
            this.secondsLeft = (this.countdownStart + 31000L - System.currentTimeMillis()) / 1000L;
            if (this.secondsLeft <= 0L) {
                this.countdownActive = (constants[1] != 0);
                this.countdownStart = 0L;
                this.secondsLeft = -1L;
                Network.reconnect();
            }
        }
        // The current time truncated to the minute is looked up in the maintenance list; while
        // Maintenance.triggered stays true, later matching minutes do not reconnect again.
        if (TextUtils.maintenanceTimes.contains(LocalTime.now().withSecond(constants[1]).withNano(constants[1])) && !Maintenance.triggered && Maintenance.enabled) {
            Network.reconnect();
            Maintenance.triggered = (constants[2] != 0);
        }
        super.update();
    }
    
    @Override
    public final void handleInput() {
        // Key indices 2 and 4 move up and 8 and 6 move down, both wrapping: up from row 0 lands on
        // the last row, down from the last row lands on row 0.
        if (GameCanvas.keys[constants[3]] || GameCanvas.keys[constants[6]]) {
            this.selectedIndex -= constants[2];
            if (this.selectedIndex < 0) {
                this.selectedIndex = MainMenuScreen.menuLabels.length - constants[2];
            }
        }
        else if (GameCanvas.keys[constants[28]] || GameCanvas.keys[constants[5]]) {
            this.selectedIndex += constants[2];
            if (this.selectedIndex > MainMenuScreen.menuLabels.length - constants[2]) {
                this.selectedIndex = constants[1];
            }
        }
        // The tap area starts 10 right of menuX and 45 below menuY and is 170 tall; when
        // pointerPressed is also set the row becomes (pointerY - menuY - 45) / 35, so a tap 80
        // pixels into the area picks row 2, and the command at that index runs if it fits the
        // current table.
        if (GameCanvas.pointerReleased && GameCanvas.isPointerIn(this.menuX + constants[15], this.menuY + constants[29], this.menuWidth - constants[15], constants[8])) {
            if (GameCanvas.pointerPressed) {
                this.selectedIndex = (GameCanvas.pointerY - (this.menuY + constants[29])) / constants[25];
            }
            if (MainMenuScreen.savedAccount.equals("") && MainMenuScreen.pendingAccount.equals("")) {
                if (this.selectedIndex > constants[0] && this.selectedIndex < MainMenuScreen.menuButtons[constants[1]].length) {
                    MainMenuScreen.menuButtons[constants[1]][this.selectedIndex].execute();
                }
            }
            else if (this.selectedIndex > constants[0] && this.selectedIndex < MainMenuScreen.menuButtons[constants[2]].length) {
                MainMenuScreen.menuButtons[constants[2]][this.selectedIndex].execute();
            }
        }
        super.handleInput();
        // Keys are cleared after every input pass so one press moves the highlight only once.
        GameCanvas.clearKeys();
    }
    
    /**
     * Shows the connecting screen only when the connection is not ready, then starts a connect
     * either way; the onMessage cases call this before their login request.
     */
    private void prepareLogin() {
        if (!Connection.getInstance().ready) {
            GameCanvas.showConnecting();
        }
        GameCanvas.connect();
    }
    
    /**
     * True for an empty saved account or one starting with the decoded prefix; false when
     * savedAccount is null or holds any other value.
     */
    public static boolean isGuestAccount() {
        return MainMenuScreen.savedAccount != null && (MainMenuScreen.savedAccount.startsWith(StringDecoder.decode("")) || MainMenuScreen.savedAccount.equals(""));
    }
    
    // Twelve random digits
    public static String generateId() {
        // Built as a string so leading zeros survive; show stores the result once in Settings.
        String s = "";
        for (int i = constants[1]; i < constants[31]; ++i) {
            final String string = Integer.toString(RandomUtils.nextInt(constants[1], constants[30]));
            s += string;
        }
        return s;
    }
    
    @Override
    public final void onMessage(final int actionId, final Object data) {
        // Ids from 20000 up pick a server from the server list
        if (actionId >= constants[32]) {
            if (Connection.getInstance().isConnected()) {
                Connection.getInstance().close();
            }
            // Subtracting 20000 gives the list index, so id 20002 selects entry 2; this path
            // closes the picker and, unlike selectServer, neither calls Texts.load nor maps
            // through ServerList.indices.
            final int n = actionId - constants[32];
            GameCanvas.serverPicker.active = (constants[1] != 0);
            ServerList.currentHost = ServerList.hosts[n];
            ServerList.currentPort = ServerList.ports[n];
            ServerList.currentCode = ServerList.codes[n];
            Settings.putInt(StringDecoder.decode(""), n);
            GameCanvas.serverPicker.selectedIndex = n;
            return;
        }
        switch (actionId) {
            // Play: a non-empty guest account first gets a confirmation whose continue command
            // returns here as 10001 and whose cancel goes to mainHandler as 8882; otherwise it
            // connects and logs in with fixed decoded values.
            case 1000: {
                if (isGuestAccount() && !MainMenuScreen.savedAccount.equals("")) {
                    GameCanvas.showDialog(Texts.guestWarning, new Command(Texts.continueLabel, this, constants[33], null), new Command(Texts.cancelLabel, GameCanvas.mainHandler, constants[34], null));
                    return;
                }
                this.prepareLogin();
                AccountService.getInstance().login(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            case 1001: {
                // Account: a saved guest account with nothing pending asks first, with proceed
                // arriving as 10004; otherwise the login screen opens directly.
                if (isGuestAccount() && !MainMenuScreen.savedAccount.equals("") && MainMenuScreen.pendingAccount.equals("")) {
                    GameCanvas.showDialog(Texts.guestWarning, new Command(Texts.proceedLabel, this, constants[35], null), new Command(Texts.cancelLabel, GameCanvas.mainHandler, constants[34], null));
                    return;
                }
                GameCanvas.loginScreen.show();
                return;
            }
            case 1002: {
                // Server: fills the picker with one command per server name, each with id 20000
                // plus its index, so a choice comes back to the top of this method; on key devices
                // a stored value other than -1 is preselected through ServerList.indices.
                final MainMenuScreen screen = this;
                final Vector items = new Vector();
                for (int i = constants[1]; i < ServerList.names.length; ++i) {
                    items.addElement(new Command(ServerList.names[i], screen, i + constants[32], null));
                }
                GameCanvas.serverPicker.setItems(items);
                if (Settings.getInt(StringDecoder.decode("")) != constants[0] && !GameCanvas.touchScreen) {
                    GameCanvas.serverPicker.selectedIndex = ServerList.indices[Settings.getInt(StringDecoder.decode(""))];
                }
                return;
            }
            case 1003: {
                // Continue: a pending account replaces the saved pair, which is written to
                // Settings and the pending pair emptied before logging in with the saved
                // credentials.
                this.prepareLogin();
                if (!MainMenuScreen.pendingAccount.equals("")) {
                    MainMenuScreen.savedAccount = MainMenuScreen.pendingAccount;
                    MainMenuScreen.savedPassword = MainMenuScreen.pendingPassword;
                    MainMenuScreen.pendingAccount = "";
                    MainMenuScreen.pendingPassword = "";
                    Settings.putString(StringDecoder.decode(""), MainMenuScreen.savedAccount);
                    Settings.putString(StringDecoder.decode(""), MainMenuScreen.savedPassword);
                }
                AccountService.getInstance().login(MainMenuScreen.savedAccount, MainMenuScreen.savedPassword, StringDecoder.decode(""));
                return;
            }
            case 10001: {
                // Confirmed guest play: logs in with the same fixed values as 1000, then promotes
                // any pending account exactly as 1003 does.
                this.prepareLogin();
                AccountService.getInstance().login(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
                if (!MainMenuScreen.pendingAccount.equals("")) {
                    MainMenuScreen.savedAccount = MainMenuScreen.pendingAccount;
                    MainMenuScreen.savedPassword = MainMenuScreen.pendingPassword;
                    MainMenuScreen.pendingAccount = "";
                    MainMenuScreen.pendingPassword = "";
                    Settings.putString(StringDecoder.decode(""), MainMenuScreen.savedAccount);
                    Settings.putString(StringDecoder.decode(""), MainMenuScreen.savedPassword);
                    return;
                }
                break;
            }
            case 10004: {
                // Dismisses the confirmation dialog before opening the login screen.
                GameCanvas.activeDialog = null;
                GameCanvas.loginScreen.show();
                return;
            }
            default:
                break;
        }
    }
    
    // Polls the config server until it sends the server list
    public static void fetchServerConfig() {
        // Each pass waits 3120 ms, opens a fresh socket to the decoded host on port 6666 and reads
        // one reply; any failure shows a message and the next pass tries again.
        while (MainMenuScreen.configLoopRunning) {
            try {
                if (!MainMenuScreen.versionSent) {
                    GameCanvas.showConnecting();
                }
                Thread.sleep(3120L);
                final String host = StringDecoder.decode("");
                final int port = constants[36];
                try (final Socket socket = SyncManager.openSocket(host, port)) {
                    final OutputStream outputStream = socket.getOutputStream();
                    // Auto-flush is on so the version line leaves at once, before the blocking
                    // read below.
                    final PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), constants[2] != 0);
                    final InputStream inputStream = socket.getInputStream();
                    final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    if (!MainMenuScreen.serverAccepted) {
                        printWriter.println(Resources.clientVersion);
                        MainMenuScreen.versionSent = (constants[2] != 0);
                    }
                    // The trimmed first line decides acceptance; a null line throws, which the
                    // inner catch turns into a message.
                    MainMenuScreen.serverAccepted = bufferedReader.readLine().trim().equals(StringDecoder.decode(""));
                    if (MainMenuScreen.serverAccepted) {
                        // An accepted reply continues with a first line, a count n, up to n body
                        // lines joined with a decoded separator (stopping early at end of stream),
                        // a closing line, the server list line and a notice line.
                        final String line = bufferedReader.readLine();
                        final int int1 = Integer.parseInt(bufferedReader.readLine());
                        final StringBuffer sb = new StringBuffer();
                        for (int i = constants[1]; i < int1; ++i) {
                            final String bodyLine = bufferedReader.readLine();
                            if (bodyLine == null) {
                                break;
                            }
                            sb.append(bodyLine).append(StringDecoder.decode(""));
                        }
                        final String lineFromServer = bufferedReader.readLine();
                        // Each accepted reply adds three consecutive NewsBoard entries: the first
                        // line, the joined body and the closing line.
                        NewsBoard.entries.addElement(line);
                        NewsBoard.entries.addElement(sb.toString());
                        NewsBoard.entries.addElement(lineFromServer);
                        final String line2 = bufferedReader.readLine();
                        // Notices are split on a decoded delimiter and stored trimmed, appended
                        // after any from earlier replies.
                        final String[] notices = TextUtils.split(bufferedReader.readLine(), StringDecoder.decode(""));
                        for (int j = constants[1]; j < notices.length; ++j) {
                            MainMenuScreen.serverNotices.addElement(notices[j].trim());
                        }
                        GameCanvas.activeDialog = null;
                        try {
                            // Servers are split on one decoded delimiter and each into name, host,
                            // port and code fields; a missing field, a port outside short range or
                            // a code outside byte range throws, is reported by this catch, and the
                            // loop keeps running.
                            final String[] servers = TextUtils.split(line2, StringDecoder.decode(""));
                            ServerList.names = new String[servers.length];
                            ServerList.hosts = new String[servers.length];
                            ServerList.ports = new short[servers.length];
                            ServerList.codes = new byte[servers.length];
                            ServerList.indices = new int[servers.length];
                            for (int k = constants[1]; k < servers.length; ++k) {
                                final String[] fields = TextUtils.split(servers[k].trim(), StringDecoder.decode(""));
                                ServerList.names[k] = fields[constants[1]];
                                ServerList.hosts[k] = fields[constants[2]];
                                ServerList.ports[k] = Short.parseShort(fields[constants[3]]);
                                ServerList.codes[k] = Byte.parseByte(fields[constants[23]]);
                                // indices starts as the identity mapping, so entry k maps to k.
                                ServerList.indices[k] = k;
                            }
                            // On success settings are saved, the canvas refreshed and the game
                            // screen shown before the loop flag is cleared.
                            ServerList.refresh();
                            Settings.save();
                            GameCanvas.refresh();
                            GameCanvas.gameScreen.show();
                            MainMenuScreen.configLoopRunning = (constants[1] != 0);
                        }
                        catch (Exception obj) {
                            GameCanvas.showMessage(StringDecoder.decode(""));
                        }
                    }
                    else {
                        // For a rejected reply the next line is shown as the message.
                        GameCanvas.showMessage(bufferedReader.readLine());
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    GameCanvas.showMessage(StringDecoder.decode(""));
                }
            }
            catch (Exception ex2) {}
        }
    }
    
    /**
     * Fills the table read throughout the class; entries 19 to 22 are the menu command ids 1000 to
     * 1003, 32 is the server id base 20000, 33 to 35 are the dialog ids 10001, 8882 and 10004, and
     * 36 is the config port.
     */
    private static void initConstants() {
        constants = new int[37];
        constants[0] = -1;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 5;
        constants[5] = 6;
        constants[6] = 4;
        constants[7] = 100;
        constants[8] = 170;
        constants[9] = 175;
        constants[10] = 128;
        constants[11] = 208;
        constants[12] = 126;
        constants[13] = 160;
        constants[14] = 250;
        constants[15] = 10;
        constants[16] = 8885;
        constants[17] = 320;
        constants[18] = 88;
        constants[19] = 1000;
        constants[20] = 1001;
        constants[21] = 1002;
        constants[22] = 1003;
        constants[23] = 3;
        constants[24] = 50;
        constants[25] = 35;
        constants[26] = 20;
        constants[27] = 28;
        constants[28] = 8;
        constants[29] = 45;
        constants[30] = 9;
        constants[31] = 12;
        constants[32] = 20000;
        constants[33] = 10001;
        constants[34] = 8882;
        constants[35] = 10004;
        constants[36] = 6666;
    }
}
