// Replacement for the core toolkit: a sorted set of disjoint time intervals.
package agi.foundation.time;

import agi.foundation.compatibility.ArgumentNullException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A set of disjoint, non-empty time intervals in time order. Added intervals that overlap or
 * touch are merged.
 */
public class TimeIntervalCollection implements Iterable<TimeInterval> {
    private final List<TimeInterval> m_intervals = new ArrayList<TimeInterval>();

    /**
     * Creates an empty collection.
     */
    public TimeIntervalCollection() {}

    /**
     * Creates a collection holding the one interval [min, max].
     *
     * @return A new collection covering all time.
     */
    @Nonnull
    public static TimeIntervalCollection getInfinite() {
        TimeIntervalCollection result = new TimeIntervalCollection();
        result.add(TimeInterval.getInfinite());
        return result;
    }

    /**
     * Adds the dates of an interval, merging it with those it overlaps or touches. An empty
     * interval adds nothing.
     *
     * @param interval The interval.
     */
    public final void add(@Nonnull TimeInterval interval) {
        if (interval == null) {
            throw new ArgumentNullException("interval");
        }
        if (interval.getIsEmpty()) {
            return;
        }
        JulianDate start = interval.getStart();
        JulianDate stop = interval.getStop();
        List<TimeInterval> before = new ArrayList<TimeInterval>();
        List<TimeInterval> after = new ArrayList<TimeInterval>();
        for (TimeInterval existing : m_intervals) {
            if (existing.getStop().isBefore(start)) {
                before.add(existing);
            } else if (existing.getStart().isAfter(stop)) {
                after.add(existing);
            } else {
                if (existing.getStart().isBefore(start)) {
                    start = existing.getStart();
                }
                if (existing.getStop().isAfter(stop)) {
                    stop = existing.getStop();
                }
            }
        }
        m_intervals.clear();
        m_intervals.addAll(before);
        m_intervals.add(new TimeInterval(start, stop));
        m_intervals.addAll(after);
    }

    /**
     * Tells whether a date lies in one of the intervals.
     *
     * @param date The date.
     * @return true if the date is covered.
     */
    public final boolean contains(@Nonnull JulianDate date) {
        if (date == null) {
            throw new ArgumentNullException("date");
        }
        for (TimeInterval interval : m_intervals) {
            if (interval.contains(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the dates covered by both this collection and another.
     *
     * @param other The other collection.
     * @return A new collection.
     */
    @Nonnull
    public final TimeIntervalCollection intersect(@Nonnull TimeIntervalCollection other) {
        if (other == null) {
            throw new ArgumentNullException("other");
        }
        TimeIntervalCollection result = new TimeIntervalCollection();
        for (TimeInterval a : m_intervals) {
            for (TimeInterval b : other.m_intervals) {
                JulianDate start = a.getStart().isAfter(b.getStart()) ? a.getStart() : b.getStart();
                JulianDate stop = a.getStop().isBefore(b.getStop()) ? a.getStop() : b.getStop();
                result.add(new TimeInterval(start, stop));
            }
        }
        return result;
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
    public final TimeInterval get(int index) {
        return m_intervals.get(index);
    }

    /**
     * Tells whether the collection covers no date.
     *
     * @return true if there is no interval.
     */
    public final boolean getIsEmpty() {
        return m_intervals.isEmpty();
    }

    /**
     * Tells whether the collection covers all time, [min, max].
     *
     * @return true if infinite.
     */
    public final boolean getIsInfinite() {
        return m_intervals.size() == 1 && m_intervals.get(0).equals(TimeInterval.getInfinite());
    }

    @Override
    public Iterator<TimeInterval> iterator() {
        return Collections.unmodifiableList(m_intervals).iterator();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TimeIntervalCollection && m_intervals.equals(((TimeIntervalCollection) obj).m_intervals);
    }

    @Override
    public int hashCode() {
        return m_intervals.hashCode();
    }

    @Override
    public String toString() {
        return m_intervals.toString();
    }
}
