/*
 * Holds a single public string constant used as an event name.
 */
package app.live.di;

import androidx.annotation.NonNull;

/**
 * @description 直播事件名
 */
public final class LiveEvents {
    @NonNull
    public static final String buyLiveEvent = "BUY_LIVE_EVENT";
}
