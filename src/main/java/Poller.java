public final class Poller {
    // Waits for the next answer's end, five seconds at most
    public static void awaitPoll() {
        SyncManager.waitQuietly(5000);
    }
}
