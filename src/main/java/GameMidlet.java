import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The start: the class the host calls
public final class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public GameCanvas canvas;

    @Override
    protected void startApp() {
        if (canvas != null) {
            return;
        }
        instance = this;
        canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
        SyncManager.loadState();
        // The licence check: nothing goes on until the server accepts the key
        MainMenuScreen.configLoopRunning = true;
        new Thread(MainMenuScreen::fetchServerConfig).start();
    }

    @Override
    protected void pauseApp() {
    }

    @Override
    protected void destroyApp(final boolean unconditional) {
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
