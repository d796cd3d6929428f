// Replacement for the core toolkit: a point observed in a given reference frame.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;

/**
 * A point observed in a reference frame: its evaluator is defined in that frame and gives the
 * point's position there, as {@link GeometryTransformer#observePoint} does.
 */
public class PointInReferenceFrame extends Point
{
    @Nonnull
    private Point m_point;
    @Nonnull
    private ReferenceFrame m_referenceFrame;

    /**
     * Creates the point.
     * @param point The point to observe.
     * @param referenceFrame The frame to observe it in.
     */
    public PointInReferenceFrame(@Nonnull Point point, @Nonnull ReferenceFrame referenceFrame)
    {
        if (point == null)
            throw new ArgumentNullException("point");
        if (referenceFrame == null)
            throw new ArgumentNullException("referenceFrame");
        m_point = point;
        m_referenceFrame = referenceFrame;
    }

    /**
     * Copy constructor.
     * @param existingInstance The point to copy.
     * @param context The copy context.
     */
    protected PointInReferenceFrame(@Nonnull PointInReferenceFrame existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_point = context.updateReference(existingInstance.m_point);
        m_referenceFrame = context.updateReference(existingInstance.m_referenceFrame);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new PointInReferenceFrame(this, context);
    }

    @Override
    protected boolean checkForSameDefinition(Point other)
    {
        return other instanceof PointInReferenceFrame
               && areSameDefinition(m_point, ((PointInReferenceFrame) other).m_point)
               && areSameDefinition(m_referenceFrame, ((PointInReferenceFrame) other).m_referenceFrame);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_point), getDefinitionHashCode(m_referenceFrame));
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_point);
        enumerator.enumerate(m_referenceFrame);
    }

    @Override
    protected void freezeAggregatedObjects()
    {
        super.freezeAggregatedObjects();
        m_point.freeze();
        m_referenceFrame.freeze();
    }

    @Override
    public PointEvaluator getEvaluator(@Nonnull EvaluatorGroup group)
    {
        if (group == null)
            throw new ArgumentNullException("group");
        return group.createEvaluator(new EvaluatorGroup.Callback0<PointEvaluator>(this, "createEvaluator", EvaluatorGroup.class)
        {
            @Override
            public PointEvaluator invoke(EvaluatorGroup evaluatorGroup)
            {
                return GeometryTransformer.observePoint(m_point, m_referenceFrame, evaluatorGroup);
            }
        });
    }
}
