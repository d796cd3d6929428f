// Replacement for the core toolkit: a value with derivatives of another type.
package agi.foundation;

/**
 * A value and its derivatives with respect to time, where the derivatives have their own type.
 *
 * @param <T> The type of the value.
 * @param <TDerivative> The type of the derivatives.
 */
public class Motion2<T, TDerivative> {
    private final T m_value;
    private final Object[] m_derivatives;

    /**
     * Creates a motion holding only a value (order 0).
     *
     * @param value The value.
     */
    public Motion2(T value) {
        this(value, null);
    }

    /**
     * Creates a motion.
     *
     * @param value The value.
     * @param derivatives The first, second, ... derivatives; null means none.
     */
    public Motion2(T value, TDerivative[] derivatives) {
        m_value = value;
        m_derivatives = derivatives == null ? new Object[0] : derivatives.clone();
    }

    /**
     * Gets the value.
     *
     * @return The value.
     */
    public final T getValue() {
        return m_value;
    }

    /**
     * Gets the number of derivatives held.
     *
     * @return The order.
     */
    public final int getOrder() {
        return m_derivatives.length;
    }

    /**
     * Gets the value (index 0) or a derivative (index 1 to {@link #getOrder()}).
     *
     * @param index The index.
     * @return The value or derivative.
     */
    public final Object get(int index) {
        if (index < 0 || index > m_derivatives.length) {
            throw new IndexOutOfBoundsException("index " + index + ", order " + m_derivatives.length);
        }
        return index == 0 ? m_value : m_derivatives[index - 1];
    }
}
