// Replacement for the core toolkit: a position that can vary with time.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;

/**
 * A point whose position may vary with time, reported by its evaluator in the frame of the
 * evaluator's first defined-in interval.
 */
public abstract class Point extends DefinitionalObject
{
    /** Initializes a new instance. */
    protected Point()
    {
    }

    /**
     * Copy constructor.
     * @param existingInstance The point to copy.
     * @param context The copy context.
     */
    protected Point(Point existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    /**
     * Gets an evaluator for the position of this point.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    public abstract PointEvaluator getEvaluator(EvaluatorGroup group);

    /** Forwards to {@link #checkForSameDefinition(Point)} when the other object is a point. */
    @Override
    protected final boolean checkForSameDefinition(DefinitionalObject other)
    {
        return other instanceof Point && checkForSameDefinition((Point) other);
    }

    /**
     * Checks whether another point has the same definition as this one.
     * @param other The other point.
     * @return True when both define the same point.
     */
    protected abstract boolean checkForSameDefinition(Point other);
}
