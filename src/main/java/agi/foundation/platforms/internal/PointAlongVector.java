/*
 * Places a point a time-varying number of meters from a base point along a direction vector. The
 * evaluator builds a reference frame with its origin at the base point and its Z axis along the
 * vector. It evaluates the base point in that frame and adds the distance to the Z component. The
 * nested evaluator combines a point evaluator and a distance evaluator and reports availability,
 * time variation and thread safety from both.
 */
package agi.foundation.platforms.internal;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.coordinates.AxisIndicator;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitCartesian;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesAlignedConstrained;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.geometry.PointInReferenceFrame;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.Vector;
import agi.foundation.geometry.VectorFixed;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import javax.annotation.Nonnull;

/**
 * Represents a point that is computed by starting at the given point and moving
 * a given number of meters along the given vector.
 */
@Deprecated
@Internal
public final class PointAlongVector extends Point
{
    /**
     * Distance in meters along the vector. It is evaluated at each time through its own evaluator,
     * so it may vary over time.
     */
    private GraphicsParameter<Double> m_metersFromOrigin;
    private Point m_point;
    private Vector m_vector;

    /**
     * Stores the three references as given. They are read only when an evaluator is built, in
     * createEvaluator.
     */
    public PointAlongVector(Point point, Vector vector, GraphicsParameter<Double> metersFromOrigin)
    {
        m_point = point;
        m_vector = vector;
        m_metersFromOrigin = metersFromOrigin;
    }

    /**
     * Each reference goes through the copy context, so a deep copy can substitute copies of the
     * base point, vector and distance.
     */
    private PointAlongVector(@Nonnull PointAlongVector source, @Nonnull CopyContext context)
    {
        super(source, context);
        m_point = context.updateReference(source.m_point);
        m_vector = context.updateReference(source.m_vector);
        m_metersFromOrigin = context.updateReference(source.m_metersFromOrigin);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new PointAlongVector(this, context);
    }

    @Override
    protected final boolean checkForSameDefinition(Point other)
    {
        // A non-PointAlongVector yields null here, so any other type compares as a different
        // definition.
        PointAlongVector otherPointAlongVector = other instanceof PointAlongVector ? (PointAlongVector)other : null;
        return otherPointAlongVector != null
               && areSameDefinition(m_point, otherPointAlongVector.m_point)
               && areSameDefinition(m_vector, otherPointAlongVector.m_vector)
               && areSameDefinition(m_metersFromOrigin, otherPointAlongVector.m_metersFromOrigin);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // The fixed type ID keeps this hash apart from other Point types built on the same three
        // members.
        return HashCode.combine(490415078, // Type ID
                                super.computeCurrentDefinitionHashCode(),
                                DefinitionalObject.getDefinitionHashCode(m_point),
                                DefinitionalObject.getDefinitionHashCode(m_vector),
                                DefinitionalObject.getDefinitionHashCode(m_metersFromOrigin));
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator dependenciesEnumerator)
    {
        // Reporting all three members lets dependency-tracking code see a change in any of them.
        super.enumerateDependencies(dependenciesEnumerator);

        dependenciesEnumerator.enumerate(m_point);
        dependenciesEnumerator.enumerate(m_vector);
        dependenciesEnumerator.enumerate(m_metersFromOrigin);
    }

    @Override
    protected void freezeAggregatedObjects()
    {
        super.freezeAggregatedObjects();

        m_point.freeze();
        m_vector.freeze();
    }

    /**
     * Creates a calculator for efficiently computing the point's time-varying motion value.
     * @param group The evaluator group in which to create the calculator.
     * @return A time-varying motion value calculator for efficiently computing the point's motion value.
     */
    @Override
    public PointEvaluator getEvaluator(final EvaluatorGroup group)
    {
        // Creation goes through the group by way of this callback, which calls the private
        // createEvaluator with the group's own instance.
        return group.createEvaluator(new EvaluatorGroup.Callback0<PointEvaluator>(this, "createEvaluator", new Class<?>[] { EvaluatorGroup.class })
        {
            @Override
            public PointEvaluator invoke(EvaluatorGroup evaluatorGroup)
            {
                return PointAlongVector.this.createEvaluator(evaluatorGroup);
            }
        });
    }

    @Nonnull
    private PointEvaluator createEvaluator(@Nonnull EvaluatorGroup group)
    {
        //Get the first axes the vector is defined in.
        TimeIntervalCollection1<Axes> vectorDefinedIn = Extensions.observeVectorInFirstFrame(m_vector, group).getDefinedInIntervals();
        // This reads the first defined-in interval, so the vector must report at least one
        // interval in its first frame.
        Axes vectorFirstAxes = vectorDefinedIn.get(0).getData();

        //Create a reference frame out of our vector so that we can easily compute the entity's position
        //at any time.
        VectorFixed forward = new VectorFixed(vectorFirstAxes, Cartesian.toCartesian(UnitCartesian.getUnitZ()));
        // Aligns the frame's third (Z) axis with m_vector. The fixed vector (unit Z of the
        // vector's first axes) constrains the first (X) axis, which fixes the rotation about Z.
        AxesAlignedConstrained axes = new AxesAlignedConstrained(m_vector,
                                                               AxisIndicator.THIRD,
                                                               forward,
                                                               AxisIndicator.FIRST);
        // The frame's origin is the base point, so the Z axis starts at the point and runs along
        // the vector.
        ReferenceFrame frameForVector = new ReferenceFrame(m_point, axes);

        //Create an evaluator for the entity's position.
        PointInReferenceFrame entityPoint = new PointInReferenceFrame(m_point, frameForVector);
        // The base point is expressed in a frame centred on itself, so this evaluator yields that
        // frame's origin, apart from numeric error.
        PointEvaluator entityPointEvaluator = entityPoint.getEvaluator(group);

        //Also grab an evaluator for the meters from origin.
        agi.foundation.Evaluator<Double> metersEvaluator = m_metersFromOrigin.getEvaluator(group);

        // Both sub-evaluators come from the same group, and the wrapper owns them and closes them
        // on dispose.
        return new Evaluator(group, entityPointEvaluator, metersEvaluator);
    }

    /**
     * Holds a point evaluator, whose output is in the vector-aligned frame, and a distance
     * evaluator, and offsets one by the other.
     */
    private static final class Evaluator extends PointEvaluator
    {
        /**
         * Guards dispose so the sub-evaluators are closed at most once.
         */
        private boolean m_isDisposed;
        @Nonnull
        private PointEvaluator m_pointEvaluator;
        @Nonnull
        private agi.foundation.Evaluator<Double> m_metersFromOriginEvaluator;

        public Evaluator(@Nonnull EvaluatorGroup group,
                         @Nonnull PointEvaluator pointEvaluator,
                         @Nonnull agi.foundation.Evaluator<Double> metersFromOriginEvaluator)
        {
            super(group);

            // These checks run after super(group), so a null argument throws only after the base
            // constructor has run.
            if (pointEvaluator == null)
                throw new ArgumentNullException("pointEvaluator");

            if (metersFromOriginEvaluator == null)
                throw new ArgumentNullException("metersFromOriginEvaluator");

            m_pointEvaluator = pointEvaluator;
            m_metersFromOriginEvaluator = metersFromOriginEvaluator;
        }

        /**
         * Maps both sub-evaluators through the copy context so a copied evaluator can refer to
         * copied sub-evaluators.
         */
        private Evaluator(@Nonnull Evaluator source, @Nonnull CopyContext context)
        {
            super(source, context);

            m_pointEvaluator = context.updateReference(source.m_pointEvaluator);
            m_metersFromOriginEvaluator = context.updateReference(source.m_metersFromOriginEvaluator);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
            // Replaces the sub-evaluator references with whatever the context maps them to, for
            // example copies made in the same group copy.
            m_pointEvaluator = context.updateReference(m_pointEvaluator);
            m_metersFromOriginEvaluator = context.updateReference(m_metersFromOriginEvaluator);
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new Evaluator(this, context);
        }

        @Override
        protected void dispose(boolean disposing)
        {
            // Only an explicit dispose (disposing true) closes the sub-evaluators; otherwise
            // nothing is released.
            if (!m_isDisposed && disposing)
            {
                m_isDisposed = true;
                m_pointEvaluator.close();
                m_metersFromOriginEvaluator.close();
            }
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection existingIntervalsResult)
        {
            // The result is limited to times when both sub-evaluators are available.
            return EvaluatorHelper.getAvailabilityIntervals(existingIntervalsResult, m_pointEvaluator, m_metersFromOriginEvaluator);
        }

        @Override
        public boolean isAvailable(@Nonnull JulianDate time)
        {
            // A time counts only if both the point and the distance can be evaluated there.
            return EvaluatorHelper.allEvaluatorsAreAvailable(time, m_pointEvaluator, m_metersFromOriginEvaluator);
        }

        @Override
        public boolean getIsTimeVarying()
        {
            // The result is time-varying if either the point or the distance changes with time.
            return EvaluatorHelper.anyEvaluatorIsTimeVarying(m_pointEvaluator, m_metersFromOriginEvaluator);
        }

        @Override
        public boolean getIsThreadSafe()
        {
            // The evaluator counts as thread-safe only when both sub-evaluators are.
            return EvaluatorHelper.allEvaluatorsAreThreadSafe(m_pointEvaluator, m_metersFromOriginEvaluator);
        }

        @Override
        public TimeIntervalCollection1<ReferenceFrame> getDefinedInIntervals()
        {
            // The output is in the vector-aligned frame built in createEvaluator, not in the base
            // point's own frame.
            return m_pointEvaluator.getDefinedInIntervals();
        }

        @Override
        @Nonnull
        public Motion1<Cartesian> evaluate(@Nonnull JulianDate time, int recommendedMaximumCurveCount)
        {
            // In the vector-aligned frame this is about (0, 0, 0), because the frame's origin is
            // the base point.
            Cartesian pointPosition = m_pointEvaluator.evaluate(time);
            double metersFromOrigin = m_metersFromOriginEvaluator.evaluate(time);

            //The point position is in the reference frame of the vector, so we just need add an offset along the z axis
            //to move the point along the vector.
            pointPosition = pointPosition.add(new Cartesian(0, 0, metersFromOrigin));
            // Only the position is returned, with no derivatives, whatever
            // recommendedMaximumCurveCount asks for. Example: a distance of 10 gives about (0, 0,
            // 10), which is 10 meters from the point along the vector.
            return new Motion1<>(pointPosition);
        }
    }
}
