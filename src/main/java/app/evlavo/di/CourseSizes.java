/*
 * Two compile-time int constants, height and width, with no behavior.
 */
package app.evlavo.di;

public final class CourseSizes {
    public static final int height = 230;
    public static final int width = 270;
}
