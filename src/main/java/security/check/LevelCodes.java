/*
 * Integer level constants; LEVEL_1 matches the review annotations' default level.
 */
package security.check;

public class LevelCodes {
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
}
