// Replacement for the core toolkit: an orientation that can vary with time.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;

/**
 * A set of axes whose orientation relative to the axes its evaluator is defined in may vary with time.
 */
public abstract class Axes extends DefinitionalObject
{
    /** Initializes a new instance. */
    protected Axes()
    {
    }

    /**
     * Copy constructor.
     * @param existingInstance The axes to copy.
     * @param context The copy context.
     */
    protected Axes(Axes existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * Gets an evaluator for the orientation of these axes.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public abstract AxesEvaluator getEvaluator(EvaluatorGroup group);

    /** Forwards to {@link #checkForSameDefinition(Axes)} when the other object is an axes. */
    @Override
    protected final boolean checkForSameDefinition(DefinitionalObject other)
    {
        return other instanceof Axes && checkForSameDefinition((Axes) other);
    }

    /**
     * Checks whether other axes have the same definition as these.
     * @param other The other axes.
     * @return True when both define the same axes.
     */
    protected abstract boolean checkForSameDefinition(Axes other);
}
