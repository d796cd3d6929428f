// Replacement for the core toolkit: a number that can vary with time.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;

/**
 * A scalar whose value may vary with time.
 */
public abstract class Scalar extends DefinitionalObject
{
    /** Initializes a new instance. */
    protected Scalar()
    {
    }

    /**
     * Copy constructor.
     * @param existingInstance The scalar to copy.
     * @param context The copy context.
     */
    protected Scalar(Scalar existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * Gets an evaluator for this scalar.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public abstract ScalarEvaluator getEvaluator(EvaluatorGroup group);

    /** Forwards to {@link #checkForSameDefinition(Scalar)} when the other object is a scalar. */
    @Override
    protected final boolean checkForSameDefinition(DefinitionalObject other)
    {
        return other instanceof Scalar && checkForSameDefinition((Scalar) other);
    }

    /**
     * Checks whether another scalar has the same definition as this one.
     * @param other The other scalar.
     * @return True when both define the same scalar.
     */
    protected abstract boolean checkForSameDefinition(Scalar other);
}
