package agi.foundation.platforms;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.PropertyInvalidException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.Converter;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 A Type that provides a callback method for transforming the return value of an existing IGraphicsParameter of one type into another type.
 @param <TInput>
 The input type that must be transformed into the standard output type.
 @param <TOutput>
 The output type to which the transformer provides transformation methods.
 */
public class GraphicsParameterTransform<TInput, TOutput> extends GraphicsParameter<TOutput> {
    /**
     * Both fields may be null until an evaluator is requested. getEvaluator rejects either one
     * being null.
     */
    private GraphicsParameter<TInput> m_parameter;
    private Converter<TInput, TOutput> m_transformationCallback;

    /**
     * Creates a new instance.
     */
    public GraphicsParameterTransform() {
    }

    /**
     * Creates a new instance.
     * @param parameter Gets or sets the parameter whose value should be transformed.
     * @param transformationCallback Gets or sets the callback method that transforms the input type into the desired output type parameter.
     */
    public GraphicsParameterTransform(GraphicsParameter<TInput> parameter, Converter<TInput, TOutput> transformationCallback) {
        this.m_parameter = parameter;
        this.m_transformationCallback = transformationCallback;
    }

    /**
     Copy constructor to perform a deep copy of an instance of GraphicsParameterTransform
     @param copyInstance Instance from which to perform a deep copy
     */
    protected GraphicsParameterTransform(@Nonnull GraphicsParameterTransform<TInput, TOutput> copyInstance, @Nonnull CopyContext context)
    {
        super(copyInstance, context);
        // Both references go through the context, so the clone gets whichever copies the context
        // already holds, or the same objects if it holds none.
        m_parameter = context.updateReference(copyInstance.m_parameter);
        m_transformationCallback = context.updateReference(copyInstance.m_transformationCallback);
    }

    public Object clone(CopyContext context)
    {
        return new GraphicsParameterTransform<TInput, TOutput>(this, context);
    }

    /**
     Returns a value indicating whether this instance definitionally equals the other specified instance.
     @param other The instance to compare this instance to.
     @return True if the other object is the same definitionally as this instance; otherwise false.
     This property is meant mostly as a convenience for implementation purposes and may not be useful to library users.
     Two objects are definitionally equivalent if they are the same object or would behave identically in all circumstances. For
     example, two different {@link Point} object with the same properties are definitionally equivalent.
     */
    @Override
    protected final boolean checkForSameDefinition(GraphicsParameter<TOutput> other)
    {
        // Raw cast: generic arguments are not checked at run time, so transforms with different
        // TInput are compared by their fields alone.
        GraphicsParameterTransform that = other instanceof GraphicsParameterTransform ? (GraphicsParameterTransform)other : null;
        return that != null
                && areSameDefinition(m_parameter, that.m_parameter)
                && areSameDefinition(m_transformationCallback, that.m_transformationCallback)
                && checkForSameDefinition(that);
    }

    /**
     Returns a value indicating whether this instance definitionally equals the other specified instance.
     @param other The instance to compare this instance to.
     @return True if the other object is the same definitionally as this instance; otherwise false.
     This property is meant mostly as a convenience for implementation purposes and may not be useful to library users.
     Two objects are definitionally equivalent if they are the same object or would behave identically in all circumstances. For
     example, two different {@link Point} object with the same properties are definitionally equivalent.
     */
    protected boolean checkForSameDefinition(GraphicsParameterTransform<TInput, TOutput> other)
    {
        // Exact class match, so a subclass instance never equals one of this class unless it
        // overrides this method.
        return other != null && other.getClass() == GraphicsParameterTransform.class;
    }

    /**
     Gets an int that can be used to uniquely describe the properties of this object for the purposes of equality comparison.
     @return The definition hash code.
     This property is meant mostly as a convenience for implementation purposes and may not be useful to library users.
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Hashes the same two fields that checkForSameDefinition compares, so equal definitions
        // hash equally.
        return HashCode.combine(781253878, super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_parameter), getDefinitionHashCode(m_transformationCallback));
    }

    /**
     * Enumerate the objects that this object depends on.
     * This method should call the enumerator on all child objects and is used by both evaluation and copying.
     * @param enumerator The EvaluatorDependencyEnumerator that is enumerating dependencies.
     */
    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);
        // Only the input parameter is enumerated. The callback is not reported as a dependency for
        // copying or evaluation.
        enumerator.enumerate(m_parameter);
    }

    /**
     Gets or sets the parameter whose value should be transformed into the appropriate output type.
     */
    public final GraphicsParameter<TInput> getParameter() {
        return m_parameter;
    }

    public final void setParameter(GraphicsParameter<TInput> value) {
        // Rejects changes once the instance is frozen.
        throwIfFrozen();

        m_parameter = value;
    }

    /**
     Gets or sets the callback method implementing the transformation. Using this TransformationCallback to transform the
     input type into the appropriate output type.
     */
    public final Converter<TInput, TOutput> getTransformationCallback() {
        return m_transformationCallback;
    }

    public final void setTransformationCallback(Converter<TInput, TOutput> value) {
        // Rejects changes once the instance is frozen.
        throwIfFrozen();

        m_transformationCallback = value;
    }

    /**
     Gets a value evaluator that automatically tracks time-varying values. Evaluators must be disposed of or they can create
     performance issues.
     @param group The EvaluatorGroup that the created evaluator will be added to.
     @return An evaluator for this GraphicsParameter.
     */
    @Override
    public Evaluator<TOutput> getEvaluator(EvaluatorGroup group)
    {
        // Checks run in this order: group, then Parameter, then TransformationCallback. The first
        // null found is the one reported.
        if (group == null) {
            throw new ArgumentNullException("group");
        }

        PropertyInvalidException.validateNonNull(getParameter(), "Parameter");
        PropertyInvalidException.validateNonNull(getTransformationCallback(), "TransformationCallback");

        // The group calls back into createEvaluator to build the evaluator instead of this method
        // building it directly.
        return group.createEvaluator(new EvaluatorGroup.Callback0<TransformEvaluator<TInput, TOutput>>(this, "createEvaluator", new Class[]{EvaluatorGroup.class}) {
            @Override
            public TransformEvaluator<TInput, TOutput> invoke(EvaluatorGroup group) {
                return GraphicsParameterTransform.this.createEvaluator(group);
            }
        });
    }

    @Nonnull
    private TransformEvaluator<TInput, TOutput> createEvaluator(@Nonnull EvaluatorGroup group)
    {
        // The input evaluator is created in the same group, and the TransformEvaluator takes
        // ownership and closes it on dispose.
        Evaluator<TInput> valueEvaluator = getParameter().getEvaluator(group);
        return new TransformEvaluator<TInput, TOutput>(group, valueEvaluator, getTransformationCallback());
    }

    /**
     * Defines an evaluator for the GraphicsParameterTransform class.
     */
    private static final class TransformEvaluator<TInput, TOutput> extends Evaluator<TOutput> {
        /**
         * Wraps a single input evaluator. Availability, time variation and thread safety are all
         * forwarded to that input.
         */
        @Nonnull
        private Converter<TInput, TOutput> m_callback;
        /**
         * Guards dispose so the input evaluator is closed at most once.
         */
        private boolean m_isDisposed;

        @Nonnull
        private Evaluator<TInput> m_inputEvaluator;

        /**
         * Initializes a new instance of the TransformEvaluator class.
         * @param group The EvaluatorGroup that is creating the new evaluator.
         * @param inputEvaluator The evaluator for the graphics parameter to be transformed.
         * @param callback The callback method to perform the transformation.
         */
        public TransformEvaluator(@Nonnull EvaluatorGroup group, @Nonnull Evaluator<TInput> inputEvaluator, @Nonnull Converter<TInput, TOutput> callback)
            
        {
            super(group);

            // Only the input is checked here. A null callback is already rejected in getEvaluator.
            if (inputEvaluator == null)
                throw new ArgumentNullException("inputEvaluator");

            m_inputEvaluator = inputEvaluator;
            m_callback = callback;
        }

        /**
         * Copy constructor to perform a deep copy of an instance of TransformEvaluator
         * @param copyInstance Instance from which to perform a deep copy
         */
        private TransformEvaluator(@Nonnull TransformEvaluator<TInput, TOutput> copyInstance, @Nonnull CopyContext context)
        {
            super(copyInstance, context);

            // At first this shares the original's input evaluator. updateEvaluatorReferences below
            // swaps in the context's copy if one exists.
            m_inputEvaluator = copyInstance.m_inputEvaluator;
            m_callback = context.updateReference(copyInstance.m_callback);

            updateEvaluatorReferences(context);
        }

        /**
         Updates an ObjectEvaluator's internal references to point to new copies of objects already copied
         @param context The {@link CopyContext} that is being referenced.
         For complex types that contain Evaluators, the copyContext must contain the Evaluator if it
         has changed, so complex types should call this method on base type. If the caller has not cloned an evaluator, its
         reference would be unchanged.
         */
        public void updateEvaluatorReferences(CopyContext context)
        {
            // Left unchanged when the context holds no copy, so an uncopied input stays shared
            // between original and clone.
            m_inputEvaluator = context.updateReference(m_inputEvaluator);
        }

        /**
         Clones an evaluator, but associates the copied evaluator to the given CopyContext. Implementations of clone
         should 1) make a shallow copy of the Evaluator using MemberwiseClone, and 2) call UpdateEvaluatorReferences to
         fix references to fields in the original object
         <p>The context is required in order to update the internal Evaluator references due time-varying Evaluator
         properties on the evaluator. Since CopyDefinitionFrom does not take a CopyContext, those references would otherwise
         reference the evaluators attached to the original object.
         @param context The
         {@link CopyContext}
         in which to do the cloning
         @return A shallow copy
         */
        public Object clone(CopyContext context)
        {
            return new TransformEvaluator<TInput, TOutput>(this, context);
        }

        /**
         Called when the Evaluator is disposed
         @param disposing Whether this Dispose was requested explicitly
         */
        protected void dispose(boolean disposing)
        {
            // Acts only on explicit disposal, and only the first time. Later calls, or a call with
            // disposing false, do nothing.
            if (!m_isDisposed && disposing)
            {
                m_isDisposed = true;
                m_inputEvaluator.close();
            }
        }

        /**
         To be overridden in derived classes to return a TimeIntervalCollection that describes when when the base evaluator
         can return a usable value.
         @param requestedPeriod The period of time for which to check availability of the {@link Evaluator}.
         @return A value indicating when the property is available for computation.
         */
        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection requestedPeriod)
        {
            return m_inputEvaluator.getAvailabilityIntervals(requestedPeriod);
        }

        /**
         To be overridden in derived classes to indicate whether the base evaluator can return a usable value at the given date.
         @param date The date and time for which to check availability of the {@link Evaluator}.
         @return A value indicating whether the property is currently available for computation.
         */
        @Override
        public boolean isAvailable(@Nonnull JulianDate date)
        {
            return m_inputEvaluator.isAvailable(date);
        }

        /**
         Gets value indicating whether this evaluator will return a result that varies with time. This property will always
         be true if IsAvailable is false.
         @return True if this evaluator will return a result that varies with time, otherwise false.
         */
        @Override
        public boolean getIsTimeVarying() {
            // Follows the input only, since the callback is applied to the input's value and is
            // not handed the date.
            return m_inputEvaluator.getIsTimeVarying();
        }

        /**
         @return A value indicating whether the Evaluate method can be called on multiple threads without first locking this instance.
         If the evaluated property has a return type of void, this property will be true.
         */
        @Override
        public boolean getIsThreadSafe() {
            // Reflects only the input evaluator. The callback's own thread safety is not taken
            // into account.
            return m_inputEvaluator.getIsThreadSafe();
        }

        /**
         * Calculates the evaluator value at the given ContextJulianDate.
         * @param date The date and time for which to compute a value.
         * @return A value indicating the property at the given date.
         */
        @Override
        public TOutput evaluate(@Nonnull JulianDate date)
        {
            // The callback gets whatever the input produces at this date, including null, and its
            // result is returned unchanged.
            return m_callback.invoke(m_inputEvaluator.evaluate(date));
        }
    }
}
