import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

// The game session and the bot helpers, over the game protocol
public class GameTest extends BehindTheCheck {

    // Play logs in as a guest; the peer answers with a small world
    @Before
    public void logIn() throws Exception {
        Emulator.action(Canvas.DOWN);
        Emulator.fire();
        assertEquals("login\t\t\t", peer.next());
        for (final String line : new String[] {"player\t1\tHero", "actor\t2\t10\t12\tGoblin", "actor\t3\t14\t9\tTrader", "objects",
                "object\t490\t5\t6", "entry\t101\t1\tSword", "entry\t102\t2\tNote", "message\tWelcome", "end"}) {
            peer.send(line);
        }
        Emulator.await(() -> Connection.getInstance().ready && Game.entries.size() == 2);
        Emulator.frames();
    }

    @Test
    public void loginFillsThePlayerActorsObjectsAndEntries() {
        final Actor player = Actor.getPlayer();
        assertEquals("Hero", player.name);
        assertSame(player, MainCanvas.account);
        assertSame(player, Game.getInstance().world.focus);
        assertEquals(2, Game.actors.size());
        assertEquals(490, Game.objects[0].kind.id);
        assertEquals(5, Game.objects[0].x);
        assertEquals("Welcome", MainCanvas.activeDialog.text);
    }

    @Test
    public void aDroppedConnectionBringsBackTheMenuWithItsCountdown() throws Exception {
        synchronized (Emulator.canvas) {
            GameCanvas.loginScreen.show();
        }
        peer.client.close();
        Emulator.await(() -> GameCanvas.gameScreen.countdownActive);
        assertSame(GameCanvas.gameScreen, GameCanvas.currentScreen);
        assertFalse(Connection.getInstance().isConnected());
        assertFalse(Connection.getInstance().ready);
        assertNull(Core.connection);
    }

    @Test
    public void theBotSettingsRoundTripAndLeaveOutIdsOfMinusOne() throws Exception {
        int value = 0;
        for (final Field field : Actor.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !field.getName().equals("retargeting")) {
                if (field.getType() == boolean.class) {
                    field.set(null, true);
                } else {
                    field.set(null, ++value);
                }
            }
        }
        Core.primaryIds = new short[] {5, -1, 7, -1, -1, -1, -1, -1, -1, -1};
        Core.secondaryIds = new short[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        SyncManager.saveState();
        value = 0;
        for (final Field field : Actor.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !field.getName().equals("retargeting")) {
                field.set(null, field.getType() == boolean.class ? false : 0);
            }
        }
        Core.primaryIds = new short[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        Core.secondaryIds = new short[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        SyncManager.loadState();
        for (final Field field : Actor.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !field.getName().equals("retargeting")) {
                assertEquals(field.getName(), field.getType() == boolean.class ? true : ++value, field.get(null));
            }
        }
        assertArrayEquals(new short[] {5, 7, -1, -1, -1, -1, -1, -1, -1, -1}, Core.primaryIds);
        assertEquals(20, Core.secondaryIds.length);
        assertEquals(11, Core.secondaryIds[11]);
    }

    @Test
    public void recordResultStoresTheFlagAndSaysWhetherItFailed() {
        assertFalse(SyncManager.recordResult(true, "saved", "flag"));
        assertEquals(-1, Settings.getInt("flag"));
        assertEquals("saved", MainCanvas.activeDialog.text);
        assertTrue(SyncManager.recordResult(false, "saved", "flag"));
        assertEquals(1, Settings.getInt("flag"));
    }

    @Test
    public void findByNameThenSwitchToTargetsThatActor() {
        final Actor player = Actor.getPlayer();
        player.path = new Vector();
        player.waypoint = new int[] {1, 1};
        Actor.retargeting = false;
        final Actor goblin = SyncManager.findByName("Goblin");
        SyncManager.switchTo(goblin);
        assertEquals(2, goblin.id);
        assertSame(goblin, player.target);
        assertNull(player.path);
        assertNull(player.waypoint);
        assertTrue(Actor.retargeting);
        assertNull(SyncManager.findByName("Nobody"));
    }

    @Test
    public void hasEntryFindsAnItemIdThatIsThere() {
        assertTrue(SyncManager.hasEntry(102));
        assertFalse(SyncManager.hasEntry(999));
    }

    @Test
    public void reloadItemsAsksForTheObjectsAndPerformsOnEachOfKind490() throws Exception {
        final Thread bot = new Thread(SyncManager::reloadItems);
        bot.start();
        assertEquals("action\t26\t0\t0", peer.next());
        for (final String line : new String[] {"objects", "object\t490\t5\t6", "object\t17\t3\t3", "object\t490\t8\t2", "end"}) {
            peer.send(line);
        }
        assertEquals("perform\t5\t6\t1", peer.next());
        peer.send("end");
        assertEquals("perform\t8\t2\t1", peer.next());
        peer.send("end");
        bot.join(8000L);
        assertFalse(bot.isAlive());
        assertEquals(3, Game.objects.length);
    }

    @Test
    public void tickOpensTheLoginFormOrStartsTheWorkerOnce() throws Exception {
        Actor.autoConnect = false;
        synchronized (Emulator.canvas) {
            SyncManager.tick();
        }
        assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);
        Actor.autoConnect = true;
        SyncManager.running = true;
        SyncManager.tick();
        assertNull(peer.lines.poll(300, TimeUnit.MILLISECONDS));
        SyncManager.running = false;
        SyncManager.tick();
        assertEquals("login\t\t\t", peer.next());
        Emulator.await(() -> !SyncManager.running);
        Emulator.await(() -> Display.getDisplay(GameMidlet.instance).getCurrent() == Emulator.canvas);
        assertSame(GameCanvas.gameScreen, GameCanvas.currentScreen);
    }

    @Test
    public void inEditModeAUserEntryOffersDeleteWhichRemovesItAndClosingSendsTheRequest() throws Exception {
        MainCanvas.touchMode = false;
        try {
            final Vector items = new Vector();
            items.addElement(new MenuCommand("Sword", null, 12001, null));
            items.addElement(new MenuCommand("Note", null, 12001, null));
            synchronized (Emulator.canvas) {
                MainCanvas.activeDialog = null;
                GameCanvas.serverPicker.setItems(items);
                MenuController.editMode = true;
            }
            Emulator.action(Canvas.RIGHT);
            assertEquals(Texts.delete, ((MenuCommand) Emulator.field(GameCanvas.serverPicker, "pendingItem")).label);
            Emulator.fire();
            assertEquals("remove\tNote", peer.next());
            assertNull(EntryStore.getInstance().find("Note"));
            assertEquals(3, items.size());
            assertEquals(Texts.secondExtra, ((MenuCommand) items.elementAt(2)).label);
            GameCanvas.serverPicker.sendPending = true;
            Emulator.key(-7);
            assertFalse(GameCanvas.serverPicker.active);
            assertEquals("request\t1\t1\t1\t0", peer.next());
        } finally {
            MainCanvas.touchMode = true;
            MenuController.editMode = false;
        }
    }
}
