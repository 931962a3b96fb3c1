import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.Assert;

// Boots the real start (GameMidlet in the headless emulator) once per test JVM and drives its canvas
final class Emulator {
    static GameCanvas canvas;

    static synchronized GameCanvas boot() {
        if (canvas == null) {
            final Thread host = new Thread(() -> org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMidlet"}));
            host.setDaemon(true);
            host.start();
            await(() -> GameMidlet.instance != null && MainCanvas.frameCount > 0);
            canvas = GameMidlet.instance.canvas;
        }
        return canvas;
    }

    static void await(final BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 10000L;
        while (!condition.getAsBoolean()) {
            Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            SyncManager.sleepQuietly(20L);
        }
    }

    // Waits for two whole frames of the loop
    static void frames() {
        final int target = MainCanvas.frameCount + 2;
        await(() -> MainCanvas.frameCount > target);
    }

    // Behind the licence check: the loop stopped, ServerList filled as an accepted answer would, the main menu shown
    static GameCanvas behindCheck(final Peer peer, final String... notices) {
        boot();
        MainMenuScreen.configLoopRunning = false;
        await(() -> Thread.getAllStackTraces().values().stream().noneMatch(s -> s.length > 0 && java.util.Arrays.stream(s).anyMatch(f -> f.getMethodName().equals("fetchServerConfig"))));
        for (final String notice : notices) {
            MainMenuScreen.serverNotices.addElement(notice);
        }
        ServerList.names = new String[] {"Alpha", "Beta", "Gamma", "Delta", "Epsilon", "Zeta"};
        ServerList.hosts = new String[] {"127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1"};
        ServerList.ports = new short[] {(short) peer.port, 2, 3, 4, 5, 6};
        ServerList.codes = new byte[] {7, 8, 9, 10, 11, 12};
        ServerList.indices = new int[] {0, 1, 2, 3, 4, 5};
        synchronized (canvas) {
            ServerList.refresh();
            GameCanvas.gameScreen.countdownActive = false;
            GameCanvas.serverPicker.active = false;
            GameCanvas.gameScreen.show();
            MainCanvas.activeDialog = null;
        }
        return canvas;
    }

    // A new player's main menu behind the check, its first server on a new local peer
    static Peer mainMenu() throws Exception {
        final Peer peer = new Peer();
        boot();
        MainMenuScreen.savedAccount = "";
        MainMenuScreen.savedPassword = "";
        MainMenuScreen.pendingAccount = "";
        MainMenuScreen.pendingPassword = "";
        behindCheck(peer);
        return peer;
    }

    static void key(final int keyCode) {
        canvas.keyPressed(keyCode);
        frames();
    }

    static void action(final int gameAction) {
        key(canvas.getKeyCode(gameAction));
    }

    static void fire() {
        action(Canvas.FIRE);
    }

    static Object field(final Object owner, final String name) throws Exception {
        final Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    // A local peer on loopback that records the lines it gets; a port below 32768, as ServerList keeps shorts
    static final class Peer implements AutoCloseable {
        final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        final ServerSocket server;
        final int port;
        volatile Socket client;

        Peer() throws Exception {
            ServerSocket bound = null;
            for (int p = 20000 + (int) (System.nanoTime() % 5000); bound == null; ++p) {
                try {
                    bound = new ServerSocket(p, 5, InetAddress.getLoopbackAddress());
                } catch (Exception ex) {
                    // taken: the next one
                }
            }
            server = bound;
            port = server.getLocalPort();
            final Thread accept = new Thread(() -> {
                try {
                    while (true) {
                        final Socket socket = server.accept();
                        client = socket;
                        final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                        new Thread(() -> {
                            try {
                                for (String line; (line = in.readLine()) != null;) {
                                    lines.add(line);
                                }
                            } catch (Exception ex) {
                                // closed
                            }
                        }).start();
                    }
                } catch (Exception ex) {
                    // closed
                }
            });
            accept.setDaemon(true);
            accept.start();
        }

        String next() throws Exception {
            return lines.poll(8, TimeUnit.SECONDS);
        }

        void send(final String line) throws Exception {
            new PrintWriter(client.getOutputStream(), true).println(line);
        }

        // The client closes its side first, so no dropped connection reaches the next test
        @Override
        public void close() throws Exception {
            Connection.getInstance().close();
            server.close();
        }
    }

    static void tap(final int x, final int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames();
    }
}
