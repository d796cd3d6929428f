// Replacement for the core toolkit: the base of evaluators that classify access over time.
package agi.foundation.access;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.infrastructure.CopyContext;

import javax.annotation.Nonnull;

/**
 * Evaluates whether access exists at a given time. {@code evaluate} never returns null.
 */
public abstract class AccessEvaluator extends Evaluator<AccessClassification> {
    /**
     * Initializes a new instance.
     * @param group The group that owns this evaluator.
     */
    protected AccessEvaluator(@Nonnull EvaluatorGroup group) {
        super(group);
    }

    /**
     * Initializes a new instance as a copy of another instance.
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected AccessEvaluator(@Nonnull AccessEvaluator existingInstance, @Nonnull CopyContext context) {
        super(existingInstance, context);
    }
}
