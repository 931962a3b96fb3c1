public final class Worker implements Runnable {
    @Override
    public void run() {
        Network.reconnect();
        SyncManager.running = false;
    }
}
