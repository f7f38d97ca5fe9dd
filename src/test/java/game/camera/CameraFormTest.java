/*
 * Drives the camera screen through the running MIDlet. Holding fire makes the game loop open a
 * Form. The Form's first command takes a snapshot of the image file named by camera.image, and the
 * game then shows the canvas again in state 3 and later reaches state 10. All tests share one
 * MIDlet and the static Gallery and CameraForm fields. So each test waits for state 10 and
 * restores camera.image, which leaves the next test the state it expects. Two tests work on
 * GameView and SpriteImage directly, with no camera screen.
 */
package game.camera;

import static game.camera.LauncherTest.host;
import static game.camera.LauncherTest.waitFor;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.ui.CommandUI;

/**
 * The camera screen and the photo, through the running MIDlet and the camera stand-in.
 */
public class CameraFormTest {
    private static final String PICTURE = "stubs/camera.png";

    @BeforeClass
    public static void start() throws Exception {
        // This is set before the MIDlet starts, since the camera player reads the property on each
        // realize and snapshot.
        System.setProperty("camera.image", PICTURE);
        LauncherTest.start();
    }

    /** Holds fire until the camera screen shows. */
    private static Form openCamera() throws Exception {
        // The canvas supplies the FIRE key code, which mapKeyCode turns into bit 16, the bit that
        // Game.run checks.
        int fire = Game.mainCanvas.getKeyCode(Canvas.FIRE);
        host().keyPressed(fire);
        waitFor(() -> host().getCurrent() instanceof Form);
        // The key is released only once the Form is current, because Game.run polls the held key
        // bits each tick.
        host().keyReleased(fire);
        return (Form) host().getCurrent();
    }

    private static Command command() {
        return ((CommandUI) host().getCurrentUI().getCommandsUI().get(0)).getCommand();
    }

    /** Takes the photo, which shows the canvas again in state 3. */
    private static void capture() throws Exception {
        host().commandAction(command(), host().getCurrent());
        // Both conditions are required. State 3 is the one whose timer Game.run counts down to
        // message 23.
        waitFor(() -> host().getCurrent() == Game.mainCanvas && Game.state == 3);
    }

    private static int[] pixels(SpriteImage sprite, int width, int height) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        // A new mutable image starts white, so any pixel the sprite does not cover reads 0xffffff.
        sprite.drawClipped(g, 0, 0);
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, 0, 0, width, height);
        return rgb;
    }

    @Test
    public void fireOpensTheCameraAndCaptureTakesAPhoto() throws Exception {
        Form form = openCamera();
        assertEquals("Camera", form.getTitle());
        assertEquals("Capture", command().getLabel());
        capture();
        assertSame(Gallery.photo, Gallery.shownPhoto);
        assertEquals(150, Gallery.photo.width);
        assertEquals(150, Gallery.photo.height);
        int[] rgb = pixels(Gallery.photo, 150, 150);
        // Row 75 is the middle of the 150-pixel photo, and each index is 75 * 150 + x. The mask
        // drops the alpha byte.
        assertEquals(0xff0000, rgb[75 * 150 + 20] & 0xffffff);
        assertEquals(0x0000ff, rgb[75 * 150 + 130] & 0xffffff);
        // This waits out the state 3 timer so that the next openCamera starts from the canvas.
        waitFor(() -> Game.state == 10);
        assertNotSame(form, openCamera());
        capture();
        waitFor(() -> Game.state == 10);
    }

    @Test
    public void aFormCapturesOnce() throws Exception {
        openCamera();
        capture();
        assertNotNull(Gallery.photo);
        // Message 24 is sent directly, with no key, and it must leave Gallery.photo null.
        GameView.dispatchMessage(24, null);
        assertNull(Gallery.photo);
        // Setting the current canvas again brings a late hideNotify, which pauses the game.
        LauncherTest.hideAndShowCanvas();
        waitFor(() -> Game.state == 10);
    }

    @Test
    public void aMissingCameraImageGivesNoPhoto() throws Exception {
        openCamera();
        // A non-null photo is set first, so the null check proves that the failed capture cleared
        // it.
        Gallery.photo = new SpriteImage(new byte[0]);
        System.setProperty("camera.image", "stubs/missing.png");
        try {
            capture();
            assertNull(Gallery.photo);
        } finally {
            // The property is restored in finally so that later tests have the picture even if the
            // assert fails.
            System.setProperty("camera.image", PICTURE);
        }
        waitFor(() -> Game.state == 10);
    }

    @Test
    public void aCameraThatFailedToOpenOpensWithTheNextForm() throws Exception {
        // As at start, before the first form has set the camera up.
        for (String name : new String[]{"player", "videoControl", "videoItem"}) {
            Field field = CameraForm.class.getDeclaredField(name);
            field.setAccessible(true);
            // Passing null as the target works because these fields are static.
            field.set(null, null);
        }
        System.setProperty("camera.image", "stubs/missing.png");
        try {
            // With the file missing, realize fails, and the Form gets no item.
            assertEquals(0, openCamera().size());
        } finally {
            System.setProperty("camera.image", PICTURE);
        }
        // Capture still returns to the canvas in state 3 when there is no camera.
        capture();
        waitFor(() -> Game.state == 10);
        // With the file back, this new Form sets the camera up and holds one item.
        assertEquals(1, openCamera().size());
        capture();
        waitFor(() -> Game.state == 10);
    }

    @Test
    public void platformNameChoosesTheCapture() throws Exception {
        try {
            // spec and frameSpec hold the same array, so assertSame can tell whether the
            // constructor replaced it.
            int[] spec = GameView.frameSpec = new int[32];
            System.setProperty("microedition.platform", "X7370");
            new GameView();
            assertEquals("capture://video", GameView.captureLocator);
            assertSame(spec, GameView.frameSpec);
            assertTrue(GameView.videoEnabled);

            System.setProperty("microedition.platform", "X6270");
            new GameView();
            assertNotSame(spec, GameView.frameSpec);
            assertFalse(GameView.videoEnabled);
            int fire = Game.mainCanvas.getKeyCode(Canvas.FIRE);
            host().keyPressed(fire);
            waitFor(() -> Game.keys == 16);
            // Fire is held for about three ticks of Game.run, and because video is disabled, no
            // camera screen may appear.
            Thread.sleep(300);
            host().keyReleased(fire);
            assertSame(Game.mainCanvas, host().getCurrent());
        } finally {
            System.clearProperty("microedition.platform");
            // This is reset because GameView statics are shared with the other tests.
            GameView.videoEnabled = true;
        }
    }

    @Test
    public void splitFramesDrawOnlyTheirColumns() throws Exception {
        BufferedImage source = new BufferedImage(100, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            // Row 0 gets blue value x * 2 at column x, which is at most 198, so a pixel's value
            // names its source column.
            source.setRGB(x, 0, x * 2);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(source, "png", png);

        // 100 / 3 rounds down to 33 columns a frame, so frame 1 covers source columns 33 to 65.
        SpriteImage[] frames = new SpriteImage(png.toByteArray()).split(3);
        assertEquals(3, frames.length);
        assertEquals(33, frames[1].width);
        int[] rgb = pixels(frames[1], 40, 1);
        assertEquals(33 * 2, rgb[0] & 0xffffff);
        assertEquals(65 * 2, rgb[32] & 0xffffff);
        // Column 33 of the 40-wide target lies past the frame's width, so it keeps the image's
        // white.
        assertEquals(0xffffff, rgb[33] & 0xffffff);
    }
}
