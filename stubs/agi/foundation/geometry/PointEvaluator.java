// Replacement for the core toolkit: evaluates a point's position.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.MotionEvaluator1;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.TimeIntervalCollection1;

/**
 * Evaluates the position of a point in the frame held by interval 0 of {@link #getDefinedInIntervals()}.
 */
public abstract class PointEvaluator extends MotionEvaluator1<Cartesian>
{
    /**
     * Initializes a new instance.
     * @param group The group that owns this evaluator.
     */
    protected PointEvaluator(EvaluatorGroup group)
    {
        super(group);
    }

    /**
     * Copy constructor.
     * @param existingInstance The evaluator to copy.
     * @param context The copy context.
     */
    protected PointEvaluator(PointEvaluator existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /** @return The frames the positions are expressed in, never empty. */
    public abstract TimeIntervalCollection1<ReferenceFrame> getDefinedInIntervals();
}
