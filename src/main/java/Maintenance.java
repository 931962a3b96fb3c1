public final class Maintenance {
    public static boolean enabled = true;
    public static boolean triggered;
}
