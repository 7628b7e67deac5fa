package app.coach.evaluation;

public final class CoachEvaluationConstants {

    public static final int PAGE_LIMIT = 1020;

    /**
     * 300 ms is 0.3 seconds.
     */
    public static final int DELAY_MILLIS = 300;
}
