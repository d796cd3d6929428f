// Replacement for the core toolkit: primitive comparison helpers.
package agi.foundation.compatibility;

/**
 * Helpers for primitive values.
 */
public final class PrimitiveHelper {
    private PrimitiveHelper() {}

    /**
     * Compares two doubles like {@code ==}, except that NaN equals NaN.
     *
     * @param a The first value.
     * @param b The second value.
     * @return Whether the values are equal.
     */
    public static boolean equals(double a, double b) {
        return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }
}
