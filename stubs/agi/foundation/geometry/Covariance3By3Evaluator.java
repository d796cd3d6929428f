// Replacement for the core toolkit: evaluates a 3-by-3 position covariance as sigmas and orientation.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.MotionEvaluator2;
import agi.foundation.coordinates.Covariance3By3Derivative;
import agi.foundation.coordinates.Covariance3By3SizeAndOrientation;
import agi.foundation.infrastructure.CopyContext;

/**
 * Evaluates a covariance as standard deviations along its principal axes and the rotation of those
 * axes, expressed in {@link #getDefinedIn()}. The rotation is the conjugate of the axes convention:
 * it converts principal-axes coordinates into the defined-in axes.
 */
public abstract class Covariance3By3Evaluator extends MotionEvaluator2<Covariance3By3SizeAndOrientation, Covariance3By3Derivative>
{
    /**
     * Initializes a new instance.
     * @param group The group that owns this evaluator.
     */
    protected Covariance3By3Evaluator(EvaluatorGroup group)
    {
        super(group);
    }

    /**
     * Copy constructor.
     * @param existingInstance The evaluator to copy.
     * @param context The copy context.
     */
    protected Covariance3By3Evaluator(Covariance3By3Evaluator existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /** @return The axes the covariance is expressed in. */
    public abstract Axes getDefinedIn();
}
