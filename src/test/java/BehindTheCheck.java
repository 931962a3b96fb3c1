import org.junit.After;
import org.junit.Before;

// Each test starts on a new player's main menu behind the licence check, its first server on a local peer
public abstract class BehindTheCheck {
    protected Emulator.Peer peer;

    @Before
    public void behindTheCheck() throws Exception {
        peer = Emulator.mainMenu();
    }

    @After
    public void closePeer() throws Exception {
        peer.close();
    }
}
