package game.camera;

/**
 * The photos that the camera screen captures.
 */
public final class Gallery {
    public static SpriteImage photo;
    public static SpriteImage shownPhoto;
}
