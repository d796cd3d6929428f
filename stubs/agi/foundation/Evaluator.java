// Replacement for the core toolkit: base of everything that computes a value for a date.
package agi.foundation;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.IIsTimeVarying;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 * Computes a value of type {@code T} for a given date.
 *
 * @param <T> The type of the value.
 */
public abstract class Evaluator<T> implements IDisposable, IIsTimeVarying {
    @Nonnull
    private final EvaluatorGroup m_group;

    /**
     * Creates a new instance.
     *
     * @param group The group that owns this evaluator.
     */
    protected Evaluator(@Nonnull EvaluatorGroup group) {
        if (group == null) {
            throw new ArgumentNullException("group");
        }
        m_group = group;
    }

    /**
     * Creates a copy of an existing instance, in the same group, and records it in the context.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected Evaluator(@Nonnull Evaluator<?> existingInstance, @Nonnull CopyContext context) {
        if (existingInstance == null) {
            throw new ArgumentNullException("existingInstance");
        }
        if (context == null) {
            throw new ArgumentNullException("context");
        }
        m_group = context.updateReference(existingInstance.m_group);
        context.addObjectMapping(existingInstance, this);
    }

    /**
     * Gets the group that owns this evaluator.
     *
     * @return The group.
     */
    @Nonnull
    public final EvaluatorGroup getGroup() {
        return m_group;
    }

    /**
     * Computes the value at a date.
     *
     * @param date The date.
     * @return The value.
     */
    public abstract T evaluate(@Nonnull JulianDate date);

    /**
     * Tells whether a value can be computed at a date.
     *
     * @param date The date.
     * @return true if {@link #evaluate(JulianDate)} can be called for the date.
     */
    public abstract boolean isAvailable(@Nonnull JulianDate date);

    /**
     * Gets the part of the given intervals during which values can be computed.
     *
     * @param consideredIntervals The intervals of interest.
     * @return The available intervals, the argument itself if everything is available.
     */
    public abstract TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals);

    /**
     * Tells whether the value changes with the date; false means the same value at every date.
     *
     * @return true if the value varies with time.
     */
    public abstract boolean getIsTimeVarying();

    /**
     * Tells whether {@link #evaluate(JulianDate)} may be called from several threads at once.
     *
     * @return true if this evaluator is thread safe.
     */
    public abstract boolean getIsThreadSafe();

    /**
     * Makes a copy of this evaluator, then remaps its inner evaluators through the context.
     *
     * @param context The context of the copy.
     * @return The copy.
     */
    public abstract Object clone(CopyContext context);

    /**
     * Replaces each inner evaluator with the copy the context holds for it, if any.
     *
     * @param context The context of the copy.
     */
    public abstract void updateEvaluatorReferences(CopyContext context);

    /**
     * Releases what this evaluator holds.
     *
     * @param disposing true when called from {@link #dispose()}.
     */
    protected abstract void dispose(boolean disposing);

    /**
     * Releases what this evaluator holds; same as {@link #close()}.
     */
    @Override
    public final void dispose() {
        dispose(true);
    }
}
