import java.util.function.BooleanSupplier;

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
    static GameCanvas behindCheck(final String... notices) {
        boot();
        MainMenuScreen.configLoopRunning = false;
        await(() -> Thread.getAllStackTraces().values().stream().noneMatch(s -> s.length > 0 && java.util.Arrays.stream(s).anyMatch(f -> f.getMethodName().equals("fetchServerConfig"))));
        for (final String notice : notices) {
            MainMenuScreen.serverNotices.addElement(notice);
        }
        ServerList.names = new String[] {"Alpha", "Beta", "Gamma"};
        ServerList.hosts = new String[] {"127.0.0.1", "127.0.0.1", "127.0.0.1"};
        ServerList.ports = new short[] {1, 2, 3};
        ServerList.codes = new byte[] {7, 8, 9};
        ServerList.indices = new int[] {0, 1, 2};
        synchronized (canvas) {
            ServerList.refresh();
            GameCanvas.gameScreen.show();
            MainCanvas.activeDialog = null;
        }
        return canvas;
    }

    static void key(final int keyCode) {
        canvas.keyPressed(keyCode);
        frames();
    }

    static void tap(final int x, final int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        frames();
    }
}
