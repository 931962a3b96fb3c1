import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

// The game connection: one message a line, fields separated by a tab; a reader thread queues what comes in
public final class Connection implements Runnable {
    private static final Connection instance = new Connection();
    public boolean ready;
    private Socket socket;
    private PrintWriter writer;
    private BufferedReader reader;

    public static Connection getInstance() {
        return instance;
    }

    public synchronized boolean isConnected() {
        return socket != null;
    }

    public synchronized boolean connect(final String host, final int port) {
        final Socket opened = SyncManager.openSocket(host, port);
        if (opened == null) {
            return false;
        }
        try {
            writer = new PrintWriter(new OutputStreamWriter(opened.getOutputStream(), StandardCharsets.UTF_8), true);
            reader = new BufferedReader(new InputStreamReader(opened.getInputStream(), StandardCharsets.UTF_8));
        } catch (Exception ex) {
            return false;
        }
        socket = opened;
        Core.connection = this;
        new Thread(this).start();
        return true;
    }

    public synchronized void send(final String line) {
        if (writer != null) {
            writer.println(line);
        }
    }

    public synchronized void close() {
        ready = false;
        Core.connection = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ex) {
                // already closed
            }
        }
        socket = null;
        writer = null;
    }

    // Queues each line; when the server closes the connection, back to the main menu and its countdown
    @Override
    public void run() {
        final Socket own = socket;
        final BufferedReader in = reader;
        try {
            String line;
            while ((line = in.readLine()) != null) {
                SyncManager.queue.addElement(line);
            }
        } catch (Exception ex) {
            // closed
        }
        synchronized (this) {
            if (socket != own) {
                return;
            }
            close();
        }
        GameCanvas.gameScreen.show();
        GameCanvas.gameScreen.countdownActive = true;
        GameCanvas.gameScreen.countdownStart = System.currentTimeMillis();
    }
}
