import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Display;

import org.junit.Test;

// The start shows the canvas, the connecting dialog, then the licence check's answer
public class StartTest {
    @Test
    public void startShowsConnectingThenTheRefusalAndAsksAgainThenTheFailure() throws Exception {
        try (ServerSocket peer = new ServerSocket(6666, 5, InetAddress.getLoopbackAddress())) {
            final GameCanvas canvas = Emulator.boot();
            Emulator.await(() -> Display.getDisplay(GameMidlet.instance).getCurrent() == canvas);
            Emulator.await(() -> MainCanvas.activeDialog != null);
            assertEquals(Texts.connecting, MainCanvas.activeDialog.text);
            assertEquals(null, MainCanvas.activeDialog.left);
            for (int round = 0; round < 2; ++round) {
                final long start = System.currentTimeMillis();
                try (Socket socket = peer.accept()) {
                    final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    assertEquals(Resources.clientVersion, in.readLine());
                    final PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                    out.println("refused");
                    out.println("Refused " + round);
                }
                assertTrue(round == 0 || System.currentTimeMillis() - start > 2500L);
                final String text = "Refused " + round;
                Emulator.await(() -> MainCanvas.activeDialog != null && MainCanvas.activeDialog.text.equals(text));
                Emulator.key(-6);
                assertEquals(null, MainCanvas.activeDialog);
            }
            assertEquals(false, MainMenuScreen.serverAccepted);
        }
        // nothing listens now: the (hidden, so empty) failure message, with OK
        Emulator.await(() -> MainCanvas.activeDialog != null && MainCanvas.activeDialog.text.equals("") && MainCanvas.activeDialog.left != null);
        assertEquals(8882, MainCanvas.activeDialog.left.commandId);
    }
}
