// Stand-in for the game server: not the real one. It serves one small world to each connection.
// Run: java stubs/GameServer.java [port] [world file]   (loopback only; 7777 and stubs/world.txt by default)
// One message a line, fields separated by a tab. It prints each line it receives and answers:
// login -> the world's lines and end; action 26 -> objects, the object lines, end;
// perform x y n -> removes the object at x y from its world, end; remove name -> drops that entry, end;
// anything else -> end.

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GameServer {
    public static void main(final String[] args) throws Exception {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 7777;
        final String worldFile = args.length > 1 ? args[1] : "stubs/world.txt";
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("game server stand-in listening on " + server.getLocalSocketAddress());
            while (true) {
                final Socket socket = server.accept();
                new Thread(() -> serve(socket, worldFile)).start();
            }
        }
    }

    private static void serve(final Socket socket, final String worldFile) {
        try (Socket s = socket) {
            final List<String> world = new ArrayList<>(Files.readAllLines(Paths.get(worldFile), StandardCharsets.UTF_8));
            final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            final PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            for (String line; (line = in.readLine()) != null;) {
                System.out.println("got: " + line.replace('\t', ' '));
                final String[] f = line.split("\t", -1);
                if (f[0].equals("login")) {
                    world.forEach(out::println);
                } else if (f[0].equals("action") && f.length > 1 && f[1].equals("26")) {
                    out.println("objects");
                    world.stream().filter(w -> w.startsWith("object\t")).forEach(out::println);
                } else if (f[0].equals("perform") && f.length > 2) {
                    world.removeIf(w -> w.startsWith("object\t") && w.endsWith("\t" + f[1] + "\t" + f[2]));
                } else if (f[0].equals("remove") && f.length > 1) {
                    world.removeIf(w -> w.startsWith("entry\t") && w.endsWith("\t" + f[1]));
                }
                out.println("end");
            }
        } catch (Exception ex) {
            System.out.println("connection ended: " + ex);
        }
    }
}
