// Replacement for the core toolkit: set helpers.
package agi.foundation.compatibility;

import java.util.HashSet;
import java.util.LinkedHashSet;

import javax.annotation.Nonnull;

/**
 * Helpers for sets.
 */
public final class HashSetHelper {
    private HashSetHelper() {}

    /**
     * Creates a set of the distinct items, in first-seen order.
     *
     * @param items The items.
     * @param <T> The element type.
     * @return A new set.
     */
    @Nonnull
    public static <T> HashSet<T> create(@Nonnull Iterable<? extends T> items) {
        if (items == null) {
            throw new ArgumentNullException("items");
        }
        HashSet<T> result = new LinkedHashSet<T>();
        for (T item : items) {
            result.add(item);
        }
        return result;
    }
}
