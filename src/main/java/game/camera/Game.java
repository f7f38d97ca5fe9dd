package game.camera;

import javax.microedition.lcdui.Display;

/**
 * Static game state, and the loop that turns held keys and the state timer into message ids.
 */
public final class Game implements Runnable {
    public static String[] texts;
    public static Display display;
    public static GameView mainCanvas;
    public static boolean paused = false;
    public static boolean wasHidden = false;
    public static int state = 0;
    public static int stateTimer = 0;
    public static int stateStep = 0;
    /** The bits that GameView.mapKeyCode gives for the keys held now. */
    public static int keys = 0;

    public static void resetKeys() {
        keys = 0;
    }

    /**
     * Setting the current screen again would bring a late hideNotify, so a canvas that is already
     * current is left alone.
     */
    public static void restoreCanvas() {
        if (display.getCurrent() != mainCanvas) {
            display.setCurrent(mainCanvas);
        }
    }

    /**
     * One tick about every 100 ms: fire opens the camera, and state 3 closes it when its timer
     * runs out.
     */
    public void run() {
        while (true) {
            try {
                Thread.sleep(100l);
            } catch (Exception ex) {
            }
            if (paused) {
                continue;
            }
            if ((keys & 16) != 0 && GameView.videoEnabled) {
                GameView.dispatchMessage(22, null);
            }
            if (state == 3 && (stateTimer -= stateStep) <= 0) {
                GameView.dispatchMessage(23, null);
            }
        }
    }
}
