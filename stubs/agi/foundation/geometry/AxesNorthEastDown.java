// Replacement for the core toolkit: local north-east-down axes at a point on a central body.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion2;
import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.geometry.shapes.Ellipsoid;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import javax.annotation.Nonnull;

/**
 * Local horizontal axes at a reference point: X north, Y east, Z down along the geodetic surface
 * normal. Defined in the body's fixed axes.
 */
public class AxesNorthEastDown extends Axes
{
    @Nonnull
    private CentralBody m_centralBody;
    @Nonnull
    private Point m_referencePoint;

    /**
     * Creates the axes.
     * @param centralBody The body whose shape gives the surface normal.
     * @param referencePoint The point the axes are attached to.
     */
    public AxesNorthEastDown(@Nonnull CentralBody centralBody, @Nonnull Point referencePoint)
    {
        if (centralBody == null)
            throw new ArgumentNullException("centralBody");
        if (referencePoint == null)
            throw new ArgumentNullException("referencePoint");
        m_centralBody = centralBody;
        m_referencePoint = referencePoint;
    }

    /**
     * Copy constructor.
     * @param existingInstance The axes to copy.
     * @param context The copy context.
     */
    protected AxesNorthEastDown(@Nonnull AxesNorthEastDown existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_centralBody = context.updateReference(existingInstance.m_centralBody);
        m_referencePoint = context.updateReference(existingInstance.m_referencePoint);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new AxesNorthEastDown(this, context);
    }

    /** @return The point the axes are attached to. */
    @Nonnull
    public final Point getReferencePoint()
    {
        return m_referencePoint;
    }

    @Override
    protected boolean checkForSameDefinition(Axes other)
    {
        return other instanceof AxesNorthEastDown
               && areSameDefinition(m_centralBody, ((AxesNorthEastDown) other).m_centralBody)
               && areSameDefinition(m_referencePoint, ((AxesNorthEastDown) other).m_referencePoint);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_centralBody), getDefinitionHashCode(m_referencePoint));
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_centralBody);
        enumerator.enumerate(m_referencePoint);
    }

    @Override
    protected void freezeAggregatedObjects()
    {
        super.freezeAggregatedObjects();
        m_referencePoint.freeze();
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
                ReferenceFrame fixed = m_centralBody.getFixedFrame();
                PointEvaluator point = GeometryTransformer.observePoint(m_referencePoint, fixed, evaluatorGroup);
                return new Evaluator(evaluatorGroup, TimeIntervalCollection1.createInfinite(fixed.getAxes()), m_centralBody.getShape(), point);
            }
        });
    }

    /**
     * Computes the rotation of north-east-down axes relative to the body-fixed axes at a body-fixed position.
     * @param shape The body shape.
     * @param position The position in the body's fixed frame.
     * @return The rotation.
     */
    private static UnitQuaternion computeRotation(Ellipsoid shape, Cartesian position)
    {
        Cartographic c = shape.cartesianToCartographic(position);
        double sinLat = Math.sin(c.getLatitude());
        double cosLat = Math.cos(c.getLatitude());
        double sinLon = Math.sin(c.getLongitude());
        double cosLon = Math.cos(c.getLongitude());
        Cartesian north = new Cartesian(-sinLat * cosLon, -sinLat * sinLon, cosLat);
        Cartesian east = new Cartesian(-sinLon, cosLon, 0.0);
        Cartesian down = new Cartesian(-cosLat * cosLon, -cosLat * sinLon, -sinLat);
        return RotationHelper.fromAxes(north, east, down);
    }

    /** North-east-down rotation at the reference point's current position. */
    private static final class Evaluator extends AxesEvaluator
    {
        private final TimeIntervalCollection1<Axes> m_definedIn;
        private final Ellipsoid m_shape;
        private final EvaluatorInputs m_inputs;

        Evaluator(EvaluatorGroup group, TimeIntervalCollection1<Axes> definedIn, Ellipsoid shape, PointEvaluator point)
        {
            super(group);
            m_definedIn = definedIn;
            m_shape = shape;
            m_inputs = new EvaluatorInputs(point);
        }

        private Evaluator(Evaluator existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_definedIn = existingInstance.m_definedIn;
            m_shape = existingInstance.m_shape;
            m_inputs = new EvaluatorInputs(existingInstance.m_inputs, context);
        }

        @Override
        public TimeIntervalCollection1<Axes> getDefinedInIntervals()
        {
            return m_definedIn;
        }

        /**
         * The order argument is ignored in this stub: the result holds only the rotation, with no
         * angular velocity, while the library's evaluators can return derivatives up to the
         * requested order.
         */
        @Override
        public Motion2<UnitQuaternion, Cartesian> evaluate(JulianDate date, int order)
        {
            Cartesian position = m_inputs.<PointEvaluator>get(0).evaluate(date);
            return new Motion2<>(computeRotation(m_shape, position));
        }

        @Override public Object clone(CopyContext context) { return new Evaluator(this, context); }
        @Override public void updateEvaluatorReferences(CopyContext context) { m_inputs.update(context); }
        @Override protected void dispose(boolean disposing) { m_inputs.dispose(disposing); }
        @Override public boolean isAvailable(JulianDate date) { return m_inputs.isAvailable(date); }
        @Override public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection considered) { return m_inputs.getAvailabilityIntervals(considered); }
        @Override public boolean getIsTimeVarying() { return m_inputs.isTimeVarying(); }
        @Override public boolean getIsThreadSafe() { return m_inputs.isThreadSafe(); }
    }
}
