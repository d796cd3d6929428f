// Replacement for the core toolkit: helpers over groups of evaluators.
package agi.foundation.infrastructure;

import agi.foundation.Evaluator;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Helpers for working with several evaluators at once.
 */
public final class EvaluatorHelper {
    private EvaluatorHelper() {}

    /**
     * Replaces each element of a list, in place, with the copy the context holds for it.
     *
     * @param list The list.
     * @param context The context of the copy.
     * @param <T> The element type.
     */
    public static <T> void updateCollectionReferences(@Nonnull List<T> list, @Nonnull CopyContext context) {
        if (list == null) {
            throw new ArgumentNullException("list");
        }
        if (context == null) {
            throw new ArgumentNullException("context");
        }
        for (int i = 0; i < list.size(); ++i) {
            list.set(i, context.updateReference(list.get(i)));
        }
    }

    /**
     * Disposes every non-null item.
     *
     * @param items The items.
     */
    public static void dispose(@Nonnull Iterable<? extends IDisposable> items) {
        if (items == null) {
            throw new ArgumentNullException("items");
        }
        for (IDisposable item : items) {
            if (item != null) {
                item.dispose();
            }
        }
    }

    /**
     * Gets the part of the considered intervals during which every evaluator is available.
     *
     * @param consideredIntervals The intervals of interest.
     * @param evaluators The evaluators.
     * @return The intervals during which all are available.
     */
    public static TimeIntervalCollection getAvailabilityIntervals(@Nonnull TimeIntervalCollection consideredIntervals,
                                                                  @Nonnull Iterable<? extends Evaluator<?>> evaluators) {
        if (consideredIntervals == null) {
            throw new ArgumentNullException("consideredIntervals");
        }
        if (evaluators == null) {
            throw new ArgumentNullException("evaluators");
        }
        TimeIntervalCollection result = consideredIntervals;
        for (Evaluator<?> evaluator : evaluators) {
            result = result.intersect(evaluator.getAvailabilityIntervals(result));
        }
        return result;
    }

    /**
     * Gets the part of the considered intervals during which every evaluator is available.
     *
     * @param consideredIntervals The intervals of interest.
     * @param evaluators The evaluators.
     * @return The intervals during which all are available.
     */
    public static TimeIntervalCollection getAvailabilityIntervals(@Nonnull TimeIntervalCollection consideredIntervals,
                                                                  @Nonnull Evaluator<?>... evaluators) {
        return getAvailabilityIntervals(consideredIntervals, Arrays.asList(evaluators));
    }

    /**
     * Tells whether every evaluator is available at a date.
     *
     * @param date The date.
     * @param evaluators The evaluators.
     * @return true if all are available.
     */
    public static boolean allEvaluatorsAreAvailable(@Nonnull JulianDate date, @Nonnull Iterable<? extends Evaluator<?>> evaluators) {
        for (Evaluator<?> evaluator : evaluators) {
            if (!evaluator.isAvailable(date)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells whether every evaluator is available at a date.
     *
     * @param date The date.
     * @param evaluators The evaluators.
     * @return true if all are available.
     */
    public static boolean allEvaluatorsAreAvailable(@Nonnull JulianDate date, @Nonnull Evaluator<?>... evaluators) {
        return allEvaluatorsAreAvailable(date, Arrays.asList(evaluators));
    }

    /**
     * Tells whether any evaluator varies with time.
     *
     * @param evaluators The evaluators.
     * @return true if at least one varies with time.
     */
    public static boolean anyEvaluatorIsTimeVarying(@Nonnull Iterable<? extends Evaluator<?>> evaluators) {
        for (Evaluator<?> evaluator : evaluators) {
            if (evaluator.getIsTimeVarying()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells whether any evaluator varies with time.
     *
     * @param evaluators The evaluators.
     * @return true if at least one varies with time.
     */
    public static boolean anyEvaluatorIsTimeVarying(@Nonnull Evaluator<?>... evaluators) {
        return anyEvaluatorIsTimeVarying(Arrays.asList(evaluators));
    }

    /**
     * Tells whether every evaluator is thread safe.
     *
     * @param evaluators The evaluators.
     * @return true if all are thread safe.
     */
    public static boolean allEvaluatorsAreThreadSafe(@Nonnull Iterable<? extends Evaluator<?>> evaluators) {
        for (Evaluator<?> evaluator : evaluators) {
            if (!evaluator.getIsThreadSafe()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells whether every evaluator is thread safe.
     *
     * @param evaluators The evaluators.
     * @return true if all are thread safe.
     */
    public static boolean allEvaluatorsAreThreadSafe(@Nonnull Evaluator<?>... evaluators) {
        return allEvaluatorsAreThreadSafe(Arrays.asList(evaluators));
    }
}
