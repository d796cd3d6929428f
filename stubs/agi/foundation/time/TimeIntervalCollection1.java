// Replacement for the core toolkit: time-ordered intervals, each carrying a value.
package agi.foundation.time;

import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.ArgumentNullException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Disjoint, non-empty time intervals in time order, each carrying a value.
 *
 * @param <T> The type of the values.
 */
public class TimeIntervalCollection1<T> implements Iterable<TimeInterval1<T>> {
    private final List<TimeInterval1<T>> m_intervals = new ArrayList<TimeInterval1<T>>();

    /**
     * Creates an empty collection.
     */
    public TimeIntervalCollection1() {}

    /**
     * Creates a collection holding the same intervals as another.
     *
     * @param existing The collection to copy.
     */
    public TimeIntervalCollection1(@Nonnull TimeIntervalCollection1<T> existing) {
        if (existing == null) {
            throw new ArgumentNullException("existing");
        }
        m_intervals.addAll(existing.m_intervals);
    }

    /**
     * Creates a collection with one interval covering all time.
     *
     * @param data The value for all time.
     * @param <T> The type of the value.
     * @return A new collection.
     */
    @Nonnull
    public static <T> TimeIntervalCollection1<T> createInfinite(T data) {
        TimeIntervalCollection1<T> result = new TimeIntervalCollection1<T>();
        result.add(new TimeInterval1<T>(JulianDate.getMinValue(), JulianDate.getMaxValue(), data));
        return result;
    }

    /**
     * Adds an interval in time order. An empty interval adds nothing.
     *
     * @param interval The interval.
     * @throws ArgumentException When it overlaps an interval already held.
     */
    public final void add(@Nonnull TimeInterval1<T> interval) {
        if (interval == null) {
            throw new ArgumentNullException("interval");
        }
        if (interval.getIsEmpty()) {
            return;
        }
        int index = 0;
        for (TimeInterval1<T> existing : m_intervals) {
            if (existing.getStop().isBefore(interval.getStart())) {
                ++index;
            } else if (existing.getStart().isAfter(interval.getStop())) {
                break;
            } else {
                throw new ArgumentException("The interval overlaps an interval already in the collection.", "interval");
            }
        }
        m_intervals.add(index, interval);
    }

    /**
     * Gets the interval containing a date.
     *
     * @param date The date.
     * @return The interval, or null if no interval contains the date.
     */
    public final TimeInterval1<T> findIntervalContainingDate(@Nonnull JulianDate date) {
        if (date == null) {
            throw new ArgumentNullException("date");
        }
        for (TimeInterval1<T> interval : m_intervals) {
            if (interval.contains(date)) {
                return interval;
            }
        }
        return null;
    }

    /**
     * Tells whether a date lies in one of the intervals.
     *
     * @param date The date.
     * @return true if the date is covered.
     */
    public final boolean contains(@Nonnull JulianDate date) {
        return findIntervalContainingDate(date) != null;
    }

    /**
     * Gets the same intervals without their values.
     *
     * @return A new collection.
     */
    @Nonnull
    public final TimeIntervalCollection removeData() {
        TimeIntervalCollection result = new TimeIntervalCollection();
        for (TimeInterval1<T> interval : m_intervals) {
            result.add(new TimeInterval(interval.getStart(), interval.getStop()));
        }
        return result;
    }

    /**
     * Tells whether the intervals cover all time.
     *
     * @return true if infinite.
     */
    public final boolean getIsInfinite() {
        return removeData().getIsInfinite();
    }

    /**
     * Gets the number of intervals.
     *
     * @return The number of intervals.
     */
    public final int size() {
        return m_intervals.size();
    }

    /**
     * Gets an interval by index, in time order.
     *
     * @param index The index.
     * @return The interval.
     */
    @Nonnull
    public final TimeInterval1<T> get(int index) {
        return m_intervals.get(index);
    }

    @Override
    public Iterator<TimeInterval1<T>> iterator() {
        return Collections.unmodifiableList(m_intervals).iterator();
    }

    @Override
    public String toString() {
        return m_intervals.toString();
    }
}
