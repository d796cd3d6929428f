// Replacement for the core toolkit: a value with its derivatives (here the value alone).
package agi.foundation;

/**
 * A value and its derivatives with respect to time, all of one type.
 *
 * @param <T> The type of the value.
 */
public class Motion1<T> {
    private final T m_value;

    /**
     * Creates a motion holding only a value (order 0).
     *
     * @param value The value.
     */
    public Motion1(T value) {
        m_value = value;
    }

    /**
     * Gets the value.
     *
     * @return The value.
     */
    public final T getValue() {
        return m_value;
    }
}
