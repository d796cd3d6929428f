// Replacement for the core toolkit: evaluates the orientation of axes.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.MotionEvaluator2;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.TimeIntervalCollection1;

/**
 * Evaluates the rotation q of some axes A relative to the axes P of interval 0 of
 * {@link #getDefinedInIntervals()}: {@code vP.rotate(q)} gives the coordinates of the same vector in A.
 * Derivatives, when present, are angular velocities.
 */
public abstract class AxesEvaluator extends MotionEvaluator2<UnitQuaternion, Cartesian>
{
    /**
     * Initializes a new instance.
     * @param group The group that owns this evaluator.
     */
    protected AxesEvaluator(EvaluatorGroup group)
    {
        super(group);
    }

    /**
     * Copy constructor.
     * @param existingInstance The evaluator to copy.
     * @param context The copy context.
     */
    protected AxesEvaluator(AxesEvaluator existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /** @return The axes the rotation is relative to, never empty. */
    public abstract TimeIntervalCollection1<Axes> getDefinedInIntervals();

    /**
     * Creates defined-in intervals made of one interval covering all time.
     * @param definedIn The axes to hold.
     * @return The collection.
     */
    protected static TimeIntervalCollection1<Axes> createConstantDefinedIn(Axes definedIn)
    {
        return TimeIntervalCollection1.createInfinite(definedIn);
    }
}
