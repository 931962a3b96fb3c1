import java.util.Vector;

public final class NewsBoard {
    public static Vector entries = new Vector();
}
