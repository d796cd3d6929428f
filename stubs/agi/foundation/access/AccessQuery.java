// Replacement for the core toolkit: the base of definitional queries for access between objects.
package agi.foundation.access;

import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;

import javax.annotation.Nonnull;

/**
 * A query over the state between objects, whose evaluator classifies access at each time.
 */
public abstract class AccessQuery extends DefinitionalObject {
    /**
     * Initializes a new instance.
     */
    protected AccessQuery() {
    }

    /**
     * Initializes a new instance as a copy of another instance.
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected AccessQuery(@Nonnull AccessQuery existingInstance, @Nonnull CopyContext context) {
        super(existingInstance, context);
    }

    /**
     * Gets an evaluator that classifies access at a given time.
     * @param timeObserver The provider that defines the evaluation time, or null to use the date
     * passed to the evaluator.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public abstract AccessEvaluator getEvaluator(IServiceProvider timeObserver, @Nonnull EvaluatorGroup group);
}
