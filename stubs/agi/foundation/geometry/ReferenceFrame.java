// Replacement for the core toolkit: a reference frame made of an origin point and axes.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;

/**
 * A reference frame: an origin point and a set of axes. A frame whose origin is defined in the
 * frame itself is a root frame (such as a central body's fixed frame).
 */
public class ReferenceFrame extends DefinitionalObject
{
    @Nonnull
    private Point m_origin;
    @Nonnull
    private Axes m_axes;

    /**
     * Creates a frame.
     * @param origin The origin of the frame.
     * @param axes The orientation of the frame.
     */
    public ReferenceFrame(@Nonnull Point origin, @Nonnull Axes axes)
    {
        if (origin == null)
            throw new ArgumentNullException("origin");
        if (axes == null)
            throw new ArgumentNullException("axes");
        m_origin = origin;
        m_axes = axes;
    }

    /**
     * Copy constructor.
     * @param existingInstance The frame to copy.
     * @param context The copy context.
     */
    protected ReferenceFrame(@Nonnull ReferenceFrame existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_origin = context.updateReference(existingInstance.m_origin);
        m_axes = context.updateReference(existingInstance.m_axes);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new ReferenceFrame(this, context);
    }

    /** @return The origin of the frame. */
    @Nonnull
    public final Point getOrigin()
    {
        return m_origin;
    }

    /** @return The axes of the frame. */
    @Nonnull
    public final Axes getAxes()
    {
        return m_axes;
    }

    /**
     * Gets an evaluator for this frame relative to its parent, the frame its origin is defined in
     * (a root frame is its own parent). It uses a group of its own.
     * @return The evaluator.
     */
    @Nonnull
    public final ReferenceFrameEvaluator getEvaluator()
    {
        EvaluatorGroup group = new EvaluatorGroup();
        ReferenceFrame parent = m_origin.getEvaluator(group).getDefinedInIntervals().get(0).getData();
        return GeometryTransformer.getReferenceFrameTransformation(parent, this, group);
    }

    /** Frames match when their origins and axes have the same definitions. */
    @Override
    protected boolean checkForSameDefinition(DefinitionalObject other)
    {
        return other instanceof ReferenceFrame
               && areSameDefinition(m_origin, ((ReferenceFrame) other).m_origin)
               && areSameDefinition(m_axes, ((ReferenceFrame) other).m_axes);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_origin), getDefinitionHashCode(m_axes));
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_origin);
        enumerator.enumerate(m_axes);
    }

    @Override
    protected void freezeAggregatedObjects()
    {
        super.freezeAggregatedObjects();
        m_origin.freeze();
        m_axes.freeze();
    }
}
