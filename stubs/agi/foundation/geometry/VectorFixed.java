// Replacement for the core toolkit: a vector with constant components in given axes.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import javax.annotation.Nonnull;

/**
 * A vector whose components are constant in the given axes. Its evaluator is defined in those axes.
 */
public class VectorFixed extends Vector
{
    @Nonnull
    private Axes m_axes;
    @Nonnull
    private Cartesian m_value;

    /**
     * Creates the vector.
     * @param axes The axes the components are given in.
     * @param value The components.
     */
    public VectorFixed(@Nonnull Axes axes, @Nonnull Cartesian value)
    {
        if (axes == null)
            throw new ArgumentNullException("axes");
        if (value == null)
            throw new ArgumentNullException("value");
        m_axes = axes;
        m_value = value;
    }

    /**
     * Copy constructor.
     * @param existingInstance The vector to copy.
     * @param context The copy context.
     */
    protected VectorFixed(@Nonnull VectorFixed existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_axes = context.updateReference(existingInstance.m_axes);
        m_value = existingInstance.m_value;
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new VectorFixed(this, context);
    }

    @Override
    protected boolean checkForSameDefinition(Vector other)
    {
        return other instanceof VectorFixed
               && areSameDefinition(m_axes, ((VectorFixed) other).m_axes)
               && m_value.equals(((VectorFixed) other).m_value);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_axes), m_value.hashCode());
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_axes);
    }

    @Override
    protected void freezeAggregatedObjects()
    {
        super.freezeAggregatedObjects();
        m_axes.freeze();
    }

    @Override
    public VectorEvaluator getEvaluator(@Nonnull EvaluatorGroup group)
    {
        if (group == null)
            throw new ArgumentNullException("group");
        return group.createEvaluator(new EvaluatorGroup.Callback0<VectorEvaluator>(this, "createEvaluator", EvaluatorGroup.class)
        {
            @Override
            public VectorEvaluator invoke(EvaluatorGroup evaluatorGroup)
            {
                return new Evaluator(evaluatorGroup, TimeIntervalCollection1.createInfinite(m_axes), m_value);
            }
        });
    }

    /** Constant components in the given axes. */
    private static final class Evaluator extends VectorEvaluator
    {
        private final TimeIntervalCollection1<Axes> m_definedIn;
        private final Cartesian m_value;

        Evaluator(EvaluatorGroup group, TimeIntervalCollection1<Axes> definedIn, Cartesian value)
        {
            super(group);
            m_definedIn = definedIn;
            m_value = value;
        }

        private Evaluator(Evaluator existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_definedIn = existingInstance.m_definedIn;
            m_value = existingInstance.m_value;
        }

        @Override public Object clone(CopyContext context) { return new Evaluator(this, context); }
        @Override public void updateEvaluatorReferences(CopyContext context) { }
        @Override protected void dispose(boolean disposing) { }
        @Override public TimeIntervalCollection1<Axes> getDefinedInIntervals() { return m_definedIn; }
        /**
         * The order argument is ignored here, so the result carries only the value and no
         * derivatives, whereas the toolkit's fixed-vector evaluator also supplies zero derivatives
         * up to the requested order.
         */
        @Override public Motion1<Cartesian> evaluate(JulianDate date, int order) { return new Motion1<>(m_value); }
        @Override public boolean isAvailable(JulianDate date) { return true; }
        @Override public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection considered) { return considered; }
        @Override public boolean getIsTimeVarying() { return false; }
        @Override public boolean getIsThreadSafe() { return true; }
    }
}
