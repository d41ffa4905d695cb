/*
 * Holds a width and height, 640 by 480 at start, in public static fields that any code can change.
 */
package unnamed;

public final class FrameSize {
    public static int width = 640;
    public static int height = 480;
}
