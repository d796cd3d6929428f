// Replacement for the core toolkit: object comparison helpers.
package agi.foundation.compatibility;

import java.util.Objects;

/**
 * Helpers for comparing objects.
 */
public final class ObjectHelper {
    private ObjectHelper() {}

    /**
     * Tells whether two references are the same object.
     *
     * @param a The first reference.
     * @param b The second reference.
     * @return {@code a == b}.
     */
    public static boolean referenceEquals(Object a, Object b) {
        return a == b;
    }

    /**
     * Tells whether two objects differ, null-safe.
     *
     * @param a The first object.
     * @param b The second object.
     * @return The negation of a null-safe {@code equals}.
     */
    public static boolean notEquals(Object a, Object b) {
        return !Objects.equals(a, b);
    }
}
