// Replacement for the core toolkit: a celestial body with an ellipsoid shape and a body-fixed root frame.
package agi.foundation.celestial;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.Motion2;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesEvaluator;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.shapes.Ellipsoid;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import javax.annotation.Nonnull;

/**
 * A central body: a name, an ellipsoid shape and a body-fixed reference frame. The fixed frame is the
 * root of all geometry: its origin is the body centre and its axes the body-fixed axes. The root
 * origin and the root axes are the only objects whose evaluators are defined in themselves.
 */
public abstract class CentralBody extends DefinitionalObject
{
    @Nonnull
    private final String m_name;
    @Nonnull
    private final Ellipsoid m_shape;
    @Nonnull
    private final ReferenceFrame m_fixedFrame;

    /**
     * Creates a body with the given name and shape.
     * @param name The name of the body.
     * @param shape The ellipsoid shape of the body.
     */
    protected CentralBody(@Nonnull String name, @Nonnull Ellipsoid shape)
    {
        if (name == null)
            throw new ArgumentNullException("name");
        if (shape == null)
            throw new ArgumentNullException("shape");
        m_name = name;
        m_shape = shape;
        m_fixedFrame = new ReferenceFrame(new CenterPoint(this), new FixedAxes(this));
    }

    /**
     * Copy constructor. The copy builds its own fixed frame, referring to the copy.
     * @param existingInstance The body to copy.
     * @param context The copy context.
     */
    protected CentralBody(@Nonnull CentralBody existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_name = existingInstance.m_name;
        m_shape = existingInstance.m_shape;
        m_fixedFrame = new ReferenceFrame(new CenterPoint(this), new FixedAxes(this));
    }

    /** @return The name of the body. */
    @Nonnull
    public final String getName()
    {
        return m_name;
    }

    /** @return The ellipsoid shape of the body, in its fixed frame. */
    @Nonnull
    public final Ellipsoid getShape()
    {
        return m_shape;
    }

    /** @return The body-fixed frame, the root frame of all geometry. */
    @Nonnull
    public final ReferenceFrame getFixedFrame()
    {
        return m_fixedFrame;
    }

    /** Bodies match when they are of the same class with the same name and shape. */
    @Override
    protected boolean checkForSameDefinition(DefinitionalObject other)
    {
        return other != null && other.getClass() == getClass()
               && m_name.equals(((CentralBody) other).m_name)
               && m_shape.equals(((CentralBody) other).m_shape);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(super.computeCurrentDefinitionHashCode(), m_name.hashCode(), m_shape.hashCode());
    }

    /** The centre of a body: the origin of its fixed frame, at zero in that frame. */
    private static final class CenterPoint extends Point
    {
        private final CentralBody m_body;

        CenterPoint(CentralBody body)
        {
            m_body = body;
        }

        private CenterPoint(CenterPoint existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_body = context.updateReference(existingInstance.m_body);
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new CenterPoint(this, context);
        }

        @Override
        protected boolean checkForSameDefinition(Point other)
        {
            return other instanceof CenterPoint && areSameDefinition(m_body, ((CenterPoint) other).m_body);
        }

        @Override
        protected int computeCurrentDefinitionHashCode()
        {
            return HashCode.combine(1712093457, getDefinitionHashCode(m_body));
        }

        @Override
        public PointEvaluator getEvaluator(EvaluatorGroup group)
        {
            if (group == null)
                throw new ArgumentNullException("group");
            return new CenterEvaluator(group, TimeIntervalCollection1.createInfinite(m_body.getFixedFrame()));
        }
    }

    /** Evaluator of a body centre: zero in the fixed frame at every date. */
    private static final class CenterEvaluator extends PointEvaluator
    {
        private TimeIntervalCollection1<ReferenceFrame> m_definedIn;

        CenterEvaluator(EvaluatorGroup group, TimeIntervalCollection1<ReferenceFrame> definedIn)
        {
            super(group);
            m_definedIn = definedIn;
        }

        private CenterEvaluator(CenterEvaluator existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_definedIn = existingInstance.m_definedIn;
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new CenterEvaluator(this, context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
        }

        @Override
        protected void dispose(boolean disposing)
        {
        }

        @Override
        public TimeIntervalCollection1<ReferenceFrame> getDefinedInIntervals()
        {
            return m_definedIn;
        }

        @Override
        public Motion1<Cartesian> evaluate(JulianDate date, int order)
        {
            return new Motion1<>(Cartesian.getZero());
        }

        @Override
        public boolean isAvailable(JulianDate date)
        {
            return true;
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            return consideredIntervals;
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return false;
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return true;
        }
    }

    /** The body-fixed axes: the root axes, defined in themselves with the identity rotation. */
    private static final class FixedAxes extends Axes
    {
        private final CentralBody m_body;

        FixedAxes(CentralBody body)
        {
            m_body = body;
        }

        private FixedAxes(FixedAxes existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_body = context.updateReference(existingInstance.m_body);
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new FixedAxes(this, context);
        }

        @Override
        protected boolean checkForSameDefinition(Axes other)
        {
            return other instanceof FixedAxes && areSameDefinition(m_body, ((FixedAxes) other).m_body);
        }

        @Override
        protected int computeCurrentDefinitionHashCode()
        {
            return HashCode.combine(1282736713, getDefinitionHashCode(m_body));
        }

        @Override
        public AxesEvaluator getEvaluator(EvaluatorGroup group)
        {
            if (group == null)
                throw new ArgumentNullException("group");
            return new IdentityEvaluator(group, this);
        }
    }

    /** Evaluator of the root axes: the identity, defined in the axes themselves. */
    private static final class IdentityEvaluator extends AxesEvaluator
    {
        private TimeIntervalCollection1<Axes> m_definedIn;

        IdentityEvaluator(EvaluatorGroup group, Axes self)
        {
            super(group);
            m_definedIn = createConstantDefinedIn(self);
        }

        private IdentityEvaluator(IdentityEvaluator existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_definedIn = existingInstance.m_definedIn;
        }

        @Override
        public Object clone(CopyContext context)
        {
            return new IdentityEvaluator(this, context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context)
        {
        }

        @Override
        protected void dispose(boolean disposing)
        {
        }

        @Override
        public TimeIntervalCollection1<Axes> getDefinedInIntervals()
        {
            return m_definedIn;
        }

        @Override
        public Motion2<UnitQuaternion, Cartesian> evaluate(JulianDate date, int order)
        {
            return new Motion2<>(UnitQuaternion.getIdentity());
        }

        @Override
        public boolean isAvailable(JulianDate date)
        {
            return true;
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals)
        {
            return consideredIntervals;
        }

        @Override
        public boolean getIsTimeVarying()
        {
            return false;
        }

        @Override
        public boolean getIsThreadSafe()
        {
            return true;
        }
    }
}
