// Replacement for the core toolkit: axes with one axis along a vector and another toward a second vector.
package agi.foundation.geometry;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion2;
import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.AxisIndicator;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import javax.annotation.Nonnull;

/**
 * Axes whose {@code principalAxis} points along the principal vector and whose {@code referenceAxis}
 * points along the part of the reference vector perpendicular to it; the third axis completes a
 * right-handed set. Defined in the principal vector's first axes. When the vectors are parallel
 * (or the reference is zero) any perpendicular is chosen, so the rotation stays valid.
 */
public class AxesAlignedConstrained extends Axes
{
    @Nonnull
    private Vector m_principal;
    @Nonnull
    private AxisIndicator m_principalAxis;
    @Nonnull
    private Vector m_reference;
    @Nonnull
    private AxisIndicator m_referenceAxis;

    /**
     * Creates the axes.
     * @param principal The vector the principal axis points along.
     * @param principalAxis The principal axis.
     * @param reference The vector the reference axis is turned toward.
     * @param referenceAxis The reference axis; must differ from the principal axis.
     */
    public AxesAlignedConstrained(@Nonnull Vector principal, @Nonnull AxisIndicator principalAxis,
                                  @Nonnull Vector reference, @Nonnull AxisIndicator referenceAxis)
    {
        if (principal == null)
            throw new ArgumentNullException("principal");
        if (principalAxis == null)
            throw new ArgumentNullException("principalAxis");
        if (reference == null)
            throw new ArgumentNullException("reference");
        if (referenceAxis == null)
            throw new ArgumentNullException("referenceAxis");
        if (principalAxis == referenceAxis)
            throw new ArgumentException("The principal and reference axes must differ.", "referenceAxis");
        m_principal = principal;
        m_principalAxis = principalAxis;
        m_reference = reference;
        m_referenceAxis = referenceAxis;
    }

    /**
     * Copy constructor.
     * @param existingInstance The axes to copy.
     * @param context The copy context.
     */
    protected AxesAlignedConstrained(@Nonnull AxesAlignedConstrained existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
        m_principal = context.updateReference(existingInstance.m_principal);
        m_principalAxis = existingInstance.m_principalAxis;
        m_reference = context.updateReference(existingInstance.m_reference);
        m_referenceAxis = existingInstance.m_referenceAxis;
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new AxesAlignedConstrained(this, context);
    }

    @Override
    protected boolean checkForSameDefinition(Axes other)
    {
        if (!(other instanceof AxesAlignedConstrained))
            return false;
        AxesAlignedConstrained o = (AxesAlignedConstrained) other;
        return m_principalAxis == o.m_principalAxis && m_referenceAxis == o.m_referenceAxis
               && areSameDefinition(m_principal, o.m_principal) && areSameDefinition(m_reference, o.m_reference);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        return HashCode.combine(super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_principal), m_principalAxis.ordinal(),
                                getDefinitionHashCode(m_reference), m_referenceAxis.ordinal());
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_principal);
        enumerator.enumerate(m_reference);
    }

    @Override
    protected void freezeAggregatedObjects()
    {
        super.freezeAggregatedObjects();
        m_principal.freeze();
        m_reference.freeze();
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
                VectorEvaluator principal = m_principal.getEvaluator(evaluatorGroup);
                Axes definedIn = principal.getDefinedInIntervals().get(0).getData();
                VectorEvaluator reference = GeometryTransformer.observeVector(m_reference, definedIn, evaluatorGroup);
                return new Evaluator(evaluatorGroup, AxesEvaluator.createConstantDefinedIn(definedIn), principal, reference,
                                     m_principalAxis.ordinal(), m_referenceAxis.ordinal());
            }
        });
    }

    /**
     * Computes the rotation of the aligned axes relative to the axes both vectors are given in.
     * @param principal The principal vector.
     * @param reference The reference vector.
     * @param i The principal axis index (0, 1, 2).
     * @param j The reference axis index, not i.
     * @return The rotation.
     */
    private static UnitQuaternion computeRotation(Cartesian principal, Cartesian reference, int i, int j)
    {
        Cartesian[] unit = { new Cartesian(1, 0, 0), new Cartesian(0, 1, 0), new Cartesian(0, 0, 1) };
        double length = principal.getMagnitude();
        Cartesian p = length > 0.0 && !Double.isNaN(length) ? principal.divide(length) : unit[i];

        Cartesian r = reference.subtract(p.multiply(reference.dot(p)));
        double referenceLength = reference.getMagnitude();
        double perpendicularLength = r.getMagnitude();
        if (!(perpendicularLength > 1e-10 * referenceLength) || perpendicularLength == 0.0)
        {
            // Parallel or zero reference: use the coordinate axis least aligned with p.
            int least = 0;
            double[] c = { Math.abs(p.getX()), Math.abs(p.getY()), Math.abs(p.getZ()) };
            for (int n = 1; n < 3; ++n)
            {
                if (c[n] < c[least])
                    least = n;
            }
            r = unit[least].subtract(p.multiply(p.dot(unit[least])));
            perpendicularLength = r.getMagnitude();
        }
        r = r.divide(perpendicularLength);

        int k = 3 - i - j;
        Cartesian[] axes = new Cartesian[3];
        axes[i] = p;
        axes[j] = r;
        // (i, j, k) cyclic means e_k = e_i × e_j; otherwise e_k = e_j × e_i.
        axes[k] = (j - i + 3) % 3 == 1 ? p.cross(r) : r.cross(p);
        return RotationHelper.fromAxes(axes[0], axes[1], axes[2]);
    }

    /** Rotation built from the principal and reference vectors at each date. */
    private static final class Evaluator extends AxesEvaluator
    {
        private final TimeIntervalCollection1<Axes> m_definedIn;
        private final EvaluatorInputs m_inputs;
        private final int m_principalAxis;
        private final int m_referenceAxis;

        Evaluator(EvaluatorGroup group, TimeIntervalCollection1<Axes> definedIn, VectorEvaluator principal, VectorEvaluator reference,
                  int principalAxis, int referenceAxis)
        {
            super(group);
            m_definedIn = definedIn;
            m_inputs = new EvaluatorInputs(principal, reference);
            m_principalAxis = principalAxis;
            m_referenceAxis = referenceAxis;
        }

        private Evaluator(Evaluator existingInstance, CopyContext context)
        {
            super(existingInstance, context);
            m_definedIn = existingInstance.m_definedIn;
            m_inputs = new EvaluatorInputs(existingInstance.m_inputs, context);
            m_principalAxis = existingInstance.m_principalAxis;
            m_referenceAxis = existingInstance.m_referenceAxis;
        }

        @Override
        public TimeIntervalCollection1<Axes> getDefinedInIntervals()
        {
            return m_definedIn;
        }

        @Override
        public Motion2<UnitQuaternion, Cartesian> evaluate(JulianDate date, int order)
        {
            Cartesian principal = m_inputs.<VectorEvaluator>get(0).evaluate(date);
            Cartesian reference = m_inputs.<VectorEvaluator>get(1).evaluate(date);
            return new Motion2<>(computeRotation(principal, reference, m_principalAxis, m_referenceAxis));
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
