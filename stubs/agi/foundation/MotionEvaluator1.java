// Replacement for the core toolkit: an evaluator of a value with derivatives of the value's own type.
package agi.foundation;

import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.JulianDate;

import javax.annotation.Nonnull;

/**
 * Computes a value and its derivatives of the value's own type for a given date.
 *
 * @param <T> The type of the value.
 */
public abstract class MotionEvaluator1<T> extends Evaluator<T> {
    /**
     * Creates a new instance.
     *
     * @param group The group that owns this evaluator.
     */
    protected MotionEvaluator1(@Nonnull EvaluatorGroup group) {
        super(group);
    }

    /**
     * Creates a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected MotionEvaluator1(@Nonnull MotionEvaluator1<T> existingInstance, @Nonnull CopyContext context) {
        super(existingInstance, context);
    }

    /**
     * Computes the value and derivatives up to an order at a date.
     *
     * @param date The date.
     * @param order The highest derivative wanted; fewer may be returned.
     * @return The motion.
     */
    public abstract Motion1<T> evaluate(@Nonnull JulianDate date, int order);

    /**
     * Computes the value alone at a date.
     *
     * @param date The date.
     * @return The value.
     */
    @Override
    public T evaluate(@Nonnull JulianDate date) {
        return evaluate(date, 0).getValue();
    }
}
