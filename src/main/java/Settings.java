import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

// Ints, strings and bytes in three separate tables, all kept in one record store, read on first use
public final class Settings {
    private static final String STORE = "settings";
    static Hashtable ints;
    static Hashtable strings;
    static Hashtable bytes;

    private static void load() {
        if (ints != null) {
            return;
        }
        ints = new Hashtable();
        strings = new Hashtable();
        bytes = new Hashtable();
        try {
            final RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() > 0) {
                final DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int n = in.readInt(); n > 0; --n) {
                    ints.put(in.readUTF(), new Integer(in.readInt()));
                }
                for (int n = in.readInt(); n > 0; --n) {
                    strings.put(in.readUTF(), in.readUTF());
                }
                for (int n = in.readInt(); n > 0; --n) {
                    final String key = in.readUTF();
                    final byte[] value = new byte[in.readInt()];
                    in.readFully(value);
                    bytes.put(key, value);
                }
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static synchronized int getInt(final String key) {
        load();
        final Integer value = (Integer) ints.get(key);
        return value == null ? -1 : value.intValue();
    }

    public static synchronized void putInt(final String key, final int value) {
        load();
        ints.put(key, new Integer(value));
        save();
    }

    public static synchronized String getString(final String key) {
        load();
        return (String) strings.get(key);
    }

    public static synchronized void putString(final String key, final String value) {
        load();
        strings.put(key, value);
        save();
    }

    public static synchronized byte[] getBytes(final String key) {
        load();
        return (byte[]) bytes.get(key);
    }

    public static synchronized void putBytes(final String key, final byte[] value) {
        load();
        bytes.put(key, value);
        save();
    }

    public static synchronized void save() {
        load();
        try {
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(buffer);
            out.writeInt(ints.size());
            for (Enumeration e = ints.keys(); e.hasMoreElements();) {
                final String key = (String) e.nextElement();
                out.writeUTF(key);
                out.writeInt(((Integer) ints.get(key)).intValue());
            }
            out.writeInt(strings.size());
            for (Enumeration e = strings.keys(); e.hasMoreElements();) {
                final String key = (String) e.nextElement();
                out.writeUTF(key);
                out.writeUTF((String) strings.get(key));
            }
            out.writeInt(bytes.size());
            for (Enumeration e = bytes.keys(); e.hasMoreElements();) {
                final String key = (String) e.nextElement();
                final byte[] value = (byte[]) bytes.get(key);
                out.writeUTF(key);
                out.writeInt(value.length);
                out.write(value);
            }
            final byte[] record = buffer.toByteArray();
            final RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(1, record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
