public final class Core {
    public static Connection connection;
    public static short[] primaryIds = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    public static short[] secondaryIds = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
}
