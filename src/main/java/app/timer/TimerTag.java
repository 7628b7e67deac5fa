/*
 * Holds the single tag string constant used for timer code.
 */
package app.timer;

import org.jetbrains.annotations.NotNull;

/***
 * 计时器 TAG
 * */
public final class TimerTag {
    @NotNull public static final String TAG = "Timer";
}
