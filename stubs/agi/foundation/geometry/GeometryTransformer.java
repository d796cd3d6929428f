// Replacement for the core toolkit: relates points, vectors, axes and frames through their common root frame.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.Motion2;
import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.KinematicTransformation;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import javax.annotation.Nonnull;

/**
 * Observes geometry in other frames and axes. Every axes chain ends at root axes (axes whose
 * evaluator is defined in themselves) and every frame chain at a root frame (a frame whose origin
 * is defined in the frame itself), normally a central body's fixed frame; two objects are related by
 * composing each down to that common root.
 * <p>Rotations follow the shared convention: q of axes A relative to P gives
 * {@code vA = vP.rotate(q)}, and q_AR = q_PR.multiply(q_AP).</p>
 */
public final class GeometryTransformer
{
    private GeometryTransformer()
    {
    }

    /**
     * Observes a point in a frame.
     * @param point The point.
     * @param frame The frame to observe it in.
     * @param group The group in which to create the evaluator.
     * @return An evaluator, defined in {@code frame}, of the point's position in {@code frame}.
     */
    @Nonnull
    public static PointEvaluator observePoint(@Nonnull Point point, @Nonnull ReferenceFrame frame, @Nonnull EvaluatorGroup group)
    {
        if (point == null)
            throw new ArgumentNullException("point");
        if (frame == null)
            throw new ArgumentNullException("frame");
        if (group == null)
            throw new ArgumentNullException("group");
        PointEvaluator pointInRoot = pointInRoot(point, group);
        PointEvaluator originInRoot = pointInRoot(frame.getOrigin(), group);
        AxesEvaluator axesToRoot = axesToRoot(frame.getAxes(), group);
        checkSameRoot(definedIn(pointInRoot), definedIn(originInRoot));
        checkSameRoot(definedIn(pointInRoot).getAxes(), definedIn(axesToRoot));
        return new ObservedPoint(group, TimeIntervalCollection1.createInfinite(frame), pointInRoot, originInRoot, axesToRoot);
    }

    /**
     * Observes a vector in axes.
     * @param vector The vector.
     * @param axes The axes to observe it in.
     * @param group The group in which to create the evaluator.
     * @return An evaluator, defined in {@code axes}, of the vector's components in {@code axes}.
     */
    @Nonnull
    public static VectorEvaluator observeVector(@Nonnull Vector vector, @Nonnull Axes axes, @Nonnull EvaluatorGroup group)
    {
        if (vector == null)
            throw new ArgumentNullException("vector");
        if (axes == null)
            throw new ArgumentNullException("axes");
        if (group == null)
            throw new ArgumentNullException("group");
        VectorEvaluator vectorEvaluator = vector.getEvaluator(group);
        AxesEvaluator vectorAxesToRoot = axesToRoot(definedIn(vectorEvaluator), group);
        AxesEvaluator axesToRoot = axesToRoot(axes, group);
        checkSameRoot(definedIn(vectorAxesToRoot), definedIn(axesToRoot));
        return new ObservedVector(group, TimeIntervalCollection1.createInfinite(axes), vectorEvaluator, vectorAxesToRoot, axesToRoot);
    }

    /**
     * Gets the orientation of {@code to} relative to {@code from}; the same as
     * {@code new AxesInAxes(to, from).getEvaluator(group)}.
     * @param from The axes the result is defined in.
     * @param to The axes whose orientation is evaluated.
     * @param group The group in which to create the evaluator.
     * @return The evaluator.
     */
    @Nonnull
    public static AxesEvaluator getAxesTransformation(@Nonnull Axes from, @Nonnull Axes to, @Nonnull EvaluatorGroup group)
    {
        if (from == null)
            throw new ArgumentNullException("from");
        if (to == null)
            throw new ArgumentNullException("to");
        if (group == null)
            throw new ArgumentNullException("group");
        AxesEvaluator fromToRoot = axesToRoot(from, group);
        AxesEvaluator toToRoot = axesToRoot(to, group);
        checkSameRoot(definedIn(fromToRoot), definedIn(toToRoot));
        return new AxesTransformation(group, TimeIntervalCollection1.createInfinite(from), fromToRoot, toToRoot);
    }

    /**
     * Gets the transformation from one frame to another: its {@code transform(p)} maps a position
     * given in {@code from} into {@code to}. Uses a new evaluator group of its own.
     * @param from The frame positions are given in.
     * @param to The frame positions are wanted in.
     * @return The evaluator.
     */
    @Nonnull
    public static ReferenceFrameEvaluator getReferenceFrameTransformation(@Nonnull ReferenceFrame from, @Nonnull ReferenceFrame to)
    {
        return getReferenceFrameTransformation(from, to, new EvaluatorGroup());
    }

    static ReferenceFrameEvaluator getReferenceFrameTransformation(ReferenceFrame from, ReferenceFrame to, EvaluatorGroup group)
    {
        if (from == null)
            throw new ArgumentNullException("from");
        if (to == null)
            throw new ArgumentNullException("to");
        PointEvaluator fromOrigin = pointInRoot(from.getOrigin(), group);
        PointEvaluator toOrigin = pointInRoot(to.getOrigin(), group);
        AxesEvaluator fromAxes = axesToRoot(from.getAxes(), group);
        AxesEvaluator toAxes = axesToRoot(to.getAxes(), group);
        checkSameRoot(definedIn(fromOrigin), definedIn(toOrigin));
        checkSameRoot(definedIn(fromAxes), definedIn(toAxes));
        return new FrameTransformation(group, fromOrigin, toOrigin, fromAxes, toAxes);
    }

    private static ReferenceFrame definedIn(PointEvaluator evaluator)
    {
        return evaluator.getDefinedInIntervals().get(0).getData();
    }

    private static Axes definedIn(AxesEvaluator evaluator)
    {
        return evaluator.getDefinedInIntervals().get(0).getData();
    }

    private static Axes definedIn(VectorEvaluator evaluator)
    {
        return evaluator.getDefinedInIntervals().get(0).getData();
    }

    private static boolean same(DefinitionalObject a, DefinitionalObject b)
    {
        return a == b || (a != null && a.isSameDefinition(b));
    }

    private static void checkSameRoot(DefinitionalObject a, DefinitionalObject b)
    {
        if (!same(a, b))
            throw new ArgumentException("The geometry has no common root frame or axes.", "root");
    }

    /** Gives an evaluator, defined in the root axes, of the rotation of {@code axes} relative to the root. */
    private static AxesEvaluator axesToRoot(Axes axes, EvaluatorGroup group)
    {
        AxesEvaluator own = axes.getEvaluator(group);
        Axes parent = definedIn(own);
        if (same(axes, parent))
            return own;
        return new RootAxes(group, own, axesToRoot(parent, group));
    }

    /** Gives an evaluator, defined in the root frame, of the position of {@code point} in the root frame. */
    private static PointEvaluator pointInRoot(Point point, EvaluatorGroup group)
    {
        return pointInRoot(point, point.getEvaluator(group), group);
    }

    private static PointEvaluator pointInRoot(Point point, PointEvaluator own, EvaluatorGroup group)
    {
        ReferenceFrame frame = definedIn(own);
        Point originPoint = frame.getOrigin();
        PointEvaluator origin = originPoint == point ? own : originPoint.getEvaluator(group);
        if (same(frame, definedIn(origin)))
            return own;
        PointEvaluator originInRoot = pointInRoot(originPoint, origin, group);
        AxesEvaluator axesToRoot = axesToRoot(frame.getAxes(), group);
        checkSameRoot(definedIn(originInRoot).getAxes(), definedIn(axesToRoot));
        return new RootPoint(group, own, originInRoot, axesToRoot);
    }

    /** Rotation of some axes relative to the root: parent-to-root composed with own-to-parent. */
    private static final class RootAxes extends AxesEvaluator
    {
        private final EvaluatorInputs m_inputs;

        RootAxes(EvaluatorGroup group, AxesEvaluator own, AxesEvaluator parentToRoot)
        {
            super(group);
            m_inputs = new EvaluatorInputs(own, parentToRoot);
        }

        private RootAxes(RootAxes existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_inputs = new EvaluatorInputs(existingInstance.m_inputs, context);
        }

        @Override
        public TimeIntervalCollection1<Axes> getDefinedInIntervals()
        {
            return m_inputs.<AxesEvaluator>get(1).getDefinedInIntervals();
        }

        @Override
        public Motion2<UnitQuaternion, Cartesian> evaluate(JulianDate date, int order)
        {
            UnitQuaternion own = m_inputs.<AxesEvaluator>get(0).evaluate(date);
            UnitQuaternion parent = m_inputs.<AxesEvaluator>get(1).evaluate(date);
            return new Motion2<>(parent.multiply(own));
        }

        @Override public Object clone(CopyContext context) { return new RootAxes(this, context); }
        @Override public void updateEvaluatorReferences(CopyContext context) { m_inputs.update(context); }
        @Override protected void dispose(boolean disposing) { m_inputs.dispose(disposing); }
        @Override public boolean isAvailable(JulianDate date) { return m_inputs.isAvailable(date); }
        @Override public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection considered) { return m_inputs.getAvailabilityIntervals(considered); }
        @Override public boolean getIsTimeVarying() { return m_inputs.isTimeVarying(); }
        @Override public boolean getIsThreadSafe() { return m_inputs.isThreadSafe(); }
    }

    /** Position of a point in the root frame: frame origin plus the position turned back into root axes. */
    private static final class RootPoint extends PointEvaluator
    {
        private final EvaluatorInputs m_inputs;

        RootPoint(EvaluatorGroup group, PointEvaluator own, PointEvaluator originInRoot, AxesEvaluator axesToRoot)
        {
            super(group);
            m_inputs = new EvaluatorInputs(own, originInRoot, axesToRoot);
        }

        private RootPoint(RootPoint existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_inputs = new EvaluatorInputs(existingInstance.m_inputs, context);
        }

        @Override
        public TimeIntervalCollection1<ReferenceFrame> getDefinedInIntervals()
        {
            return m_inputs.<PointEvaluator>get(1).getDefinedInIntervals();
        }

        @Override
        public Motion1<Cartesian> evaluate(JulianDate date, int order)
        {
            Cartesian own = m_inputs.<PointEvaluator>get(0).evaluate(date);
            Cartesian origin = m_inputs.<PointEvaluator>get(1).evaluate(date);
            UnitQuaternion rotation = m_inputs.<AxesEvaluator>get(2).evaluate(date);
            return new Motion1<>(origin.add(own.rotate(rotation.conjugate())));
        }

        @Override public Object clone(CopyContext context) { return new RootPoint(this, context); }
        @Override public void updateEvaluatorReferences(CopyContext context) { m_inputs.update(context); }
        @Override protected void dispose(boolean disposing) { m_inputs.dispose(disposing); }
        @Override public boolean isAvailable(JulianDate date) { return m_inputs.isAvailable(date); }
        @Override public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection considered) { return m_inputs.getAvailabilityIntervals(considered); }
        @Override public boolean getIsTimeVarying() { return m_inputs.isTimeVarying(); }
        @Override public boolean getIsThreadSafe() { return m_inputs.isThreadSafe(); }
    }

    /** A point observed in a frame: subtract the frame origin, rotate into the frame axes. */
    private static final class ObservedPoint extends PointEvaluator
    {
        private final TimeIntervalCollection1<ReferenceFrame> m_definedIn;
        private final EvaluatorInputs m_inputs;

        ObservedPoint(EvaluatorGroup group, TimeIntervalCollection1<ReferenceFrame> definedIn,
                      PointEvaluator pointInRoot, PointEvaluator originInRoot, AxesEvaluator axesToRoot)
        {
            super(group);
            m_definedIn = definedIn;
            m_inputs = new EvaluatorInputs(pointInRoot, originInRoot, axesToRoot);
        }

        private ObservedPoint(ObservedPoint existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_definedIn = existingInstance.m_definedIn;
            m_inputs = new EvaluatorInputs(existingInstance.m_inputs, context);
        }

        @Override
        public TimeIntervalCollection1<ReferenceFrame> getDefinedInIntervals()
        {
            return m_definedIn;
        }

        @Override
        public Motion1<Cartesian> evaluate(JulianDate date, int order)
        {
            Cartesian point = m_inputs.<PointEvaluator>get(0).evaluate(date);
            Cartesian origin = m_inputs.<PointEvaluator>get(1).evaluate(date);
            UnitQuaternion rotation = m_inputs.<AxesEvaluator>get(2).evaluate(date);
            return new Motion1<>(point.subtract(origin).rotate(rotation));
        }

        @Override public Object clone(CopyContext context) { return new ObservedPoint(this, context); }
        @Override public void updateEvaluatorReferences(CopyContext context) { m_inputs.update(context); }
        @Override protected void dispose(boolean disposing) { m_inputs.dispose(disposing); }
        @Override public boolean isAvailable(JulianDate date) { return m_inputs.isAvailable(date); }
        @Override public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection considered) { return m_inputs.getAvailabilityIntervals(considered); }
        @Override public boolean getIsTimeVarying() { return m_inputs.isTimeVarying(); }
        @Override public boolean getIsThreadSafe() { return m_inputs.isThreadSafe(); }
    }

    /** A vector observed in axes: turn back into the root axes, then into the target axes. */
    private static final class ObservedVector extends VectorEvaluator
    {
        private final TimeIntervalCollection1<Axes> m_definedIn;
        private final EvaluatorInputs m_inputs;

        ObservedVector(EvaluatorGroup group, TimeIntervalCollection1<Axes> definedIn,
                       VectorEvaluator vector, AxesEvaluator vectorAxesToRoot, AxesEvaluator axesToRoot)
        {
            super(group);
            m_definedIn = definedIn;
            m_inputs = new EvaluatorInputs(vector, vectorAxesToRoot, axesToRoot);
        }

        private ObservedVector(ObservedVector existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_definedIn = existingInstance.m_definedIn;
            m_inputs = new EvaluatorInputs(existingInstance.m_inputs, context);
        }

        @Override
        public TimeIntervalCollection1<Axes> getDefinedInIntervals()
        {
            return m_definedIn;
        }

        @Override
        public Motion1<Cartesian> evaluate(JulianDate date, int order)
        {
            Cartesian vector = m_inputs.<VectorEvaluator>get(0).evaluate(date);
            UnitQuaternion vectorAxes = m_inputs.<AxesEvaluator>get(1).evaluate(date);
            UnitQuaternion axes = m_inputs.<AxesEvaluator>get(2).evaluate(date);
            return new Motion1<>(vector.rotate(vectorAxes.conjugate()).rotate(axes));
        }

        @Override public Object clone(CopyContext context) { return new ObservedVector(this, context); }
        @Override public void updateEvaluatorReferences(CopyContext context) { m_inputs.update(context); }
        @Override protected void dispose(boolean disposing) { m_inputs.dispose(disposing); }
        @Override public boolean isAvailable(JulianDate date) { return m_inputs.isAvailable(date); }
        @Override public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection considered) { return m_inputs.getAvailabilityIntervals(considered); }
        @Override public boolean getIsTimeVarying() { return m_inputs.isTimeVarying(); }
        @Override public boolean getIsThreadSafe() { return m_inputs.isThreadSafe(); }
    }

    /** Rotation of "to" relative to "from": q_to,from = conj(q_from,root) · q_to,root. */
    private static final class AxesTransformation extends AxesEvaluator
    {
        private final TimeIntervalCollection1<Axes> m_definedIn;
        private final EvaluatorInputs m_inputs;

        AxesTransformation(EvaluatorGroup group, TimeIntervalCollection1<Axes> definedIn, AxesEvaluator fromToRoot, AxesEvaluator toToRoot)
        {
            super(group);
            m_definedIn = definedIn;
            m_inputs = new EvaluatorInputs(fromToRoot, toToRoot);
        }

        private AxesTransformation(AxesTransformation existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_definedIn = existingInstance.m_definedIn;
            m_inputs = new EvaluatorInputs(existingInstance.m_inputs, context);
        }

        @Override
        public TimeIntervalCollection1<Axes> getDefinedInIntervals()
        {
            return m_definedIn;
        }

        @Override
        public Motion2<UnitQuaternion, Cartesian> evaluate(JulianDate date, int order)
        {
            UnitQuaternion from = m_inputs.<AxesEvaluator>get(0).evaluate(date);
            UnitQuaternion to = m_inputs.<AxesEvaluator>get(1).evaluate(date);
            return new Motion2<>(from.conjugate().multiply(to));
        }

        @Override public Object clone(CopyContext context) { return new AxesTransformation(this, context); }
        @Override public void updateEvaluatorReferences(CopyContext context) { m_inputs.update(context); }
        @Override protected void dispose(boolean disposing) { m_inputs.dispose(disposing); }
        @Override public boolean isAvailable(JulianDate date) { return m_inputs.isAvailable(date); }
        @Override public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection considered) { return m_inputs.getAvailabilityIntervals(considered); }
        @Override public boolean getIsTimeVarying() { return m_inputs.isTimeVarying(); }
        @Override public boolean getIsThreadSafe() { return m_inputs.isThreadSafe(); }
    }

    /** Transformation between two frames: the "to" origin in "from", and "to" axes relative to "from" axes. */
    private static final class FrameTransformation extends ReferenceFrameEvaluator
    {
        private final EvaluatorInputs m_inputs;

        FrameTransformation(EvaluatorGroup group, PointEvaluator fromOrigin, PointEvaluator toOrigin, AxesEvaluator fromAxes, AxesEvaluator toAxes)
        {
            super(group);
            m_inputs = new EvaluatorInputs(fromOrigin, toOrigin, fromAxes, toAxes);
        }

        private FrameTransformation(FrameTransformation existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_inputs = new EvaluatorInputs(existingInstance.m_inputs, context);
        }

        @Override
        public KinematicTransformation evaluate(JulianDate date)
        {
            Cartesian fromOrigin = m_inputs.<PointEvaluator>get(0).evaluate(date);
            Cartesian toOrigin = m_inputs.<PointEvaluator>get(1).evaluate(date);
            UnitQuaternion fromAxes = m_inputs.<AxesEvaluator>get(2).evaluate(date);
            UnitQuaternion toAxes = m_inputs.<AxesEvaluator>get(3).evaluate(date);
            Cartesian translation = toOrigin.subtract(fromOrigin).rotate(fromAxes);
            return new KinematicTransformation(translation, fromAxes.conjugate().multiply(toAxes));
        }

        @Override public Object clone(CopyContext context) { return new FrameTransformation(this, context); }
        @Override public void updateEvaluatorReferences(CopyContext context) { m_inputs.update(context); }
        @Override protected void dispose(boolean disposing) { m_inputs.dispose(disposing); }
        @Override public boolean isAvailable(JulianDate date) { return m_inputs.isAvailable(date); }
        @Override public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection considered) { return m_inputs.getAvailabilityIntervals(considered); }
        @Override public boolean getIsTimeVarying() { return m_inputs.isTimeVarying(); }
        @Override public boolean getIsThreadSafe() { return m_inputs.isThreadSafe(); }
    }
}
