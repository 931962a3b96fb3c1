import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

// The server picker, and the settings that keep the choice
public class ServerPickerTest extends BehindTheCheck {

    // Server is the third button for a new player
    private static void openPicker() throws Exception {
        final int menuY = (Integer) Emulator.field(GameCanvas.gameScreen, "menuY");
        Emulator.tap(GameCanvas.centerX, menuY + 45 + 70 + 17);
        assertTrue(GameCanvas.serverPicker.active);
    }

    private static void awaitChosen(final int port) {
        Emulator.await(() -> !GameCanvas.serverPicker.active && ServerList.currentPort == port);
    }

    @Test
    public void serverOpensThePickerWithTheNamesAndChoosingOneSavesIt() throws Exception {
        openPicker();
        final Vector items = (Vector) Emulator.field(GameCanvas.serverPicker, "items");
        final String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; ++i) {
            labels[i] = ((MenuCommand) items.elementAt(i)).label;
        }
        assertArrayEquals(ServerList.names, labels);
        Emulator.action(Canvas.RIGHT);
        Emulator.action(Canvas.LEFT);
        assertEquals(5, GameCanvas.serverPicker.selectedIndex);
        Emulator.fire();
        awaitChosen(6);
        assertEquals(12, ServerList.currentCode);
        assertEquals(5, Settings.getInt(""));
    }

    @Test
    public void theSoftKeysChooseAndClose() throws Exception {
        openPicker();
        Emulator.action(Canvas.RIGHT);
        Emulator.action(Canvas.RIGHT);
        Emulator.key(-6);
        awaitChosen(2);
        openPicker();
        Emulator.key(-7);
        assertFalse(GameCanvas.serverPicker.active);
        Emulator.frames();
        assertEquals(2, ServerList.currentPort);
    }

    @Test
    public void aTapChoosesTheItemUnderItAndATapOutsideCloses() throws Exception {
        openPicker();
        Emulator.tap(100, 120);
        awaitChosen(2);
        openPicker();
        Emulator.tap(100, 10);
        assertFalse(GameCanvas.serverPicker.active);
    }

    @Test
    public void aDragScrollsAndAFlingGoesOn() throws Exception {
        openPicker();
        final GameCanvas canvas = Emulator.canvas;
        canvas.pointerPressed(150, 120);
        Emulator.frames();
        canvas.pointerDragged(100, 120);
        Emulator.frames();
        canvas.pointerDragged(50, 120);
        Emulator.frames();
        assertEquals(100, Emulator.field(ItemMenu.class, "scrollOffset"));
        assertEquals(-1, GameCanvas.serverPicker.selectedIndex);
        canvas.pointerReleased(50, 120);
        Emulator.frames();
        Emulator.frames();
        assertTrue((Integer) Emulator.field(ItemMenu.class, "scrollOffset") > 110);
        assertTrue(GameCanvas.serverPicker.active);
    }

    @Test
    public void theSavedServerIsRestoredAfterARestart() {
        synchronized (Emulator.canvas) {
            MainMenuScreen.selectServer(3);
            Settings.ints = null;
            ServerList.currentPort = 0;
            ServerList.refresh();
        }
        assertEquals(4, ServerList.currentPort);
        assertEquals(3, GameCanvas.serverPicker.selectedIndex);
        synchronized (Emulator.canvas) {
            Settings.putInt("", 9);
            ServerList.refresh();
        }
        assertEquals(peer.port, ServerList.currentPort);
    }

    @Test
    public void settingsKeepIntsStringsAndBytesApartInOneRecordStore() throws Exception {
        Settings.putInt("k", 5);
        Settings.putString("k", "s");
        Settings.putBytes("k", new byte[] {1, 2});
        Settings.ints = null;
        Settings.strings = null;
        Settings.bytes = null;
        assertEquals(5, Settings.getInt("k"));
        assertEquals("s", Settings.getString("k"));
        assertArrayEquals(new byte[] {1, 2}, Settings.getBytes("k"));
        assertEquals(-1, Settings.getInt("absent"));
        assertNull(Settings.getString("absent"));
        assertNull(Settings.getBytes("absent"));
        assertEquals(1, RecordStore.listRecordStores().length);
    }
}
