/*
 * Each call to play first runs stop, so at most one player is held in the static field. If the
 * resource is missing or creating or starting the player throws, play leaves the field null and
 * isPlaying then returns false.
 */
package game.camera;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the MIDI resource /<id>.mid, one sound at a time.
 */
public final class Sound {
    private static Player player;

    public static void play(int id) {
        stop();
        try {
            InputStream in = Sound.class.getResourceAsStream("/" + id + ".mid");
            if (in != null) {
                player = Manager.createPlayer(in, "audio/midi");
                player.start();
            }
        } catch (Exception ex) {
        }
    }

    public static void stop() {
        try {
            if (player != null) {
                player.stop();
                player.close();
            }
        } catch (Exception ex) {
        }
        // This is cleared even when stop or close throws, so a failed player is never kept or
        // reported as playing.
        player = null;
    }

    public static boolean isPlaying() {
        return player != null && player.getState() == Player.STARTED;
    }
}
