/*
 * Lets any graphics parameter be evaluated untyped, as objects, through an evaluator group.
 */
package agi.foundation.platforms.advanced;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;

import javax.annotation.Nonnull;

public interface IGraphicsParameter {
    @Nonnull
    Evaluator<Object> getObjectEvaluator(@Nonnull EvaluatorGroup group);
}
