// Replacement for the core toolkit: a vector that can vary with time.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;

/**
 * A vector whose components, in the axes its evaluator is defined in, may vary with time.
 */
public abstract class Vector extends DefinitionalObject
{
    /** Initializes a new instance. */
    protected Vector()
    {
    }

    /**
     * Copy constructor.
     * @param existingInstance The vector to copy.
     * @param context The copy context.
     */
    protected Vector(Vector existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * Gets an evaluator for this vector.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public abstract VectorEvaluator getEvaluator(EvaluatorGroup group);

    /** Forwards to {@link #checkForSameDefinition(Vector)} when the other object is a vector. */
    @Override
    protected final boolean checkForSameDefinition(DefinitionalObject other)
    {
        return other instanceof Vector && checkForSameDefinition((Vector) other);
    }

    /**
     * Checks whether another vector has the same definition as this one.
     * @param other The other vector.
     * @return True when both define the same vector.
     */
    protected abstract boolean checkForSameDefinition(Vector other);
}
