/*
 * Shows a live camera preview on a form and turns one still from it into the game's gallery photo.
 * Requests arrive as action codes through dispatch. Code 22 opens the form. The capture command
 * leads, via a worker thread and GameView.dispatchMessage, to code 24, which takes the snapshot
 * and returns to the main canvas. Code 23 stops the player and restores the canvas. All state is
 * static, so the open form is tracked through instance, and every form shares the one player.
 */
package game.camera;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.GUIControl;
import javax.microedition.media.control.VideoControl;

public final class CameraForm implements Runnable, CommandListener {

    private static VideoControl videoControl;
    private static Player player;
    private static CameraForm instance;

    /**
     * Set by the first snapshot of the current form and reset by the constructor, so each form
     * yields at most one capture.
     */
    private static boolean snapshotTaken = false;
    private static Form form;
    private static Item videoItem;
    private static Command captureCommand;

    public CameraForm() {
        snapshotTaken = false;
        form = new Form(Game.texts[214]);

        try {
            instance = this;

            captureCommand = new Command(Game.texts[215], Command.SCREEN, 0);
            form.addCommand(captureCommand);
            form.setCommandListener(instance);

            // The player is created and realized until that succeeds, then kept across forms, so
            // later forms reuse the same player, control and video item.
            try {
                if (player == null) {
                    player = Manager.createPlayer(GameView.captureLocator);
                    player.realize();
                    videoControl = (VideoControl) player.getControl("VideoControl");
                    videoItem = (Item) videoControl.initDisplayMode(GUIControl.USE_GUI_PRIMITIVE, null);
                }

                // An item can belong to only one form, so this append needs release to have
                // emptied the previous form.
                form.append(videoItem);

                videoControl.setDisplayLocation(0, 0);
                // The preview is 180 by 180 at the form's top-left, while snapshots are later
                // scaled to 150 by 150.
                videoControl.setDisplaySize(180, 180);

                player.start();

                videoControl.setVisible(true);

                try {
                    // Waits briefly after starting the preview, then hints a collection; an
                    // interruption here is ignored.
                    Thread.sleep(300l);
                    System.gc();
                } catch (Exception ex) {
                }
            } catch (Exception ex) {
                // A player whose setup failed is closed and dropped, so the next form tries again.
                if (videoItem == null && player != null) {
                    player.close();
                    player = null;
                }
            }

            // The form is shown even when player setup failed, leaving it without a preview.
            Game.display.setCurrent(form);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each known action code drives one step; any other code does nothing.
     */
    public static void dispatch(int action)  {
        switch (action) {
            case 24:
                // takeSnapshot gives null on failure or on a second call for the same form, so
                // both gallery fields may then be null.
                Gallery.shownPhoto = Gallery.photo = takeSnapshot();
                Game.display.setCurrent(Game.mainCanvas);
                Game.paused = false;
                Game.state = 3;
                Game.resetKeys();
                Game.stateTimer = 10;
                Game.stateStep = 1;
                break;
            case 22:
                // Opening is ignored while a form is tracked; instance stays set after action 24
                // too, so a new form needs action 23 first.
                if (instance == null) {

                    new CameraForm();
                    Game.resetKeys();
                }
                break;

            case 23:
                Game.resetKeys();
                Game.state = 10;

                try {
                    // Clearing instance before release lets a later 22 open a fresh form even if
                    // release throws.
                    instance = null;

                    release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Game.restoreCanvas();
                Game.mainCanvas.refresh();
                break;
        }
    }

    /**
     * Decodes one preview still into a 150 by 150 sprite, or returns null if the form already
     * captured, the snapshot is null or anything throws.
     */
    private static SpriteImage takeSnapshot() {
        try {
            if (snapshotTaken) {
                return null;
            }

            snapshotTaken = true;

            // A null encoding asks the player for its default image format.
            byte[] raw = videoControl.getSnapshot(null);
            if (raw == null) {
                return null;
            }

            return new SpriteImage(raw, 150, 150);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Stops but does not close the player, so the next form can start it again. The inner catch
     * keeps a failing stop, including one on a null player, from skipping the form cleanup.
     */
    private static void release()  {
        try {
            try {
                player.stop();
            } catch (Exception ex) {
            }

            // Removing the items frees the shared video item so the next form can append it.
            form.deleteAll();
            form = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Any command on the form starts a capture on a new thread unless this form already took its
     * snapshot.
     */
    public final void commandAction(Command c, Displayable d) {
        if (!snapshotTaken) {
            new Thread(this).start();

            Game.paused = false;
        }
    }

    /**
     * Routes the capture through GameView.dispatchMessage, which calls dispatch(24); being
     * synchronized, two runs on the same form execute one after the other.
     */
    public final synchronized void run() {
        if (!snapshotTaken) {
            try {
                GameView.dispatchMessage(24, null);
            } catch (Exception ex) {
            }
        }
    }

}
