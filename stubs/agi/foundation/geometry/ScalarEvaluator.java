// Replacement for the core toolkit: evaluates a scalar.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.MotionEvaluator1;
import agi.foundation.infrastructure.CopyContext;

/**
 * Evaluates a scalar that may vary with time.
 */
public abstract class ScalarEvaluator extends MotionEvaluator1<Double>
{
    /**
     * Initializes a new instance.
     * @param group The group that owns this evaluator.
     */
    protected ScalarEvaluator(EvaluatorGroup group)
    {
        super(group);
    }

    /**
     * Copy constructor.
     * @param existingInstance The evaluator to copy.
     * @param context The copy context.
     */
    protected ScalarEvaluator(ScalarEvaluator existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }
}
