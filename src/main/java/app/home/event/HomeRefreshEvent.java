/*
 * Immutable value carrying an optional recommend id and a refresh flag. Two events are equal when
 * both fields match, and hashCode and toString are built from the same two fields. copy and
 * copy$default make modified duplicates without changing the original.
 */
package app.home.event;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeRefreshEvent {
    @Nullable
    public final String recommendId;

    public final boolean refresh;

    public HomeRefreshEvent(@Nullable String recommendId, boolean refresh) {
        this.recommendId = recommendId;
        this.refresh = refresh;
    }

    @Nullable
    public final String getRecommendId() {
        return this.recommendId;
    }

    public final boolean isRefresh() {
        return this.refresh;
    }

    // Each set bit in mask keeps the source instance's value for that field.
    public static HomeRefreshEvent copy$default(HomeRefreshEvent homeRefreshEvent, String recommendId, boolean refresh, int mask, Object obj) {
        // With mask 3 both arguments are ignored and the result equals the source event. With mask
        // 2 the given recommendId is used and the source's refresh is kept.
        if ((mask & 1) != 0) {
            recommendId = homeRefreshEvent.recommendId;
        }
        if ((mask & 2) != 0) {
            refresh = homeRefreshEvent.refresh;
        }
        return homeRefreshEvent.copy(recommendId, refresh);
    }

    @NotNull
    public final HomeRefreshEvent copy(@Nullable String recommendId, boolean refresh) {
        return new HomeRefreshEvent(recommendId, refresh);
    }

    /**
     * Returns the same field as getRecommendId, so the two accessors can be used interchangeably.
     */
    @Nullable
    public final String getRecommendIdRaw() {
        return this.recommendId;
    }

    public final boolean getRefresh() {
        return this.refresh;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (obj instanceof HomeRefreshEvent) {
                HomeRefreshEvent homeRefreshEvent = (HomeRefreshEvent) obj;
                // Intrinsics.areEqual is null-safe, so two events that both have a null
                // recommendId compare equal on that field.
                if (Intrinsics.areEqual(this.recommendId, homeRefreshEvent.recommendId)) {
                    if (this.refresh == homeRefreshEvent.refresh) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String recommendId = this.recommendId;
        // The hash is the id's hash (or 0 for null) times 31, plus 1 or 0 for the flag. For
        // example, a null id with refresh true gives 0 * 31 + 1 = 1.
        int hashCode = (recommendId != null ? recommendId.hashCode() : 0) * 31;
        boolean refresh = this.refresh;
        int refreshHash = refresh ? 1 : 0;
        if (refreshHash != 0) {
            refreshHash = 1;
        }
        return hashCode + refreshHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "HomeRefreshEvent(recommendId=" + this.recommendId + ", refresh=" + this.refresh + ")";
    }
}
