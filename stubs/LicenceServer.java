// Stand-in for the licence server on port 6666: it always refuses. Not the real server.
// Run: java stubs/LicenceServer.java [port]   (loopback only; 6666 by default)
// For each connection it reads one line (the client's key) and prints it, answers a first line
// that is not blank (a refusal), then one line of message text, and closes.

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class LicenceServer {
    public static void main(final String[] args) throws Exception {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 6666;
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("licence stand-in listening on " + server.getLocalSocketAddress());
            while (true) {
                try (Socket socket = server.accept()) {
                    final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    final PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
                    System.out.println("key: " + in.readLine());
                    out.println("refused");
                    out.println("This copy is not licensed: the licence server refused the key.");
                } catch (Exception ex) {
                    System.out.println("connection failed: " + ex);
                }
            }
        }
    }
}
