package agi.foundation.platforms;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.PropertyInvalidException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.Vector;
import agi.foundation.geometry.VectorEvaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 * A {@link GraphicsParameter} whose value is defined by a {@link Vector}
 * observed in a set of {@link Axes}.
 *
 * @see GraphicsParameter
 */
public class VectorGraphicsParameter extends GraphicsParameter<Cartesian> {

    /**
     * Both stay null under the no-argument constructor. getEvaluator requires both to be set.
     */
    private Vector m_vector;
    private Axes m_inAxes;

    /**
     * Initializes a new instance.
     */
    public VectorGraphicsParameter() {
    }

    /**
     * Initializes a new instance with the specified {@code vector}.
     * @param vector The vector to apply to the parameter.
     * @param inAxes The axes to apply to the parameter.
     */
    public VectorGraphicsParameter(final Vector vector, final Axes inAxes) {
        m_vector = vector;
        m_inAxes = inAxes;
    }

    /**
     * Initializes a new instance from an existing instance.
     * @param source The existing instance to copy.
     * @param context Context for the clone.
     */
    protected VectorGraphicsParameter(@Nonnull final VectorGraphicsParameter source, @Nonnull final CopyContext context) {
        super(source, context);
        // Each reference goes through the copy context, so the clone points at whatever the
        // context maps the vector and axes to.
        m_vector = context.updateReference(source.m_vector);
        m_inAxes = context.updateReference(source.m_inAxes);
    }

    /**
     * Creates a clone of this instance.
     * @param context Context for the clone.
     * @return A clone of this instance.
     */
    public Object clone(final CopyContext context) {
        return new VectorGraphicsParameter(this, context);
    }

    /**
     * Checks if this instance has the same definition as another instance.
     * @param other The instance to compare to.
     * @return true if this instance has the same definition as the other instance; otherwise false.
     */
    protected final boolean checkForSameDefinition(final GraphicsParameter<Cartesian> other) {
        VectorGraphicsParameter casted = (other instanceof VectorGraphicsParameter ? (VectorGraphicsParameter) other : null);
        // Both the vector and the axes must match, and then the exact-class check in the typed
        // overload must pass.
        return casted != null && areSameDefinition(m_vector, casted.m_vector) && areSameDefinition(m_inAxes, casted.m_inAxes) && checkForSameDefinition(casted);
    }

    /**
     * Checks if this instance has the same definition as another instance.
     * @param other The instance to compare to.
     * @return true if this instance has the same definition as the other instance; otherwise false.
     */
    protected boolean checkForSameDefinition(final VectorGraphicsParameter other) {
        // This is true only for this exact class. Subclasses must override it to compare equal.
        return other != null && other.getClass() == VectorGraphicsParameter.class;
    }

    /**
     * Computes the hash code for the definitional properties of an instance.
     * @return The hash code.
     */
    protected int computeCurrentDefinitionHashCode() {
        // The vector's and axes' definition hashes are included to match what
        // checkForSameDefinition compares.
        return HashCode.combine(781253880, super.computeCurrentDefinitionHashCode(), DefinitionalObject.getDefinitionHashCode(m_vector), DefinitionalObject.getDefinitionHashCode(m_inAxes));
    }

    /**
     * Enumerates every child dependency that affects the result of evaluators obtained from the instance that is executing this method.
     * @param enumerator The enumerator.
     */
    public void enumerateDependencies(final DependencyEnumerator enumerator) {
        // Both children are reported, because either one changes the evaluated value.
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_vector);
        enumerator.enumerate(m_inAxes);
    }

    /**
     * Gets the vector to apply to the parameter.
     */
    public final Vector getVector() {
        return m_vector;
    }

    /**
     * Sets the vector to apply to the parameter.
     * See {@link #getVector()}
     * @param value the vector to apply to the parameter
     */
    public final void setVector(final Vector value) {
        throwIfFrozen();
        m_vector = value;
    }

    /**
     * Gets the axes to apply to the parameter.
     */
    public final Axes getInAxes() {
        return m_inAxes;
    }

    /**
     * Sets the axes to apply to the parameter.
     * See {@link #getInAxes()}
     * @param value the axes to apply to the parameter
     */
    public final void setInAxes(final Axes value) {
        throwIfFrozen();
        m_inAxes = value;
    }

    /**
     * Gets the evaluator that retrieves the graphics value.
     * @param group The group in which the evaluator exists.
     * @return The evaluator.
     */
    public Evaluator<Cartesian> getEvaluator(final EvaluatorGroup group) {
        if (group == null) {
            throw new ArgumentNullException("group");
        }

        // The vector is checked before the axes, so when both are null the error names Vector.
        PropertyInvalidException.validateNonNull(this.getVector(), "Vector");
        PropertyInvalidException.validateNonNull(this.getInAxes(), "InAxes");

        return group.createEvaluator(new EvaluatorGroup.Callback0<Evaluator<Cartesian>>(this, "createEvaluator", new Class[]{EvaluatorGroup.class}) {
            public Evaluator<Cartesian> invoke(final EvaluatorGroup group) {
                return createEvaluator(group);
            }
        });
    }

    @Nonnull
    private Evaluator<Cartesian> createEvaluator(@Nonnull final EvaluatorGroup group) {
        // The result is the vector's value expressed in the given axes. The wrapper only adapts it
        // to Evaluator of Cartesian.
        VectorEvaluator evaluator = GeometryTransformer.observeVector(this.getVector(), this.getInAxes(), group);
        return new VectorEvaluatorWrapper(group, evaluator);
    }

    private static final class VectorEvaluatorWrapper extends Evaluator<Cartesian> {

        private boolean m_isDisposed;
        @Nonnull
        private VectorEvaluator m_evaluator;

        public VectorEvaluatorWrapper(@Nonnull final EvaluatorGroup group, @Nonnull final VectorEvaluator evaluator) {
            super(group);
            // The annotation is not enforced at run time, so a null is rejected here.
            if (evaluator == null) {
                throw new ArgumentNullException("evaluator");
            }

            m_evaluator = evaluator;
        }

        private VectorEvaluatorWrapper(@Nonnull final VectorEvaluatorWrapper source, @Nonnull final CopyContext context) {
            super(source, context);
            // The source's evaluator is taken first and then remapped in
            // updateEvaluatorReferences, keeping the remapping in one place.
            m_evaluator = source.m_evaluator;
            updateEvaluatorReferences(context);
        }

        public void updateEvaluatorReferences(final CopyContext context) {
            m_evaluator = context.updateReference(m_evaluator);
        }

        public Object clone(final CopyContext context) {
            return new VectorEvaluatorWrapper(this, context);
        }

        protected void dispose(final boolean disposing) {
            // The wrapped evaluator is closed at most once, and only when disposing is true. On
            // the finalize path it is left alone and the flag stays unset.
            if (!m_isDisposed) {
                if (disposing) {
                    m_isDisposed = true;
                    m_evaluator.close();
                }
            }
        }

        /**
         * Availability, time variation, thread safety and values all come straight from the
         * wrapped evaluator.
         */
        public TimeIntervalCollection getAvailabilityIntervals(final TimeIntervalCollection timeOfInterest) {
            return m_evaluator.getAvailabilityIntervals(timeOfInterest);
        }

        public boolean isAvailable(@Nonnull final JulianDate time) {
            return m_evaluator.isAvailable(time);
        }

        public boolean getIsTimeVarying() {
            return m_evaluator.getIsTimeVarying();
        }

        public boolean getIsThreadSafe() {
            return m_evaluator.getIsThreadSafe();
        }

        @Nonnull
        public Cartesian evaluate(@Nonnull final JulianDate time) {
            return m_evaluator.evaluate(time);
        }
    }
}
