// Replacement for the core toolkit: a span of time with both ends included.
package agi.foundation.time;

import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * An immutable span of time from a start to a stop date, both included. It is empty when the stop
 * comes before the start.
 */
public class TimeInterval {
    private static final TimeInterval s_infinite = new TimeInterval(JulianDate.getMinValue(), JulianDate.getMaxValue());

    @Nonnull
    private final JulianDate m_start;
    @Nonnull
    private final JulianDate m_stop;

    /**
     * Creates a new instance.
     *
     * @param start The first date.
     * @param stop The last date.
     */
    public TimeInterval(@Nonnull JulianDate start, @Nonnull JulianDate stop) {
        if (start == null) {
            throw new ArgumentNullException("start");
        }
        if (stop == null) {
            throw new ArgumentNullException("stop");
        }
        m_start = start;
        m_stop = stop;
    }

    /**
     * Gets the interval covering all time, [min, max].
     *
     * @return The infinite interval.
     */
    @Nonnull
    public static TimeInterval getInfinite() {
        return s_infinite;
    }

    /**
     * Gets the first date.
     *
     * @return The start.
     */
    @Nonnull
    public final JulianDate getStart() {
        return m_start;
    }

    /**
     * Gets the last date.
     *
     * @return The stop.
     */
    @Nonnull
    public final JulianDate getStop() {
        return m_stop;
    }

    /**
     * Tells whether the interval holds no date (stop before start).
     *
     * @return true if empty.
     */
    public final boolean getIsEmpty() {
        return m_stop.isBefore(m_start);
    }

    /**
     * Tells whether a date lies in the interval, ends included.
     *
     * @param date The date.
     * @return true if the date is in the interval.
     */
    public final boolean contains(@Nonnull JulianDate date) {
        if (date == null) {
            throw new ArgumentNullException("date");
        }
        return !date.isBefore(m_start) && !date.isAfter(m_stop);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        TimeInterval other = (TimeInterval) obj;
        return m_start.equals(other.m_start) && m_stop.equals(other.m_stop);
    }

    @Override
    public int hashCode() {
        return 31 * m_start.hashCode() + m_stop.hashCode();
    }

    @Override
    public String toString() {
        return "[" + m_start + ", " + m_stop + "]";
    }
}
