// Replacement for the core toolkit: a date as a Julian day number and seconds into that day.
package agi.foundation.time;

import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * An immutable date: a whole Julian day number (days start at noon) and the seconds elapsed
 * in that day, normalised so that {@code 0 <= secondsOfDay < 86400}.
 */
public final class JulianDate implements Comparable<JulianDate> {
    private static final double SecondsPerDay = 86400.0;
    private static final JulianDate s_minValue = new JulianDate(Integer.MIN_VALUE, 0.0);
    private static final JulianDate s_maxValue = new JulianDate(Integer.MAX_VALUE, 0.0);

    private final int m_day;
    private final double m_secondsOfDay;

    /**
     * Creates the date J2000 (Julian day 2451545.0).
     */
    public JulianDate() {
        this(2451545, 0.0);
    }

    /**
     * Creates a date from a total number of Julian days.
     *
     * @param totalDays The Julian day number with its fraction.
     */
    public JulianDate(double totalDays) {
        this(toDay(Math.floor(totalDays)), (totalDays - Math.floor(totalDays)) * SecondsPerDay);
    }

    /**
     * Creates a date from a day and seconds; seconds outside a day move the day.
     *
     * @param day The Julian day number.
     * @param secondsOfDay The seconds elapsed since the start (noon) of that day.
     */
    public JulianDate(int day, double secondsOfDay) {
        if (Double.isNaN(secondsOfDay) || Double.isInfinite(secondsOfDay)) {
            throw new ArgumentException("The seconds must be a finite number.", "secondsOfDay");
        }
        double wholeDays = Math.floor(secondsOfDay / SecondsPerDay);
        double seconds = secondsOfDay - wholeDays * SecondsPerDay;
        if (seconds >= SecondsPerDay) {
            seconds -= SecondsPerDay;
            wholeDays += 1.0;
        }
        if (seconds < 0.0) {
            seconds = 0.0;
        }
        m_day = toDay(day + wholeDays);
        m_secondsOfDay = seconds + 0.0;
    }

    private static int toDay(double day) {
        if (Double.isNaN(day) || day < Integer.MIN_VALUE || day > Integer.MAX_VALUE) {
            throw new ArithmeticException("The date is out of range.");
        }
        return (int) day;
    }

    /**
     * Gets the earliest representable date.
     *
     * @return The earliest date.
     */
    @Nonnull
    public static JulianDate getMinValue() {
        return s_minValue;
    }

    /**
     * Gets the latest representable date.
     *
     * @return The latest date.
     */
    @Nonnull
    public static JulianDate getMaxValue() {
        return s_maxValue;
    }

    /**
     * Gets the Julian day number.
     *
     * @return The day.
     */
    public final int getDay() {
        return m_day;
    }

    /**
     * Gets the seconds elapsed since the start of the day.
     *
     * @return The seconds, in [0, 86400).
     */
    public final double getSecondsOfDay() {
        return m_secondsOfDay;
    }

    /**
     * Gets the Julian day number with its fraction.
     *
     * @return The total days.
     */
    public final double getTotalDays() {
        return m_day + m_secondsOfDay / SecondsPerDay;
    }

    /**
     * Gets the date a number of seconds later.
     *
     * @param seconds The seconds to add (may be negative).
     * @return The new date.
     */
    @Nonnull
    public final JulianDate addSeconds(double seconds) {
        return new JulianDate(m_day, m_secondsOfDay + seconds);
    }

    /**
     * Gets the date a number of days later.
     *
     * @param days The days to add (may be negative or fractional).
     * @return The new date.
     */
    @Nonnull
    public final JulianDate addDays(double days) {
        double whole = Math.floor(days);
        return new JulianDate(toDay(m_day + whole), m_secondsOfDay + (days - whole) * SecondsPerDay);
    }

    /**
     * Gets the seconds from this date to another.
     *
     * @param other The other date.
     * @return {@code other - this}, in seconds.
     */
    public final double secondsDifference(@Nonnull JulianDate other) {
        if (other == null) {
            throw new ArgumentNullException("other");
        }
        return ((long) other.m_day - (long) m_day) * SecondsPerDay + (other.m_secondsOfDay - m_secondsOfDay);
    }

    /**
     * Tells whether this date is earlier than another.
     *
     * @param other The other date.
     * @return true if this date comes first.
     */
    public final boolean isBefore(@Nonnull JulianDate other) {
        return compareTo(other) < 0;
    }

    /**
     * Tells whether this date is later than another.
     *
     * @param other The other date.
     * @return true if this date comes last.
     */
    public final boolean isAfter(@Nonnull JulianDate other) {
        return compareTo(other) > 0;
    }

    @Override
    public int compareTo(@Nonnull JulianDate other) {
        if (other == null) {
            throw new ArgumentNullException("other");
        }
        int result = Integer.compare(m_day, other.m_day);
        return result != 0 ? result : Double.compare(m_secondsOfDay, other.m_secondsOfDay);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof JulianDate)) {
            return false;
        }
        JulianDate other = (JulianDate) obj;
        return m_day == other.m_day && Double.compare(m_secondsOfDay, other.m_secondsOfDay) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * m_day + Double.hashCode(m_secondsOfDay);
    }

    @Override
    public String toString() {
        return m_day + ":" + m_secondsOfDay;
    }
}
