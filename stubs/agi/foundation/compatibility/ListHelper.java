// Replacement for the core toolkit: list helpers.
package agi.foundation.compatibility;

import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
 * Helpers for lists.
 */
public final class ListHelper {
    private ListHelper() {}

    /**
     * Creates a new list holding the items in order.
     *
     * @param items The items.
     * @param <T> The element type.
     * @return A new list.
     */
    @Nonnull
    public static <T> ArrayList<T> create(@Nonnull Iterable<? extends T> items) {
        if (items == null) {
            throw new ArgumentNullException("items");
        }
        ArrayList<T> result = new ArrayList<T>();
        for (T item : items) {
            result.add(item);
        }
        return result;
    }
}
