/*
 * Wraps an LCDUI image as a sprite that is either a whole image or a rectangular window into a
 * shared one. Images are decoded from byte arrays and optionally resampled to 150 by 150. split
 * cuts an image into side-by-side frames that share the same Image and differ only in offset and
 * size, and drawClipped shows just that window.
 */
package game.camera;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteImage {

    private Image image;
    public int width, height;
    /**
     * Top-left of the window inside the image; both stay 0 for decoded images.
     */
    private int offsetX, offsetY;

    /**
     * w and h are ignored, and the image is always scaled to 150 by 150.
     */
    public SpriteImage(byte[] data, int w, int h) {
        loadImage(data);
        image = resample(image, 150, 150);
        width = 150;
        height = 150;
    }

    /**
     * Nearest-neighbour scaling: each destination pixel is clipped to 1 by 1, and the whole source
     * is drawn shifted so that source pixel (x*sw)/dstW lands on it. For sw 300, dstW 150 and x
     * 10, the shift is 10-20 = -10, showing source column 20.
     */
    private static Image resample(Image src, int dstW, int dstH) {
        int sw = src.getWidth();
        int sh = src.getHeight();
        Image scaled = Image.createImage(dstW, dstH);
        Graphics g = scaled.getGraphics();

        for (int x = 0; x < dstW; x++) {
            for (int y = 0; y < dstH; y++) {
                g.setClip(x, y, 1, 1);
                g.drawImage(src, x - (x * sw) / dstW, y - (y * sh) / dstH, Graphics.TOP | Graphics.LEFT);
            }
        }

        return scaled;
    }

    public SpriteImage(byte[] data) {
        loadImage(data);
    }

    /**
     * A decoding failure is swallowed and image keeps its old value, null for a new object; the
     * scaling constructor then throws in resample on that null.
     */
    private void loadImage(byte[] data) {
        try {
            image = Image.createImage(data, 0, data.length);
            width = image.getWidth();
            height = image.getHeight();
        } catch (Exception ex) {
        }
    }

    /**
     * Shares src's Image instead of copying pixels; the window starts at srcX, srcY.
     */
    public SpriteImage(SpriteImage src, int srcX, int srcY, int w, int h) {
        width = w;
        height = h;
        image = src.image;
        offsetX = srcX;
        offsetY = srcY;
    }

    /**
     * Every frame spans the full height, so there is one row. cw is width/cols rounded down and
     * the frame count is width/cw, which can exceed cols: width 10 and cols 4 give cw 2 and five
     * frames. A cols of 0, or above width, divides by zero.
     */
    public final SpriteImage[] split(int cols) {
        int cw = width / cols;
        int rh = height;
        int frameCols = width / cw;
        int frameRows = height / rh;

        SpriteImage[] frames = new SpriteImage[frameCols * frameRows];
        int idx = 0;

        for (int row = 0; row < frameRows; row++) {
            for (int col = 0; col < frameCols; col++) {
                frames[idx++] = new SpriteImage(this, col * cw, row * rh, cw, rh);
            }
        }

        return frames;
    }

    /**
     * clipRect intersects with the current clip, so only the part of the window inside it is
     * drawn; the old clip is restored afterwards.
     */
    public final void drawClipped(Graphics g, int x, int y) {
        int oldX = g.getClipX();
        int oldY = g.getClipY();
        int oldW = g.getClipWidth();
        int oldH = g.getClipHeight();

        g.clipRect(x, y, width, height);
        g.drawImage(image, x - offsetX, y - offsetY, Graphics.TOP | Graphics.LEFT);
        g.setClip(oldX, oldY, oldW, oldH);
    }

    /**
     * Draws without clipping, so a window shows the whole shared image shifted by its offset.
     */
    public final void draw(Graphics g, int x, int y) {
        g.drawImage(image, x - offsetX, y - offsetY, Graphics.TOP | Graphics.LEFT);
    }
}
