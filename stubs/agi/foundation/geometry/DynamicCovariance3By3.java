// Replacement for the core toolkit: a position covariance that can vary with time.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.MotionEvaluator1;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 * A 3-by-3 position covariance that may vary with time.
 */
public abstract class DynamicCovariance3By3 extends DefinitionalObject
{
    /** Initializes a new instance. */
    protected DynamicCovariance3By3()
    {
    }

    /**
     * Copy constructor.
     * @param existingInstance The covariance to copy.
     * @param context The copy context.
     */
    protected DynamicCovariance3By3(DynamicCovariance3By3 existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * Gets an evaluator for the covariance in its own defining axes.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public abstract Covariance3By3Evaluator getEvaluator(EvaluatorGroup group);

    /**
     * Gets an evaluator for the covariance relative to the given axes.
     * @param orientation The axes to express the covariance in.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public abstract Covariance3By3Evaluator getEvaluator(Axes orientation, EvaluatorGroup group);

    /** @return Axes whose X, Y and Z lie along the principal directions of the sigmas. */
    public abstract Axes getOrientationAxes();

    /**
     * Gets an evaluator of the standard deviations (sigmas) along the principal axes, built on
     * {@link #getEvaluator(EvaluatorGroup)}.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public MotionEvaluator1<Cartesian> getStandardDeviationEvaluator(@Nonnull EvaluatorGroup group)
    {
        if (group == null)
            throw new ArgumentNullException("group");
        return group.createEvaluator(new EvaluatorGroup.Callback0<MotionEvaluator1<Cartesian>>(this, "getStandardDeviationEvaluator", EvaluatorGroup.class)
        {
            @Override
            public MotionEvaluator1<Cartesian> invoke(EvaluatorGroup evaluatorGroup)
            {
                return new SigmasEvaluator(evaluatorGroup, getEvaluator(evaluatorGroup));
            }
        });
    }

    /** Forwards to {@link #checkForSameDefinition(DynamicCovariance3By3)} when the other object is a covariance. */
    @Override
    protected final boolean checkForSameDefinition(DefinitionalObject other)
    {
        return other instanceof DynamicCovariance3By3 && checkForSameDefinition((DynamicCovariance3By3) other);
    }

    /**
     * Checks whether another covariance has the same definition as this one.
     * @param other The other covariance.
     * @return True when both define the same covariance.
     */
    protected abstract boolean checkForSameDefinition(DynamicCovariance3By3 other);

    /** The sigmas of a covariance evaluator. */
    private static final class SigmasEvaluator extends MotionEvaluator1<Cartesian>
    {
        private final EvaluatorInputs m_inputs;

        SigmasEvaluator(EvaluatorGroup group, Covariance3By3Evaluator covariance)
        {
            super(group);
            m_inputs = new EvaluatorInputs(covariance);
        }

        private SigmasEvaluator(SigmasEvaluator existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_inputs = new EvaluatorInputs(existingInstance.m_inputs, context);
        }

        @Override
        public Motion1<Cartesian> evaluate(JulianDate date, int order)
        {
            return new Motion1<>(m_inputs.<Covariance3By3Evaluator>get(0).evaluate(date).getSigmas());
        }

        @Override public Object clone(CopyContext context) { return new SigmasEvaluator(this, context); }
        @Override public void updateEvaluatorReferences(CopyContext context) { m_inputs.update(context); }
        @Override protected void dispose(boolean disposing) { m_inputs.dispose(disposing); }
        @Override public boolean isAvailable(JulianDate date) { return m_inputs.isAvailable(date); }
        @Override public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection considered) { return m_inputs.getAvailabilityIntervals(considered); }
        @Override public boolean getIsTimeVarying() { return m_inputs.isTimeVarying(); }
        @Override public boolean getIsThreadSafe() { return m_inputs.isThreadSafe(); }
    }
}
