// Replacement for the core toolkit: the orientation of one set of axes relative to another.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;

/**
 * The orientation of {@code axes} relative to {@code inAxes}. The evaluator is defined in
 * {@code inAxes}; its value q gives {@code vInAxes.rotate(q)} = the same vector in {@code axes}.
 */
public class AxesInAxes extends Axes
{
    @Nonnull
    private Axes m_axes;
    @Nonnull
    private Axes m_inAxes;

    /**
     * Creates the axes.
     * @param axes The axes whose orientation is given.
     * @param inAxes The axes it is given relative to.
     */
    public AxesInAxes(@Nonnull Axes axes, @Nonnull Axes inAxes)
    {
        if (axes == null)
            throw new ArgumentNullException("axes");
        if (inAxes == null)
            throw new ArgumentNullException("inAxes");
        m_axes = axes;
        m_inAxes = inAxes;
    }

    /**
     * Copy constructor.
     * @param existingInstance The axes to copy.
     * @param context The copy context.
     */
    protected AxesInAxes(@Nonnull AxesInAxes existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_axes = context.updateReference(existingInstance.m_axes);
        m_inAxes = context.updateReference(existingInstance.m_inAxes);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new AxesInAxes(this, context);
    }

    @Override
    protected boolean checkForSameDefinition(Axes other)
    {
        return other instanceof AxesInAxes
               && areSameDefinition(m_axes, ((AxesInAxes) other).m_axes)
               && areSameDefinition(m_inAxes, ((AxesInAxes) other).m_inAxes);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_axes), getDefinitionHashCode(m_inAxes));
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_axes);
        enumerator.enumerate(m_inAxes);
    }

    @Override
    protected void freezeAggregatedObjects()
    {
        super.freezeAggregatedObjects();
        m_axes.freeze();
        m_inAxes.freeze();
    }

    @Override
    public AxesEvaluator getEvaluator(@Nonnull EvaluatorGroup group)
    {
        if (group == null)
            throw new ArgumentNullException("group");
        return group.createEvaluator(new EvaluatorGroup.Callback0<AxesEvaluator>(this, "createEvaluator", EvaluatorGroup.class)
        {
            @Override
            public AxesEvaluator invoke(EvaluatorGroup evaluatorGroup)
            {
                return GeometryTransformer.getAxesTransformation(m_inAxes, m_axes, evaluatorGroup);
            }
        });
    }
}
