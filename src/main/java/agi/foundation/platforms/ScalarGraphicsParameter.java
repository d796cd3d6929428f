package agi.foundation.platforms;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.PropertyInvalidException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.geometry.Scalar;
import agi.foundation.geometry.ScalarEvaluator;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/** 
 	[AGIDoc GraphicsParameters]
 	A GraphicsParameter that gets its values from a {@link Scalar}.
 	[AGI.DVT.]
*/
public class ScalarGraphicsParameter extends GraphicsParameter<Double> {
	/**
	 * Leaves the scalar null, so setScalar must be called before getEvaluator or validation fails
	 * there.
	 */
	public ScalarGraphicsParameter() {
	}

	/**
	 * The scalar is stored as given; a null value is only rejected later, when an evaluator is
	 * requested.
	 */
	public ScalarGraphicsParameter(Scalar scalar) {
		m_scalar = scalar;
	}

	/** Initializes a new instance as a copy of an existing instance.
	 [AGI.DVT.]
	* @param existingInstance The other instance from which to copy.
	 @param context {@link agi.foundation.infrastructure.CopyContext}.
	*/
	protected ScalarGraphicsParameter(@Nonnull ScalarGraphicsParameter existingInstance, @Nonnull CopyContext context) {
		super(existingInstance, context);

		// The scalar goes through the copy context, which decides whether the copy shares the same
		// scalar or gets a copied one.
		m_scalar = context.updateReference(existingInstance.m_scalar);
	}

	public Object clone(CopyContext context) {
		return new ScalarGraphicsParameter(this, context);
	}

	@Override
	protected final boolean checkForSameDefinition(GraphicsParameter<Double> other) {
		// Any other parameter type, including null, is never the same definition as this one.
		ScalarGraphicsParameter converted = other instanceof ScalarGraphicsParameter ? (ScalarGraphicsParameter) other : null;
		return converted != null
			&& DefinitionalObject.areSameDefinition(m_scalar, converted.m_scalar)
			&& checkForSameDefinition(converted);
	}

	protected boolean checkForSameDefinition(ScalarGraphicsParameter other) {
		// The exact class check keeps a subclass that does not override this overload from
		// matching a plain instance.
		return other != null && other.getClass() == ScalarGraphicsParameter.class;
	}

	@Override
	protected int computeCurrentDefinitionHashCode() {
		// Equal definitions must give equal hashes, so this hash covers the same state that
		// checkForSameDefinition compares: the base definition and the scalar.
		return HashCode.combine(987345, super.computeCurrentDefinitionHashCode(), DefinitionalObject.getDefinitionHashCode(m_scalar));
	}

	@Override
	public void enumerateDependencies(DependencyEnumerator enumerator) {
		super.enumerateDependencies(enumerator);

		// The scalar is reported so that anything walking dependencies also reaches the object
		// this parameter reads from.
		enumerator.enumerate(m_scalar);
	}

	private Scalar m_scalar;
	/** 
	 [AGIDoc GraphicsParametersScalars]
	 Gets the {@link Scalar}.
	 [AGI.DVT.]
	 @return The {@link Scalar}.
	*/
	public final Scalar getScalar() {
		return m_scalar;
	}
	/** 
	 [AGIDoc GraphicsParametersScalars]
	 Sets the {@link Scalar}.
	 [AGI.DVT.]
	 @param value The {@link Scalar}.
	*/
	public final void setScalar(Scalar value) {
		// A frozen instance rejects the change before the field is touched.
		throwIfFrozen();

		m_scalar = value;
	}

	/** Gets an evaluator to evaluate the parameter's value at a specific time.
	 [AGI.DVT.]
	 @param group The evaluator group in which
	* to create the evaluator.
	@return The evaluator that can be used to evaluate
	* the value at a specific time.
	*/
	@Override
	public Evaluator<Double> getEvaluator(EvaluatorGroup group) {
		if (group == null) {
			throw new ArgumentNullException("group");
		}

		// A missing scalar fails here, before the group is asked for anything.
		PropertyInvalidException.validateNonNull(getScalar(), "Scalar");
		// Creation goes through the group, which calls back into createEvaluator below.
		return group.createEvaluator(new EvaluatorGroup.Callback0<Evaluator<Double>> (this, "createEvaluator", new Class[]{EvaluatorGroup.class}) {
  @Override
  public Evaluator<Double> invoke(EvaluatorGroup group) {
    return ScalarGraphicsParameter.this.createEvaluator(group);
  }
});
	}

	@Nonnull
	private Evaluator<Double> createEvaluator(@Nonnull EvaluatorGroup group) {
		ScalarEvaluator scalarEvaluator = getScalar().getEvaluator(group);
		return new ScalarEvaluatorWrapper(group, scalarEvaluator);
	}

	/**
	 * Adapts a ScalarEvaluator to Evaluator<Double> by forwarding every query to it.
	 */
	private static final class ScalarEvaluatorWrapper extends Evaluator<Double> {
		public ScalarEvaluatorWrapper(@Nonnull EvaluatorGroup evaluatorGroup, @Nonnull ScalarEvaluator evaluator) {
			super(evaluatorGroup);

			if (evaluator == null)
				throw new ArgumentNullException("evaluator");

			m_evaluator = evaluator;
		}

		/** Initializes a new instance as a copy of an existing instance.
		 [AGI.DVT.]
		* @param existingInstance The other instance from which to copy.
		@param context {@link agi.foundation.infrastructure.CopyContext}.
		*/
		private ScalarEvaluatorWrapper(@Nonnull ScalarEvaluatorWrapper existingInstance, @Nonnull CopyContext context) {
			super(existingInstance, context);
			m_evaluator = existingInstance.m_evaluator;
			// The reference is copied first and then remapped, so the copy holds whatever
			// evaluator the context maps the original to.
			updateEvaluatorReferences(context);
		}

		
		public void updateEvaluatorReferences(CopyContext context) {
			m_evaluator = context.updateReference(m_evaluator);
		}
		
		public Object clone(CopyContext context) {
			return new ScalarEvaluatorWrapper(this, context);
		}

		@Nonnull
		private ScalarEvaluator m_evaluator;
		private boolean m_isDisposed;

		protected void dispose(boolean disposing) {
			// Only the first call with disposing set to true closes the wrapped evaluator; later
			// calls do nothing.
			if (!m_isDisposed && disposing) {
				m_isDisposed = true;

				m_evaluator.close();
			}
		}

		@Override
		public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection intervals) {
			return m_evaluator.getAvailabilityIntervals(intervals);
		}

		@Override
		public boolean isAvailable(@Nonnull JulianDate time) {
			return m_evaluator.isAvailable(time);
		}

		@Override
		public boolean getIsTimeVarying() {
			return m_evaluator.getIsTimeVarying();
		}

		@Override
		public boolean getIsThreadSafe() {
			return m_evaluator.getIsThreadSafe();
		}

		@Override
		public Double evaluate(@Nonnull JulianDate time) {
			return m_evaluator.evaluate(time);
		}
	}
}
