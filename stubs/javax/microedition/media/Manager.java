/*
 * Stand-in for JSR-135's Manager, which no package registry serves. It replaces the MIDP media
 * subset's Manager from microemu-midp, which gives no player for a capture locator: a capture://
 * locator gives the camera stand-in, and MIDI streams go to microemu-midp's own player.
 */
package javax.microedition.media;

import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager {

    public static Player createPlayer(String locator) throws MediaException {
        if (locator.startsWith("capture://")) {
            return new CameraPlayer();
        }
        throw new MediaException("No player for " + locator);
    }

    public static Player createPlayer(InputStream stream, String type) throws MediaException {
        if (!type.equals("audio/midi")) {
            throw new MediaException("No player for " + type);
        }
        MidiAudioPlayer player = new MidiAudioPlayer();
        player.open(stream, type);
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
