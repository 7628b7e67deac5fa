/*
 * Holds a single public int constant, BUFFER_SIZE, set to 1024.
 */
package app.coach.detail;

public final class CoachDetailConstants {
    public static final int BUFFER_SIZE = 1024;
}
