import java.util.Random;

public final class RandomUtils {
    private static final Random random = new Random();

    // From min, below max
    public static int nextInt(final int min, final int max) {
        return min + random.nextInt(max - min);
    }
}
