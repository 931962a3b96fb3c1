public final class Scenery {
    public static byte theme;
}
