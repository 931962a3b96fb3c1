// The hidden strings stay hidden: no decoding anywhere, the text is returned as it is.
public class StringCipher {
    public static String decrypt(final String s) {
        return s;
    }
}
