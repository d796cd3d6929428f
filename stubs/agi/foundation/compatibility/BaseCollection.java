// Replacement for the core toolkit: an ordered, growable list.
package agi.foundation.compatibility;

import java.util.ArrayList;

/**
 * An ordered, growable list that keeps insertion order.
 *
 * @param <T> The element type.
 */
public class BaseCollection<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty collection.
     */
    public BaseCollection() {}
}
