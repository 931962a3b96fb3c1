import java.util.Vector;

// The game state, filled from the server's lines as the frame loop applies them
public final class Game {
    private static final Game instance = new Game();
    public static Vector actors = new Vector();
    public static Vector entries = EntryStore.getInstance().entries;
    public static Actor[] objects;
    public World world = new World();

    public static Game getInstance() {
        return instance;
    }

    public static void sendAction(final int type, final int a, final int b) {
        Connection.getInstance().send("action\t" + type + "\t" + a + "\t" + b);
    }

    // Applies the queued lines; each end closes one answer and wakes who waits for it
    public synchronized void update() {
        while (!SyncManager.queue.isEmpty()) {
            final String[] f = TextUtils.split((String) SyncManager.queue.elementAt(0), "\t");
            SyncManager.queue.removeElementAt(0);
            if (f[0].equals("player")) {
                final Actor player = new Actor(Integer.parseInt(f[1]), f[2], 0, 0);
                actors.removeAllElements();
                entries.removeAllElements();
                Actor.setPlayer(player);
                MainCanvas.account = player;
                world.focus = player;
                Connection.getInstance().ready = true;
                MainCanvas.activeDialog = null;
            } else if (f[0].equals("actor")) {
                actors.addElement(new Actor(Integer.parseInt(f[1]), f[4], Integer.parseInt(f[2]), Integer.parseInt(f[3])));
            } else if (f[0].equals("objects")) {
                objects = new Actor[0];
            } else if (f[0].equals("object")) {
                final Actor object = new Actor(-1, "", Integer.parseInt(f[2]), Integer.parseInt(f[3]));
                object.kind = new Item(Integer.parseInt(f[1]));
                final Actor[] grown = new Actor[objects == null ? 1 : objects.length + 1];
                if (objects != null) {
                    System.arraycopy(objects, 0, grown, 0, objects.length);
                }
                grown[grown.length - 1] = object;
                objects = grown;
            } else if (f[0].equals("entry")) {
                entries.addElement(new Entry(f[3], Integer.parseInt(f[2]), new Item(Integer.parseInt(f[1]))));
            } else if (f[0].equals("message")) {
                MainCanvas.showMessage(f[1]);
            } else if (f[0].equals("end")) {
                SyncManager.wakeWaiters();
            }
        }
    }
}
