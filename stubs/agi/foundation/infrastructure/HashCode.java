// Replacement for the core toolkit: hash code mixing.
package agi.foundation.infrastructure;

/**
 * Helpers for hash codes.
 */
public final class HashCode {
    private HashCode() {}

    /**
     * Mixes hash codes in an order-sensitive, deterministic way.
     *
     * @param values The hash codes.
     * @return The combined hash code.
     */
    public static int combine(int... values) {
        int result = 17;
        for (int value : values) {
            result = result * 31 + value;
        }
        return result;
    }
}
