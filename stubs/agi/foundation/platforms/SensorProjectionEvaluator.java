// Replacement for the core toolkit: the base of evaluators of a field-of-view projection.
package agi.foundation.platforms;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.geometry.shapes.SensorProjection;
import agi.foundation.infrastructure.CopyContext;

import javax.annotation.Nonnull;

/**
 * Evaluates the projection of a field of view onto a central body over time.
 * {@code evaluate} never returns null.
 */
public abstract class SensorProjectionEvaluator extends Evaluator<SensorProjection> {
    /**
     * Initializes a new instance.
     * @param group The group that owns this evaluator.
     */
    protected SensorProjectionEvaluator(@Nonnull EvaluatorGroup group) {
        super(group);
    }

    /**
     * Initializes a new instance as a copy of another instance.
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected SensorProjectionEvaluator(@Nonnull SensorProjectionEvaluator existingInstance, @Nonnull CopyContext context) {
        super(existingInstance, context);
    }
}
