/*
 * Stand-in for a phone's camera, a device that the emulator lacks. What it "sees" is the image
 * file that the system property camera.image names; its picture is that file, shown in an
 * ImageItem, and a snapshot is that file's bytes. Without that file, realize fails as a camera
 * that can't be opened does.
 */
package javax.microedition.media;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.media.control.VideoControl;

final class CameraPlayer implements Player, VideoControl {
    private int state = UNREALIZED;

    public Object initDisplayMode(int mode, Object arg) {
        Image image = null;
        try {
            byte[] data = getSnapshot(null);
            image = Image.createImage(data, 0, data.length);
        } catch (Exception ex) {
        }
        return new ImageItem(null, image, Item.LAYOUT_CENTER, null);
    }

    public byte[] getSnapshot(String imageType) throws MediaException {
        try {
            return Files.readAllBytes(Paths.get(System.getProperty("camera.image")));
        } catch (Exception ex) {
            throw new MediaException("No camera image: " + ex);
        }
    }

    public void setDisplayLocation(int x, int y) {
    }

    public void setDisplaySize(int width, int height) {
    }

    public void setVisible(boolean visible) {
    }

    public Control getControl(String type) {
        return type.endsWith("VideoControl") ? this : null;
    }

    public Control[] getControls() {
        return new Control[]{this};
    }

    public void realize() throws MediaException {
        getSnapshot(null);
        state = REALIZED;
    }

    public void prefetch() {
        state = PREFETCHED;
    }

    public void start() {
        state = STARTED;
    }

    public void stop() {
        state = PREFETCHED;
    }

    public void deallocate() {
        state = REALIZED;
    }

    public void close() {
        state = CLOSED;
    }

    public int getState() {
        return state;
    }

    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "image/png";
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }
}
