/*
 * Wraps a dynamic covariance and re-expresses it so that its largest sigma always lies on the Z
 * axis. The evaluator asks the wrapped evaluator for the motion and swaps the sigmas and sigma
 * derivatives. It also replaces the orientation with one of three constant rotations and sets
 * every rotation derivative to zero. A nested Axes object is created by each instance and points
 * back to it. That object exposes the rotation as axes, defined in the wrapped covariance's
 * orientation axes, by running the parent's covariance evaluator and conjugating the result. Both
 * evaluators forward availability, time variance and thread safety to the evaluator they wrap.
 */
package agi.foundation.platforms.internal;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion2;
import agi.foundation.MotionEvaluator2;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.coordinates.AxisIndicator;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Covariance3By3Derivative;
import agi.foundation.coordinates.Covariance3By3SizeAndOrientation;
import agi.foundation.coordinates.ElementaryRotation;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesEvaluator;
import agi.foundation.geometry.Covariance3By3Evaluator;
import agi.foundation.geometry.DynamicCovariance3By3;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import javax.annotation.Nonnull;

@Deprecated
@Internal public final class DynamicCovarianceZAxisMaximum extends DynamicCovariance3By3
{
    /**
     * The covariance whose sigmas get reordered; each evaluator of this object wraps one of its
     * evaluators, and its orientation axes become the defined-in axes of m_axes.
     */
    private DynamicCovariance3By3 m_wrapped;
    /**
     * Returned by getOrientationAxes; it holds a back reference to this object, so each
     * constructor builds a fresh one instead of copying it.
     */
    private CovarianceOrientation m_axes;

    public DynamicCovarianceZAxisMaximum(DynamicCovariance3By3 wrapped)
    {
        m_wrapped = wrapped;
        m_axes = new CovarianceOrientation(this);
    }

    private DynamicCovarianceZAxisMaximum(@Nonnull DynamicCovarianceZAxisMaximum source, @Nonnull CopyContext copyContext)
    {
        super(source, copyContext);
        // The copy context decides which wrapped covariance the copy refers to.
        m_wrapped = copyContext.updateReference(source.m_wrapped);
        // Built anew rather than copied from source.m_axes, so the copy's axes point back to the
        // copy and not to the source.
        m_axes = new DynamicCovarianceZAxisMaximum.CovarianceOrientation(this);
    }

    @Override
    public Object clone(CopyContext copyContext)
    {
        return new DynamicCovarianceZAxisMaximum(this, copyContext);
    }

    protected final boolean checkForSameDefinition(DynamicCovariance3By3 other)
    {
        // Instances match only when both are this type and their wrapped covariances are the same
        // definition; m_axes is left out because it is derived from this object.
        DynamicCovarianceZAxisMaximum that = other instanceof DynamicCovarianceZAxisMaximum ? (DynamicCovarianceZAxisMaximum)other : null;
        return that != null && areSameDefinition(m_wrapped, that.m_wrapped);
    }

    protected int computeCurrentDefinitionHashCode()
    {
        // Combines a per-type seed, the base hash and the wrapped covariance's definition hash,
        // which covers what checkForSameDefinition compares.
        return HashCode.combine(316940502, super.computeCurrentDefinitionHashCode(), DefinitionalObject.getDefinitionHashCode(m_wrapped));
    }

    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_wrapped);
    }

    public Covariance3By3Evaluator getEvaluator(EvaluatorGroup evaluatorGroup)
    {
        // The group invokes the callback to build the evaluator; the name and parameter types
        // passed describe createCovarianceEvaluator.
        return evaluatorGroup.createEvaluator(new EvaluatorGroup.Callback0<Covariance3By3Evaluator>(this,
                "createCovarianceEvaluator", new Class[]{EvaluatorGroup.class}) {
            @Override
            public Covariance3By3Evaluator invoke(EvaluatorGroup evaluatorGroup) {
                return DynamicCovarianceZAxisMaximum.this.createCovarianceEvaluator(evaluatorGroup);
            }
        });
    }

    @Nonnull private Covariance3By3Evaluator createCovarianceEvaluator(@Nonnull EvaluatorGroup evaluatorGroup) {
        // The inner evaluator comes from the same group, and CovarianceEvaluator takes its own
        // group from the inner evaluator.
        Covariance3By3Evaluator innerEvaluator = m_wrapped.getEvaluator(evaluatorGroup);
        return new DynamicCovarianceZAxisMaximum.CovarianceEvaluator(innerEvaluator);
    }

    public Covariance3By3Evaluator getEvaluator(Axes orientation, EvaluatorGroup evaluatorGroup)
    {
        // Like the one-argument overload, but orientation is handed through the group to
        // createEvaluator, which asks the wrapped covariance for an evaluator in those axes before
        // the reordering is applied.
        return evaluatorGroup.createEvaluator(new EvaluatorGroup.Callback1<Covariance3By3Evaluator, Axes>(this,
                "createEvaluator", new Class[]{EvaluatorGroup.class, Axes.class}) {
            @Override
            public Covariance3By3Evaluator invoke(EvaluatorGroup evaluatorGroup, Axes orientation) {
                return DynamicCovarianceZAxisMaximum.this.createEvaluator(evaluatorGroup, orientation);
            }
        }, orientation);
    }

    @Nonnull private Covariance3By3Evaluator createEvaluator(@Nonnull EvaluatorGroup evaluatorGroup, @Nonnull Axes orientation) {
        Covariance3By3Evaluator innerEvaluator = m_wrapped.getEvaluator(orientation, evaluatorGroup);
        return new DynamicCovarianceZAxisMaximum.CovarianceEvaluator(innerEvaluator);
    }

    public Axes getOrientationAxes()
    {
        return m_axes;
    }

    /**
     * Passes every query except evaluate straight to the wrapped evaluator; only the evaluated
     * motion is rewritten.
     */
    private static final class CovarianceEvaluator extends Covariance3By3Evaluator
    {
        @Nonnull private Covariance3By3Evaluator m_evaluator;
        private boolean m_isDisposed;

        public CovarianceEvaluator(@Nonnull Covariance3By3Evaluator wrappedEvaluator)
        {
            super(wrappedEvaluator.getGroup());
            m_evaluator = wrappedEvaluator;
        }

        private CovarianceEvaluator(@Nonnull DynamicCovarianceZAxisMaximum.CovarianceEvaluator source, @Nonnull CopyContext copyContext)
        {
            super(source, copyContext);
            m_evaluator = source.m_evaluator;
            // The source's inner evaluator reference is copied first and then mapped through the
            // copy context.
            updateEvaluatorReferences(copyContext);
        }

        public void updateEvaluatorReferences(CopyContext copyContext)
        {
            m_evaluator = copyContext.updateReference(m_evaluator);
        }

        public Object clone(CopyContext copyContext)
        {
            return new DynamicCovarianceZAxisMaximum.CovarianceEvaluator(this, copyContext);
        }

        protected void dispose(boolean disposing)
        {
            // The flag keeps repeated dispose calls from closing the inner evaluator more than
            // once; nothing is closed when disposing is false.
            if (!m_isDisposed && disposing) {
                m_isDisposed = true;
                m_evaluator.close();
            }
        }

        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection resultStorage)
        {
            return m_evaluator.getAvailabilityIntervals(resultStorage);
        }

        public boolean isAvailable(@Nonnull JulianDate date)
        {
            return m_evaluator.isAvailable(date);
        }

        public boolean getIsTimeVarying()
        {
            return m_evaluator.getIsTimeVarying();
        }

        public boolean getIsThreadSafe()
        {
            return m_evaluator.getIsThreadSafe();
        }

        public Axes getDefinedIn()
        {
            return m_evaluator.getDefinedIn();
        }

        @Nonnull public Motion2<Covariance3By3SizeAndOrientation, Covariance3By3Derivative> evaluate(@Nonnull JulianDate date, int derivativeOrder)
        {
            // The number of derivatives built follows result.getOrder() rather than
            // derivativeOrder.
            Motion2<Covariance3By3SizeAndOrientation, Covariance3By3Derivative> result = m_evaluator.evaluate(date, derivativeOrder);
            Cartesian sigmas = result.getValue().getSigmas();
            Covariance3By3Derivative[] derivatives = new Covariance3By3Derivative[result.getOrder()];
            Covariance3By3SizeAndOrientation newValue;
            int i;
            // Chooses the axis with the largest sigma: Z wins any tie, and Y wins a tie with X.
            // For sigmas (3, 5, 2), Z is not the largest but Y is, so the second branch swaps Y
            // and Z to give (3, 2, 5).
            if(sigmas.getZ() >= sigmas.getX() && sigmas.getZ() >= sigmas.getY())
            {
                // Z is already the largest, so the sigmas and each sigma derivative pass through
                // unchanged with the identity rotation; result.get(i + 1) is derivative i + 1
                // because index 0 holds the value.
                newValue = new Covariance3By3SizeAndOrientation(sigmas, UnitQuaternion.getIdentity());
                for (i = 0; i < derivatives.length; i++)
                    derivatives[i] = new Covariance3By3Derivative(((Covariance3By3Derivative)result.get(i + 1)).getSigmaDerivatives(), Cartesian.getZero(), i + 1);
            }
            else if(sigmas.getY() >= sigmas.getX() && sigmas.getY() >= sigmas.getZ())
            {
                // Y and Z are swapped, and the rotation is a quarter turn (pi/2 radians) about the
                // first axis; no branch uses the wrapped result's own orientation.
                newValue = new Covariance3By3SizeAndOrientation(new Cartesian(sigmas.getX(), sigmas.getZ(), sigmas.getY()), new UnitQuaternion(new ElementaryRotation(AxisIndicator.FIRST, 1.5707963267948966D)));
                for (i = 1; i <= result.getOrder(); ++i) {
                    Cartesian sigmaDerivatives = ((Covariance3By3Derivative)result.get(i)).getSigmaDerivatives(); Cartesian reorderedSigmaDerivatives = new Cartesian();
                    // An undefined sigma derivative stays undefined instead of being permuted,
                    // while its slot still gets the order index i.
                    if (Cartesian.notEquals(sigmaDerivatives, Cartesian.getUndefined()))
                    {
                        // Uses the same swap as the sigmas, so each derivative stays matched to
                        // its sigma.
                        reorderedSigmaDerivatives = new Cartesian(sigmaDerivatives.getX(), sigmaDerivatives.getZ(), sigmaDerivatives.getY());
                    }
                    else
                    {
                        reorderedSigmaDerivatives = Cartesian.getUndefined();
                    }
                    derivatives[i - 1] = new Covariance3By3Derivative(reorderedSigmaDerivatives, Cartesian.getZero(), i);
                }
            }
            else
            {
                // X is the largest here, so X and Z are swapped and the rotation is minus pi/2
                // about the second axis; for (5, 3, 2) the new sigmas are (2, 3, 5).
                newValue = new Covariance3By3SizeAndOrientation(new Cartesian(sigmas.getZ(), sigmas.getY(), sigmas.getX()), new UnitQuaternion(new ElementaryRotation(AxisIndicator.SECOND, -1.5707963267948966D)));
                for (i = 1; i <= result.getOrder(); ++i) {
                    Cartesian sigmaDerivatives = ((Covariance3By3Derivative)result.get(i)).getSigmaDerivatives(); Cartesian reorderedSigmaDerivatives = new Cartesian();
                    if (Cartesian.notEquals(sigmaDerivatives, Cartesian.getUndefined()))
                    {
                        reorderedSigmaDerivatives = new Cartesian(sigmaDerivatives.getZ(), sigmaDerivatives.getY(), sigmaDerivatives.getX());
                    }
                    else
                    {
                        reorderedSigmaDerivatives = Cartesian.getUndefined();
                    }
                    derivatives[i - 1] = new Covariance3By3Derivative(reorderedSigmaDerivatives, Cartesian.getZero(), i);
                }
            }
            // Every derivative carries a zero rotation derivative, so OrientationEvaluator built
            // on this evaluator gets zero angular derivatives.
            return new Motion2<Covariance3By3SizeAndOrientation, Covariance3By3Derivative>(newValue, derivatives);
        }
    }

    /**
     * Axes whose orientation is the constant rotation picked by the parent's evaluator, defined in
     * the wrapped covariance's orientation axes.
     */
    private static final class CovarianceOrientation extends Axes
    {
        @Nonnull
        private DynamicCovarianceZAxisMaximum m_parent;

        public CovarianceOrientation(@Nonnull DynamicCovarianceZAxisMaximum parent)
        {
            m_parent = parent;
        }

        private CovarianceOrientation(@Nonnull DynamicCovarianceZAxisMaximum.CovarianceOrientation source, @Nonnull CopyContext copyContext)
        {
            super(source, copyContext);
            // The parent is mapped through the copy context; when the parent itself is copied, its
            // constructor makes a new CovarianceOrientation anyway.
            m_parent = copyContext.updateReference(source.m_parent);
        }

        @Override
        public Object clone(CopyContext copyContext)
        {
            return new DynamicCovarianceZAxisMaximum.CovarianceOrientation(this, copyContext);
        }

        protected final boolean checkForSameDefinition(Axes other)
        {
            DynamicCovarianceZAxisMaximum.CovarianceOrientation that = other instanceof DynamicCovarianceZAxisMaximum.CovarianceOrientation ? (DynamicCovarianceZAxisMaximum.CovarianceOrientation)other : null;
            // Equality and hashing go through the parent's definition, so two instances match
            // whenever their parents do.
            return that != null && areSameDefinition(m_parent, that.m_parent);
        }

        protected int computeCurrentDefinitionHashCode()
        {
            return HashCode.combine(538894727, super.computeCurrentDefinitionHashCode(), DefinitionalObject.getDefinitionHashCode(m_parent));
        }

        public void enumerateDependencies(DependencyEnumerator enumerator)
        {
            super.enumerateDependencies(enumerator);
            enumerator.enumerate(m_parent);
        }

        public AxesEvaluator getEvaluator(EvaluatorGroup evaluatorGroup)
        {
            return evaluatorGroup.createEvaluator(new EvaluatorGroup.Callback0<AxesEvaluator>(this,
                    "createEvaluator", new Class[]{EvaluatorGroup.class}) {
                @Override
                public AxesEvaluator invoke(EvaluatorGroup evaluatorGroup) {
                    return CovarianceOrientation.this.createEvaluator(evaluatorGroup);
                }
            });
        }

        @Nonnull
        private AxesEvaluator createEvaluator(@Nonnull EvaluatorGroup evaluatorGroup) {
            // Uses the parent's reordering evaluator, not the wrapped one, while the defined-in
            // axes come from the wrapped covariance.
            Covariance3By3Evaluator covarianceEvaluator = m_parent.getEvaluator(evaluatorGroup);
            return new DynamicCovarianceZAxisMaximum.CovarianceOrientation.OrientationEvaluator(evaluatorGroup, covarianceEvaluator, m_parent.m_wrapped.getOrientationAxes());
        }

        private static final class OrientationEvaluator extends AxesEvaluator
        {
            /**
             * Built once by the constructor from the single definedIn value.
             */
            @Nonnull private TimeIntervalCollection1<Axes> m_definedIn;
            @Nonnull private MotionEvaluator2<Covariance3By3SizeAndOrientation, Covariance3By3Derivative> m_covarianceEvaluator;
            private boolean m_isDisposed;

            public OrientationEvaluator(@Nonnull EvaluatorGroup evaluatorGroup, @Nonnull MotionEvaluator2<Covariance3By3SizeAndOrientation, Covariance3By3Derivative> covarianceEvaluator, Axes definedIn)
            {
                super(evaluatorGroup);
                // The annotation is not checked at run time, so a null evaluator is rejected here
                // with ArgumentNullException.
                if (covarianceEvaluator == null) {
                    throw new ArgumentNullException("covarianceEvaluator");
                } else {
                    m_covarianceEvaluator = covarianceEvaluator;
                    m_definedIn = createConstantDefinedIn(definedIn);
                }
            }

            private OrientationEvaluator(@Nonnull DynamicCovarianceZAxisMaximum.CovarianceOrientation.OrientationEvaluator source, @Nonnull CopyContext copyContext)
            {
                super(source, copyContext);
                // The defined-in collection is mapped by the copy context directly, while the
                // covariance evaluator goes through updateEvaluatorReferences.
                m_definedIn = copyContext.updateReference(source.m_definedIn);
                m_covarianceEvaluator = source.m_covarianceEvaluator;
                updateEvaluatorReferences(copyContext);
            }

            public void updateEvaluatorReferences(CopyContext copyContext)
            {
                m_covarianceEvaluator = copyContext.updateReference(m_covarianceEvaluator);
            }

            public Object clone(CopyContext copyContext)
            {
                return new DynamicCovarianceZAxisMaximum.CovarianceOrientation.OrientationEvaluator(this, copyContext);
            }

            protected void dispose(boolean disposing)
            {
                // Closes the covariance evaluator at most once, and only when disposing is true.
                if (!m_isDisposed && disposing) {
                    m_isDisposed = true;
                    m_covarianceEvaluator.close();
                }
            }

            public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection resultStorage)
            {
                return m_covarianceEvaluator.getAvailabilityIntervals(resultStorage);
            }

            public boolean isAvailable(@Nonnull JulianDate date)
            {
                return m_covarianceEvaluator.isAvailable(date);
            }

            public boolean getIsTimeVarying()
            {
                return m_covarianceEvaluator.getIsTimeVarying();
            }

            public boolean getIsThreadSafe()
            {
                return m_covarianceEvaluator.getIsThreadSafe();
            }

            public TimeIntervalCollection1<Axes> getDefinedInIntervals()
            {
                return m_definedIn;
            }

            @Nonnull public Motion2<UnitQuaternion, Cartesian> evaluate(@Nonnull JulianDate date, int derivativeOrder)
            {
                Motion2<Covariance3By3SizeAndOrientation, Covariance3By3Derivative> result = m_covarianceEvaluator.evaluate(date, derivativeOrder);
                int numValues = 1;

                // Counts the leading derivatives whose rotation derivative is defined and stops at
                // the first undefined one. With result order 2 and both defined, numValues ends at
                // 3 and two derivatives are returned; if the first is undefined it stays at 1 and
                // none are returned.
                while (numValues <= result.getOrder() && !((Covariance3By3Derivative)result.get(numValues)).getRotationDerivative().getIsUndefined()) {
                    ++numValues;
                }

                Cartesian[] derivs = new Cartesian[numValues - 1];

                for (int i = 0; i < numValues - 1; ++i) {
                    derivs[i] = new Cartesian();
                }

                for (int i = 1; i < numValues; ++i) {
                    // Each rotation derivative is inverted to go with the conjugated rotation
                    // returned below.
                    derivs[i - 1] = ((Covariance3By3Derivative)result.get(i)).getRotationDerivative().invert();
                }

                // The conjugate reverses the covariance rotation and gives the orientation these
                // axes report.
                return new Motion2<UnitQuaternion, Cartesian>(result.getValue().getRotation().conjugate(), derivs);
            }
        }
    }
}
