import java.util.Vector;

public final class EntryStore {
    private static final EntryStore instance = new EntryStore();
    public Vector entries = new Vector();

    public static EntryStore getInstance() {
        return instance;
    }

    public Entry find(final String name) {
        for (int i = 0; i < entries.size(); ++i) {
            final Entry entry = (Entry) entries.elementAt(i);
            if (entry.name.equals(name)) {
                return entry;
            }
        }
        return null;
    }

    // True when an entry's name starts with the text
    public boolean isHighlighted(final String text) {
        for (int i = 0; i < entries.size(); ++i) {
            if (((Entry) entries.elementAt(i)).name.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    // Tells the server
    public void remove(final String name) {
        Connection.getInstance().send("remove\t" + name);
    }
}
