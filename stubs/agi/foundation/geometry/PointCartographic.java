// Replacement for the core toolkit: a fixed geodetic location on a central body.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import javax.annotation.Nonnull;

/**
 * A point at a fixed longitude, latitude (radians) and height (metres) on a central body. Its
 * evaluator is defined in the body's fixed frame and is constant.
 */
public class PointCartographic extends Point
{
    @Nonnull
    private CentralBody m_centralBody;
    @Nonnull
    private Cartographic m_location;

    /**
     * Creates the point.
     * @param centralBody The body.
     * @param location The geodetic location on the body.
     */
    public PointCartographic(@Nonnull CentralBody centralBody, @Nonnull Cartographic location)
    {
        if (centralBody == null)
            throw new ArgumentNullException("centralBody");
        if (location == null)
            throw new ArgumentNullException("location");
        m_centralBody = centralBody;
        m_location = location;
    }

    /**
     * Copy constructor.
     * @param existingInstance The point to copy.
     * @param context The copy context.
     */
    protected PointCartographic(@Nonnull PointCartographic existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_centralBody = context.updateReference(existingInstance.m_centralBody);
        m_location = existingInstance.m_location;
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new PointCartographic(this, context);
    }

    @Override
    protected boolean checkForSameDefinition(Point other)
    {
        return other instanceof PointCartographic
               && areSameDefinition(m_centralBody, ((PointCartographic) other).m_centralBody)
               && m_location.equals(((PointCartographic) other).m_location);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_centralBody), m_location.hashCode());
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_centralBody);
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
                return new Evaluator(evaluatorGroup, TimeIntervalCollection1.createInfinite(m_centralBody.getFixedFrame()),
                                     m_centralBody.getShape().cartographicToCartesian(m_location));
            }
        });
    }

    /** Constant position in the body's fixed frame. */
    private static final class Evaluator extends PointEvaluator
    {
        private final TimeIntervalCollection1<ReferenceFrame> m_definedIn;
        private final Cartesian m_position;

        Evaluator(EvaluatorGroup group, TimeIntervalCollection1<ReferenceFrame> definedIn, Cartesian position)
        {
            super(group);
            m_definedIn = definedIn;
            m_position = position;
        }

        private Evaluator(Evaluator existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_definedIn = existingInstance.m_definedIn;
            m_position = existingInstance.m_position;
        }

        @Override public Object clone(CopyContext context) { return new Evaluator(this, context); }
        @Override public void updateEvaluatorReferences(CopyContext context) { }
        @Override protected void dispose(boolean disposing) { }
        @Override public TimeIntervalCollection1<ReferenceFrame> getDefinedInIntervals() { return m_definedIn; }
        /**
         * The requested order is ignored in this stub, which gives only the position with no
         * derivatives, whereas the library's point evaluators return derivatives up to the order
         * asked for.
         */
        @Override public Motion1<Cartesian> evaluate(JulianDate date, int order) { return new Motion1<>(m_position); }
        @Override public boolean isAvailable(JulianDate date) { return true; }
        @Override public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection considered) { return considered; }
        @Override public boolean getIsTimeVarying() { return false; }
        @Override public boolean getIsThreadSafe() { return true; }
    }
}
