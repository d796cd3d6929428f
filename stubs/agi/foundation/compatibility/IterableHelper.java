// Replacement for the core toolkit: query-style helpers over iterables.
package agi.foundation.compatibility;

import agi.foundation.TypeLiteral;

import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
 * Projection, filtering, flattening, type filtering and concatenation of iterables, keeping
 * source order. Results are computed at once.
 */
public final class IterableHelper {
    private IterableHelper() {}

    /**
     * Maps each element.
     *
     * @param source The elements.
     * @param selector The mapping.
     * @param <TSource> The element type.
     * @param <TResult> The result type.
     * @return The mapped elements.
     */
    @Nonnull
    public static <TSource, TResult> Iterable<TResult> select(@Nonnull Iterable<TSource> source,
                                                              @Nonnull Func2<TSource, TResult> selector) {
        checkNotNull(source, "source");
        checkNotNull(selector, "selector");
        ArrayList<TResult> result = new ArrayList<TResult>();
        for (TSource item : source) {
            result.add(selector.invoke(item));
        }
        return result;
    }

    /**
     * Keeps the elements for which a predicate is true.
     *
     * @param source The elements.
     * @param predicate The predicate.
     * @param <T> The element type.
     * @return The kept elements.
     */
    @Nonnull
    public static <T> Iterable<T> where(@Nonnull Iterable<T> source, @Nonnull Func2<T, Boolean> predicate) {
        checkNotNull(source, "source");
        checkNotNull(predicate, "predicate");
        ArrayList<T> result = new ArrayList<T>();
        for (T item : source) {
            if (Boolean.TRUE.equals(predicate.invoke(item))) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Maps each element to several and joins them.
     *
     * @param source The elements.
     * @param selector The mapping; a null result adds nothing.
     * @param <TSource> The element type.
     * @param <TResult> The result type.
     * @return The joined results.
     */
    @Nonnull
    public static <TSource, TResult> Iterable<TResult> selectMany(@Nonnull Iterable<TSource> source,
                                                                  @Nonnull Func2<TSource, Iterable<TResult>> selector) {
        checkNotNull(source, "source");
        checkNotNull(selector, "selector");
        ArrayList<TResult> result = new ArrayList<TResult>();
        for (TSource item : source) {
            Iterable<TResult> items = selector.invoke(item);
            if (items != null) {
                for (TResult r : items) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    /**
     * Keeps the elements that are instances of a type; nulls are dropped.
     *
     * @param type The type.
     * @param source The elements.
     * @param <T> The type.
     * @return The kept elements.
     */
    @Nonnull
    public static <T> Iterable<T> ofType(@Nonnull TypeLiteral<T> type, @Nonnull Iterable<?> source) {
        checkNotNull(type, "type");
        checkNotNull(source, "source");
        Class<T> cls = type.getType();
        ArrayList<T> result = new ArrayList<T>();
        for (Object item : source) {
            if (cls.isInstance(item)) {
                result.add(cls.cast(item));
            }
        }
        return result;
    }

    /**
     * Joins two sequences.
     *
     * @param first The first elements.
     * @param second The elements that follow.
     * @param <T> The element type.
     * @return The joined elements.
     */
    @Nonnull
    public static <T> Iterable<T> concat(@Nonnull Iterable<T> first, @Nonnull Iterable<T> second) {
        checkNotNull(first, "first");
        checkNotNull(second, "second");
        ArrayList<T> result = new ArrayList<T>();
        for (T item : first) {
            result.add(item);
        }
        for (T item : second) {
            result.add(item);
        }
        return result;
    }

    private static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new ArgumentNullException(name);
        }
    }
}
