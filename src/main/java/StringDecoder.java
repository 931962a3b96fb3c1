public class StringDecoder {
    public static String decode(final String s) {
        return StringCipher.decrypt(s);
    }
}
