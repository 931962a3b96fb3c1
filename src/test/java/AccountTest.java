import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

// Play, Account and Continue log in to the selected server
public class AccountTest extends BehindTheCheck {

    private static void savedAccount(final String account, final String password) {
        MainMenuScreen.savedAccount = account;
        MainMenuScreen.savedPassword = password;
        synchronized (Emulator.canvas) {
            GameCanvas.gameScreen.show();
        }
    }

    // Moves down from no selection to the button and runs it
    private static void run(final int button) {
        for (int i = 0; i <= button; ++i) {
            Emulator.action(Canvas.DOWN);
        }
        Emulator.fire();
    }

    private static Display display() {
        return Display.getDisplay(GameMidlet.instance);
    }

    private static void submit(final String account, final String password) {
        Emulator.await(() -> display().getCurrent() == GameCanvas.loginScreen.form);
        GameCanvas.loginScreen.accountField.setString(account);
        GameCanvas.loginScreen.passwordField.setString(password);
        GameCanvas.loginScreen.commandAction(GameCanvas.loginScreen.okCommand, GameCanvas.loginScreen.form);
    }

    @Test
    public void playLogsInAsAGuest() throws Exception {
        run(0);
        assertEquals("login\t\t\t", peer.next());
        assertEquals(Texts.connecting, MainCanvas.activeDialog.text);
    }

    @Test
    public void playWithASavedAccountWarnsFirstThenCancelOrContinue() throws Exception {
        savedAccount("hero", "pw");
        run(1);
        assertEquals(Texts.guestWarning, MainCanvas.activeDialog.text);
        assertEquals(10001, MainCanvas.activeDialog.left.commandId);
        Emulator.tap(GameCanvas.width - 30, GameCanvas.height - 10);
        assertNull(MainCanvas.activeDialog);
        assertNull(peer.lines.poll(300, TimeUnit.MILLISECONDS));
        Emulator.fire();
        Emulator.key(-6);
        assertEquals("login\t\t\t", peer.next());
    }

    @Test
    public void accountOpensTheFormAndOkLogsIn() throws Exception {
        run(1);
        submit("hero", "pw");
        assertEquals("login\thero\tpw\t", peer.next());
        Emulator.await(() -> display().getCurrent() == Emulator.canvas);
        assertSame(GameCanvas.gameScreen, GameCanvas.currentScreen);
        assertEquals("hero", MainMenuScreen.savedAccount);
    }

    @Test
    public void aSavedGuestIsWarnedBeforeTheFormBackReturnsAndAnEmptyAccountKeepsTheSavedOne() throws Exception {
        savedAccount("guest1", "gpw");
        run(2);
        assertEquals(10004, MainCanvas.activeDialog.left.commandId);
        Emulator.key(-6);
        Emulator.await(() -> display().getCurrent() == GameCanvas.loginScreen.form);
        GameCanvas.loginScreen.commandAction(GameCanvas.loginScreen.backCommand, GameCanvas.loginScreen.form);
        Emulator.await(() -> display().getCurrent() == Emulator.canvas);
        assertSame(GameCanvas.gameScreen, GameCanvas.currentScreen);
        assertNull(peer.lines.poll(300, TimeUnit.MILLISECONDS));
        run(2);
        Emulator.key(-6);
        submit("", "");
        assertEquals("login\tguest1\tgpw\t", peer.next());
    }

    @Test
    public void continueMovesThePendingAccountIntoTheSavedOnes() throws Exception {
        MainMenuScreen.pendingAccount = "new";
        MainMenuScreen.pendingPassword = "npw";
        savedAccount("old", "opw");
        run(0);
        assertEquals("login\tnew\tnpw\t", peer.next());
        assertEquals("new", MainMenuScreen.savedAccount);
        assertEquals("npw", MainMenuScreen.savedPassword);
        assertEquals("", MainMenuScreen.pendingAccount);
        assertEquals("npw", Settings.getString(""));
        assertTrue(MainMenuScreen.generateId().matches("[0-8]{12}"));
        assertEquals("", MainMenuScreen.mask("abc"));
    }
}
