/*
 * Immutable value holding one selected id, with value equality on that id.
 */
package app.shop.data;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShopSelectState {
    public final int id;

    public ShopSelectState(int id) {
        this.id = id;
    }

    public final int getSelectedId() {
        return this.id;
    }

    // Bit 0 of mask set means: keep the current id instead of the given one.
    public static ShopSelectState copy$default(ShopSelectState shopSelectState, int id, int mask, Object obj) {
        if ((mask & 1) != 0) {
            id = shopSelectState.id;
        }
        // The trailing Object argument is ignored. For example, with a state of id 5, mask 1 and
        // id 9, the result is a new state with id 5; with mask 0, it has id 9.
        return shopSelectState.copy(id);
    }

    public final int component1() {
        return this.id;
    }

    @NotNull
    public final ShopSelectState copy(int id) {
        return new ShopSelectState(id);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // An identical reference short-circuits to true; otherwise the states are equal only if
        // both are ShopSelectState with the same id.
        if (this != obj) {
            return (obj instanceof ShopSelectState) && this.id == ((ShopSelectState) obj).id;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash comes from the id alone, so equal states always hash the same.
        return Integer.hashCode(this.id);
    }

    @Override
    @NotNull
    public String toString() {
        return "ShopSelectState(id=" + this.id + ")";
    }
}
