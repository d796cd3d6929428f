// Replacement for the core toolkit: an evaluator giving the same value at every date.
package agi.foundation;

import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 * An evaluator that returns one value, possibly null, at every date.
 *
 * @param <T> The type of the value.
 */
public class ConstantEvaluator<T> extends Evaluator<T> {
    private final T m_value;

    /**
     * Creates a new instance.
     *
     * @param group The group that owns this evaluator.
     * @param value The value returned at every date.
     */
    public ConstantEvaluator(@Nonnull EvaluatorGroup group, T value) {
        super(group);
        m_value = value;
    }

    /**
     * Creates a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected ConstantEvaluator(@Nonnull ConstantEvaluator<T> existingInstance, @Nonnull CopyContext context) {
        super(existingInstance, context);
        m_value = existingInstance.m_value;
    }

    @Override
    public T evaluate(@Nonnull JulianDate date) {
        return m_value;
    }

    @Override
    public boolean isAvailable(@Nonnull JulianDate date) {
        return true;
    }

    @Override
    public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals) {
        return consideredIntervals;
    }

    @Override
    public boolean getIsTimeVarying() {
        return false;
    }

    @Override
    public boolean getIsThreadSafe() {
        return true;
    }

    @Override
    public Object clone(CopyContext context) {
        return new ConstantEvaluator<T>(this, context);
    }

    @Override
    public void updateEvaluatorReferences(CopyContext context) {}

    @Override
    protected void dispose(boolean disposing) {}
}
