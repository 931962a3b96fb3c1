public final class Network {
    // Continue with the saved account
    public static void reconnect() {
        GameCanvas.gameScreen.onMessage(1003, null);
    }
}
