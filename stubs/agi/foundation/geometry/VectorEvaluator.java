// Replacement for the core toolkit: evaluates a vector.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.MotionEvaluator1;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.TimeIntervalCollection1;

/**
 * Evaluates a vector's components in the axes held by interval 0 of {@link #getDefinedInIntervals()}.
 */
public abstract class VectorEvaluator extends MotionEvaluator1<Cartesian>
{
    /**
     * Initializes a new instance.
     * @param group The group that owns this evaluator.
     */
    protected VectorEvaluator(EvaluatorGroup group)
    {
        super(group);
    }

    /**
     * Copy constructor.
     * @param existingInstance The evaluator to copy.
     * @param context The copy context.
     */
    protected VectorEvaluator(VectorEvaluator existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /** @return The axes the components are expressed in, never empty. */
    public abstract TimeIntervalCollection1<Axes> getDefinedInIntervals();
}
