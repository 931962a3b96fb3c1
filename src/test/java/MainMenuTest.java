import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// The main menu, behind the licence check
public class MainMenuTest extends BehindTheCheck {
    private static void show() {
        synchronized (Emulator.canvas) {
            GameCanvas.gameScreen.show();
        }
    }

    @Test
    public void labelsForANewPlayerThenForASavedAccount() throws Exception {
        assertArrayEquals(new String[] {Texts.playLabel, Texts.accountLabel, Texts.serverLabel}, (String[]) Emulator.field(MainMenuScreen.class, "menuLabels"));
        MainMenuScreen.savedAccount = "hero";
        show();
        assertArrayEquals(new String[] {Texts.continueLabel, Texts.playLabel, Texts.accountLabel, Texts.serverLabel}, (String[]) Emulator.field(MainMenuScreen.class, "menuLabels"));
    }

    @Test
    public void upAndDownWrapAndFireRunsTheSelectedButton() throws Exception {
        Emulator.action(Canvas.UP);
        assertEquals(2, Emulator.field(GameCanvas.gameScreen, "selectedIndex"));
        Emulator.action(Canvas.DOWN);
        assertEquals(0, Emulator.field(GameCanvas.gameScreen, "selectedIndex"));
        Emulator.fire();
        assertEquals("login\t\t\t", peer.next());
    }

    @Test
    public void aTapPicksAndRunsAButton() throws Exception {
        final int menuY = (Integer) Emulator.field(GameCanvas.gameScreen, "menuY");
        Emulator.tap(GameCanvas.centerX, menuY + 45 + 35 + 17);
        assertEquals(1, Emulator.field(GameCanvas.gameScreen, "selectedIndex"));
        assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);
        GameCanvas.loginScreen.close();
        assertSame(GameCanvas.gameScreen, GameCanvas.currentScreen);
    }

    @Test
    public void theCommandBarsRightKeyExits() {
        Emulator.key(-7);
        Emulator.await(() -> org.microemu.MIDletBridge.getMIDletContext(GameMidlet.instance) == null);
    }

    @Test
    public void theBackdropScrollsAndWraps() {
        final int start = Backdrop.scrollX;
        Emulator.frames();
        assertTrue(Backdrop.scrollX > start);
        synchronized (Emulator.canvas) {
            Backdrop.scrollX = GameCanvas.width * 3 + 100;
        }
        Emulator.frames();
        assertTrue(Backdrop.scrollX < 110);
    }

    @Test
    public void theCountdownEndsInAReconnectWithTheSavedAccount() throws Exception {
        MainMenuScreen.savedAccount = "hero";
        MainMenuScreen.savedPassword = "pw";
        synchronized (Emulator.canvas) {
            GameCanvas.gameScreen.countdownActive = true;
            GameCanvas.gameScreen.countdownStart = System.currentTimeMillis() - 29000L;
        }
        Emulator.frames();
        assertNull(peer.lines.poll());
        assertEquals("login\thero\tpw\t", peer.next());
        assertFalse(GameCanvas.gameScreen.countdownActive);
    }

    @Test
    public void aMaintenanceTimeReconnectsOnce() throws Exception {
        final DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        final LocalTime now = LocalTime.now();
        Emulator.behindCheck(peer, now.format(hhmm), now.plusMinutes(1).format(hhmm), "news", "25:00");
        assertEquals(2, TextUtils.maintenanceTimes.size());
        assertEquals("login\t\t\t", peer.next());
        assertTrue(Maintenance.triggered);
        Thread.sleep(300L);
        assertNull(peer.lines.poll());
    }
}
