public final class RequestSender {
    private static final RequestSender instance = new RequestSender();

    public static RequestSender getInstance() {
        return instance;
    }

    public void send(final byte type, final int a, final int b, final int c) {
        Connection.getInstance().send("request\t" + type + "\t" + a + "\t" + b + "\t" + c);
    }
}
