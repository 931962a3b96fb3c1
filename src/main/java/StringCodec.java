public class StringCodec extends StringDecoder {
}
