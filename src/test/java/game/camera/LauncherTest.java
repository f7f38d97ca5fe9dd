/*
 * Boots the MIDlet headless in MicroEmulator, with in-memory record stores and the system class
 * loader. A static flag makes every test class that calls start share one running MIDlet. host
 * returns the emulator's display access for that MIDlet. waitFor polls a condition every 50 ms and
 * fails after 100 tries, about five seconds. The tests check the loaded texts, the sound codes,
 * the key bits, and that hiding the canvas pauses the game.
 */
package game.camera;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator, once a JVM, and drives it as the host does.
 */
public class LauncherTest {
    private static boolean started;

    @BeforeClass
    public static void start() throws Exception {
        if (!started) {
            started = true;
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "unnamed.Launcher"});
        }
        // This wait runs on every call, so a second test class also waits until the canvas is
        // current.
        waitFor(() -> Game.mainCanvas != null && host().getCurrent() == Game.mainCanvas);
    }

    static DisplayAccess host() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; !condition.call(); i++) {
            assertTrue("timed out", i < 100);
            Thread.sleep(50);
        }
    }

    @Test
    public void startShowsTheCanvasWithTheTexts() {
        assertSame(Game.mainCanvas, host().getCurrent());
        assertEquals("Camera", Game.texts[214]);
        assertEquals("Capture", Game.texts[215]);
    }

    @Test
    public void soundPlaysUntilStopped() {
        // Call 3 with 0 plays a sound, code 2 then reports 1, and code 1 stops it. Call 3 with 99
        // returns 0 and leaves code 2 at 0.
        GameView.dispatchCall(3, 0);
        assertEquals(1, GameView.dispatchCode(2));
        GameView.dispatchCode(1);
        assertEquals(0, GameView.dispatchCode(2));
        assertEquals(0, GameView.dispatchCall(3, 99));
        assertEquals(0, GameView.dispatchCode(2));
    }

    @Test
    public void keysMapToBits() {
        GameView view = Game.mainCanvas;
        assertEquals(16, view.mapKeyCode('5'));
        assertEquals(1, view.mapKeyCode('2'));
        assertEquals(256, view.mapKeyCode('1'));
        // The code -36 maps to no bit, while an unlisted code such as 12345 gets bit 8192.
        assertEquals(0, view.mapKeyCode(-36));
        assertEquals(8192, view.mapKeyCode(12345));
        assertEquals(64, view.mapKeyCode(-6));
        assertEquals(128, view.mapKeyCode(-7));
        // Message 1 with "1" swaps the bits of -6 and -7. The finally block sends "0" so that
        // other tests see the usual mapping.
        GameView.dispatchMessage(1, "1");
        try {
            assertEquals(128, view.mapKeyCode(-6));
            assertEquals(64, view.mapKeyCode(-7));
        } finally {
            GameView.dispatchMessage(1, "0");
        }
    }

    @Test
    public void hidingTheCanvasPausesTheGame() throws Exception {
        hideAndShowCanvas();
    }

    /** Each step waits until the host has shown the screen and sent the notices before it. */
    static void hideAndShowCanvas() throws Exception {
        // Showing another screen makes the host send hideNotify to the canvas, which sets
        // Game.paused.
        host().setCurrent(new Form("other"));
        waitFor(() -> Game.paused && host().getCurrent() instanceof Form);
        host().setCurrent(Game.mainCanvas);
        waitFor(() -> !Game.paused);
    }
}
