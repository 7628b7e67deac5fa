/*
 * Holds one shared constant, PAGE_SIZE, fixed at 120.
 */
package app.yoga.live.remote;

public final class LiveConstants {

    public static final int PAGE_SIZE = 120;
}
