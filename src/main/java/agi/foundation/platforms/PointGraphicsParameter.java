package agi.foundation.platforms;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.PropertyInvalidException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/** A graphics parameter whose value is calculated from a {@link Point}. */
public class PointGraphicsParameter extends GraphicsParameter<Cartesian>
{
    /**
     * Leaves point and frame null. getEvaluator rejects that until both are set.
     */
    public PointGraphicsParameter()
    {
    }

    public PointGraphicsParameter(Point point, ReferenceFrame inFrame)
    {
        m_point = point;
        m_inFrame = inFrame;
    }

    protected PointGraphicsParameter(@Nonnull PointGraphicsParameter other, @Nonnull CopyContext copyContext)
    {
        super(other, copyContext);
        // Point and frame both go through the copy context, so the clone follows the context's
        // mapping for each.
        m_point = copyContext.updateReference(other.m_point);
        m_inFrame = copyContext.updateReference(other.m_inFrame);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext copyContext)
    {
        return new PointGraphicsParameter(this, copyContext);
    }

    /**
     * Indicates whether this object has the same properties as another object.
     *
     * @param other      The object which this object should be compared.
     *
     * @return {@code true} if this object has the same properties as another object; false, otherwise.
     */
    @Override
    protected final boolean checkForSameDefinition(GraphicsParameter<Cartesian> other)
    {
        PointGraphicsParameter pointGraphicsParameter = (other instanceof PointGraphicsParameter) ? ((PointGraphicsParameter) other) : null;

        // Point and frame must both match by definition, and then the exact-class check must pass.
        // Null or another parameter type gives false.
        return ((pointGraphicsParameter != null) && (areSameDefinition(m_point, pointGraphicsParameter.m_point) && areSameDefinition(m_inFrame, pointGraphicsParameter.m_inFrame) && checkForSameDefinition(pointGraphicsParameter)));
    }

    /**
     * Indicates whether a specified {@code PointGraphicsParameter} has the same properties as the current instance.
     *
     * @param other Another {@code PointGraphicsParameter} to compare with this instance.
     *
     * @return {@code true} if the other object has the same properties as this instance; otherwise, {@code false}.
     */
    protected boolean checkForSameDefinition(PointGraphicsParameter other)
    {
        return other != null && other.getClass() == PointGraphicsParameter.class;
    }

    /**
     * Computes a hash code of this object's current property values.
     *
     * @return The same code for objects that are determined to be the same definition per {@link #areSameDefinition(Object, Object)};
     *         otherwise, a code that attempts to minimize the differences between objects.
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Hashes the point and frame along with the base hash, the same fields compared in
        // checkForSameDefinition.
        return HashCode.combine(781253879,
                                super.computeCurrentDefinitionHashCode(),
                                DefinitionalObject.getDefinitionHashCode(m_point),
                                DefinitionalObject.getDefinitionHashCode(m_inFrame));
    }

    /**
     * Adds any dependencies of this parameter to the specified {@link DependencyEnumerator}.
     */
    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        // Reports the point and frame after the base dependencies, so consumers tracking
        // dependencies see both inputs.
        super.enumerateDependencies(enumerator);

        enumerator.enumerate(m_point);
        enumerator.enumerate(m_inFrame);
    }

    private Point m_point;
    /** Gets the point whose value is used for the parameter. */
    public final Point getPoint()
    {
        return m_point;
    }

    /** Sets the point whose value is used for the parameter. */
    public final void setPoint(Point value)
    {
        // Rejected once frozen, matching setInFrame.
        throwIfFrozen();
        m_point = value;
    }

    private ReferenceFrame m_inFrame;
    /** Gets the frame which the calculated point value is used to parameterize. */
    public final ReferenceFrame getInFrame()
    {
        return m_inFrame;
    }

    /** Sets the frame which the calculated point value is used to parameterize. */
    public final void setInFrame(ReferenceFrame value)
    {
        throwIfFrozen();
        m_inFrame = value;
    }

    @Override
    public Evaluator<Cartesian> getEvaluator(EvaluatorGroup group)
    {
        // The group is checked before the properties, so a null group raises ArgumentNullException
        // ahead of any property error.
        if (group == null)
            throw new ArgumentNullException("group");

        PropertyInvalidException.validateNonNull(getPoint(), "Point");
        PropertyInvalidException.validateNonNull(getInFrame(), "InFrame");

        // The group invokes the callback with itself, and the callback forwards to the private
        // createEvaluator. Point and frame are already validated non-null by then.
        return group.createEvaluator(new EvaluatorGroup.Callback0<Evaluator<Cartesian>>(this, "createEvaluator", EvaluatorGroup.class)
        {
            @Override
            public Evaluator<Cartesian> invoke(EvaluatorGroup evaluatorGroup)
            {
                return PointGraphicsParameter.this.createEvaluator(evaluatorGroup);
            }
        });
    }

    /**
     * Provides an evaluator which calculates the value of the parameter at a specified time.
     *
     * @param group The evaluator group to which the evaluator should be added.
     *
     * @return The evaluator added to the group.
     */
    @Nonnull
    private Evaluator<Cartesian> createEvaluator(@Nonnull EvaluatorGroup group)
    {
        // Observes the point's position expressed in inFrame. That Cartesian becomes the
        // parameter's value.
        PointEvaluator pointEvaluator = GeometryTransformer.observePoint(getPoint(), getInFrame(), group);
        return new PointEvaluatorWrapper(group, pointEvaluator);
    }

    /**
     * Adapts a PointEvaluator to Evaluator<Cartesian> by forwarding availability, time variance,
     * thread safety and evaluation unchanged.
     */
    private static final class PointEvaluatorWrapper extends Evaluator<Cartesian>
    {
        public PointEvaluatorWrapper(@Nonnull EvaluatorGroup group, @Nonnull PointEvaluator evaluator)
        {
            super(group);

            // The null check follows super(group) because Java requires the superclass call first.
            if (evaluator == null)
                throw new ArgumentNullException("evaluator");
            m_evaluator = evaluator;
        }

        private PointEvaluatorWrapper(@Nonnull PointEvaluatorWrapper other, @Nonnull CopyContext copyContext)
        {
            super(other, copyContext);
            // Starts from the source's evaluator, then lets the copy context replace it with its
            // mapped counterpart.
            m_evaluator = other.m_evaluator;
            this.updateEvaluatorReferences(copyContext);
        }

        public void updateEvaluatorReferences(CopyContext copyContext)
        {
            m_evaluator = copyContext.updateReference(m_evaluator);
        }

        public Object clone(CopyContext copyContext)
        {
            return new PointEvaluatorWrapper(this, copyContext);
        }

        private boolean m_isDisposed;
        protected void dispose(boolean explicitly)
        {
            // Closes the wrapped evaluator at most once, and only on explicit disposal. A
            // non-explicit call does nothing.
            if (!m_isDisposed && explicitly)
            {
                m_isDisposed = true;
                m_evaluator.close();
            }
        }

        /**
         * Non-null after construction, since the constructor rejects null.
         */
        @Nonnull
        private PointEvaluator m_evaluator;

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection resultToAugmentOrReplace)
        {
            return m_evaluator.getAvailabilityIntervals(resultToAugmentOrReplace);
        }

        @Override
        public boolean isAvailable(@Nonnull JulianDate time)
        {
            return m_evaluator.isAvailable(time);
        }

        /**
         * Gets a value indicating whether this evaluator when evaluated
         * produces more than one distinct value.
         */
        @Override
        public boolean getIsTimeVarying()
        {
            return m_evaluator.getIsTimeVarying();
        }

        /**
         * Gets a value indicating whether this evaluator is thread-safe.
         */
        @Override
        public boolean getIsThreadSafe()
        {
            return m_evaluator.getIsThreadSafe();
        }

        /**
         * Computes a value for the specified date and time.
         *
         * @param date The date and time on which to compute a value.
         *
         * @return The computed value.
         */
        @Override
        @Nonnull
        public Cartesian evaluate(@Nonnull JulianDate date)
        {
            return m_evaluator.evaluate(date);
        }
    }
}
