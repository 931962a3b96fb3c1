public class TextDecoder extends StringCipher {
}
