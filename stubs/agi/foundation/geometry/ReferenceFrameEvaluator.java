// Replacement for the core toolkit: evaluates the transformation between two reference frames.
package agi.foundation.geometry;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.coordinates.KinematicTransformation;
import agi.foundation.infrastructure.CopyContext;

/**
 * Evaluates the transformation from one frame to another: {@code evaluate(t).transform(p)} maps a
 * position given in the "from" frame into the "to" frame.
 */
public abstract class ReferenceFrameEvaluator extends Evaluator<KinematicTransformation>
{
    /**
     * Initializes a new instance.
     * @param group The group that owns this evaluator.
     */
    protected ReferenceFrameEvaluator(EvaluatorGroup group)
    {
        super(group);
    }

    /**
     * Copy constructor.
     * @param existingInstance The evaluator to copy.
     * @param context The copy context.
     */
    protected ReferenceFrameEvaluator(ReferenceFrameEvaluator existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }
}
