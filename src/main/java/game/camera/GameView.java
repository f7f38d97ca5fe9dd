/*
 * Full-screen canvas that turns key events into a bit mask in Game.keys and routes numeric call
 * and message ids to sound, launcher and camera handlers. Pressed keys set a bit and released keys
 * clear it, both through mapKeyCode, whose soft-key bits follow softKeysSwapped. The constructor
 * tunes static settings for the device: it may replace captureLocator, frameSpec and videoEnabled.
 * CameraForm reads captureLocator when it first builds its player, so a GameView should exist
 * before the camera opens.
 */
package game.camera;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.Launcher;

public class GameView extends GameCanvas {
    public static boolean videoEnabled = true;
    public static String captureLocator = "capture://image";
    public static boolean mirrored = false;
    public static final int[] defaultKeyMap = new int[]{1, 10, 1, 0, 0, 0, 0, 0};
    public static boolean softKeysSwapped = false;
    public static int[] layoutIndices = new int[]{0, 0, 0, 0, 0, 1, 1, 1};
    public static boolean[] keyDown = new boolean[]{false, false, false, false, false, false, false, false};
    public static final Font[] fonts = new Font[]{
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL)
    };
    /**
     * Thirty-two entries in groups of four; altFrameSpec differs only in each fourth entry, 3
     * instead of 1.
     */
    public static int[] frameSpec = new int[]{
        15, 0, 0, 1, 15, 0, 0, 1, 15, 0, 0, 1, 15, 0, 0, 1,
        15, 0, 0, 1, 15, 0, 0, 1, 15, 0, 0, 1, 15, 0, 0, 1
    };

    private static int[] altFrameSpec = new int[]{
        15, 0, 0, 3, 15, 0, 0, 3, 15, 0, 0, 3, 15, 0, 0, 3,
        15, 0, 0, 3, 15, 0, 0, 3, 15, 0, 0, 3, 15, 0, 0, 3
    };

    public static final int[] colorPairs = new int[]{
        0, 0, 1, 0xffffff, 2, 0xffffff, 3, 0,
        4, 0, 5, 0xffffff, 6, 0xffffff, 7, 0xffffff
    };
    public static final int[] keyCodes = new int[]{
        65615, 65616, 65617, 65618, 65619, 65620, 65621, 65622, 65623, 65624
    };
    public static final int[] keyPairs = new int[]{
        0, -1, 1, -1, 2, -1, 3, -1, 4, -1, 5, -1, 6, -1, 7, -1
    };

    public GameView() {
        super(false);
        setFullScreenMode(true);

        // The platform string is matched by substring. Any occurrence of 73, 93 or 90 selects the
        // video capture locator and keeps frameSpec; otherwise, including a null string, frameSpec
        // becomes altFrameSpec.
        String platform = Launcher.getProperty("microedition.platform");
        if (platform != null && (platform.indexOf("73") != -1 || platform.indexOf("93") != -1 || platform.indexOf("90") != -1)) {
            captureLocator = "capture://video";
        } else {
            frameSpec = altFrameSpec;
        }

        // Independently of the check above, a platform containing 6270 turns videoEnabled off.
        if ((platform != null) && (platform.indexOf("6270") != -1)) {
            videoEnabled = false;
        }
    }

    /**
     * paint adds nothing; the screen shows what refresh last pushed from the off-screen buffer
     * with flushGraphics.
     */
    public void paint(Graphics g) {
    }

    public static int dispatchCode(int id) {
        return dispatchCall(id, 0);
    }

    /**
     * Id 1 stops sound, 2 reports 1 while sound plays and 0 otherwise, and 3 plays param; every
     * other id returns 0, as do ids 1 and 3.
     */
    public static int dispatchCall(int id, int param) {
        switch (id) {
            case 1:
                Sound.stop();
                break;
            case 2:
                return (Sound.isPlaying()) ? 1 : 0;
            case 3:
                Sound.play(param);
                break;
        }
        return 0;
    }

    /**
     * Returns 0 in all cases. Id 1 needs a non-null param, since it calls equals on it, and only
     * "1" swaps the soft keys. Ids 22 to 24 ignore param and forward the same code to
     * CameraForm.dispatch.
     */
    public static int dispatchMessage(int id, String param) {
        switch (id) {
            case 1:
                softKeysSwapped = param.equals("1");
                break;
            case 0:
                Launcher.handleRequest(param);
                break;
            case 22:
                CameraForm.dispatch(22);
                break;
            case 23:
                CameraForm.dispatch(23);
                break;
            case 24:
                CameraForm.dispatch(24);
                break;
        }
        return 0;
    }

    public void refresh() {
        flushGraphics();
    }

    /**
     * A press ORs the key's bit in and a release masks it out, so several keys can be held at
     * once; codes mapped to 0 leave Game.keys unchanged.
     */
    protected void keyPressed(int code) {
        Game.keys |= mapKeyCode(code);
    }

    protected void keyReleased(int code) {
        Game.keys &= ~mapKeyCode(code);
    }

    /**
     * Hiding pauses the game and records the hide; showing only unpauses, so wasHidden stays set
     * until other code clears it.
     */
    public void hideNotify() {
        Game.wasHidden = true;
        Game.paused = true;
    }

    public void showNotify() {
        Game.paused = false;
    }

    /**
     * Explicit codes are tested before game actions, so KEY_NUM2 gives 1 without asking
     * getGameAction. Directions use 1, 2, 4 and 8; fire and 5 use 16; soft keys use 64 and 128;
     * the other digits use 256 to 2048; star uses 4096 and pound 16384. Anything unknown gives
     * 8192.
     */
    public final int mapKeyCode(int code) {
        // Codes -36 and -37 map to no bit at all.
        if (code == -36 || code == -37) {
            return 0;
        }
        if (code == KEY_NUM5) {
            return 16;
        }
        if (code == -6) {
            // When softKeysSwapped is set (message 1 with "1"), the two soft-key bits trade places,
            // so -6 yields 128 instead of 64.
            if (softKeysSwapped) return 128;
            return 64;
        }
        if (code == -7) {
            if (softKeysSwapped) return 64;
            return 128;
        }
        if (code == KEY_NUM2) return 1;
        if (code == KEY_NUM8) return 2;
        if (code == KEY_NUM4) return 4;
        if (code == KEY_NUM6) return 8;
        if (code == KEY_NUM1) return 256;
        if (code == KEY_NUM3) return 512;
        if (code == KEY_NUM7) return 1024;
        if (code == KEY_NUM9) return 2048;
        if (code == KEY_STAR) return 4096;
        if (code == KEY_POUND) return 16384;

        // getGameAction throws for a code the device does not know; that case and any unmatched
        // action fall through to 8192.
        try {
            switch (getGameAction(code)) {
                case UP:
                    return 1;
                case LEFT:
                    return 4;
                case DOWN:
                    return 2;
                case RIGHT:
                    return 8;
                case FIRE:
                    return 16;
            }
        } catch (Exception exception) {
        }
        return 8192;
    }
}
