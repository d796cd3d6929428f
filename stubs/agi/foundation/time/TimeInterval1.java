// Replacement for the core toolkit: a span of time carrying a value.
package agi.foundation.time;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * An immutable span of time, both ends included, that carries a value.
 *
 * @param <T> The type of the value.
 */
public class TimeInterval1<T> extends TimeInterval {
    private final T m_data;

    /**
     * Creates a new instance.
     *
     * @param start The first date.
     * @param stop The last date.
     * @param data The value for the interval.
     */
    public TimeInterval1(@Nonnull JulianDate start, @Nonnull JulianDate stop, T data) {
        super(start, stop);
        m_data = data;
    }

    /**
     * Gets the value for the interval.
     *
     * @return The value.
     */
    public final T getData() {
        return m_data;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && Objects.equals(m_data, ((TimeInterval1<?>) obj).m_data);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(m_data);
    }

    @Override
    public String toString() {
        return super.toString() + " " + m_data;
    }
}
