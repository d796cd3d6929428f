package agi.foundation.platforms;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.PropertyInvalidException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.ListHelper;
import agi.foundation.compatibility.StringHelper;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.platforms.advanced.IGraphicsParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import java.util.ArrayList;

import javax.annotation.Nonnull;

/** Helper type to make working with GraphicsParameter easier. */
public class GraphicsParameterFormatter extends GraphicsParameter<String> {
    /**
     * Never null: a null list given to the constructor becomes an empty list. The getter hands out
     * this list itself, so callers add and remove parameters on it directly.
     */
    @Nonnull
    private ArrayList<IGraphicsParameter> m_parameters;
    /**
     * May be null until an evaluator is requested. getEvaluator rejects a null format string, so
     * the evaluator always holds a non-null one.
     */
    private String m_formatString;

    /** Creates a new instance. */
    public GraphicsParameterFormatter()
    {
        // The cast selects the Iterable overload. A bare null would match both the varargs and the
        // Iterable constructors and would not compile as ambiguous.
        this(null, (Iterable<? extends IGraphicsParameter>)null);
    }

    /** Creates a new instance.
     * @param formatString The {@link String#format} string used to combine all the parameters' values into a string.
     * @param parameters The list of parameters to be formatted using FormatString. */
    public GraphicsParameterFormatter(String formatString, IGraphicsParameter... parameters)
    {
        // The varargs array is passed on as a list, so both public constructors share one path for
        // the null check and list creation.
        this(formatString, ArrayHelper.arrayAsList(parameters));
    }

    /** Creates a new instance.
     * @param formatString The {@link String#format} string used to combine all the parameters' values into a string.
     * @param parameters The list of parameters to be formatted using FormatString. */
    public GraphicsParameterFormatter(String formatString, Iterable<? extends IGraphicsParameter> parameters)
    {
        m_formatString = formatString;
        // A null argument gives an empty list, so evaluation then formats with no arguments and
        // m_parameters is never null.
        m_parameters = parameters == null ? new ArrayList<IGraphicsParameter>() : ListHelper.<IGraphicsParameter>create(parameters);
    }

    /**
     * Initializes a new instance of the GraphicsParameterFormatter class.
     * @param copyInstance The instance that is being copied.
     */
    protected GraphicsParameterFormatter(@Nonnull GraphicsParameterFormatter copyInstance, @Nonnull CopyContext context) {
        super(copyInstance, context);

        m_formatString = copyInstance.m_formatString;
        // A new list, so adding or removing parameters on the clone leaves the original's list
        // untouched.
        m_parameters = new ArrayList<IGraphicsParameter>(copyInstance.m_parameters);
        // Runs after the list is built: each element the context has already copied is swapped for
        // its copy, and the others stay shared with the original.
        EvaluatorHelper.updateCollectionReferences(m_parameters, context);
    }

    public Object clone(CopyContext context)
    {
        return new GraphicsParameterFormatter(this, context);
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
    protected final boolean checkForSameDefinition(GraphicsParameter<String> other) {
        // Any other type, including null, gives false rather than throwing.
        GraphicsParameterFormatter that = other instanceof GraphicsParameterFormatter ? (GraphicsParameterFormatter)other : null;
        return that != null
                && areSameDefinition(m_formatString, that.m_formatString)
                && collectionItemsAreSameDefinition(m_parameters, that.m_parameters)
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
    protected boolean checkForSameDefinition(GraphicsParameterFormatter other)
    {
        // Exact class match, so a subclass instance never equals one of this class unless it
        // overrides this method.
        return other != null && other.getClass() == GraphicsParameterFormatter.class;
    }

    /**
     Gets an int that can be used to uniquely describe the properties of this object for the purposes of equality comparison.
     @return The definition hash code.
     This property is meant mostly as a convenience for implementation purposes and may not be useful to library users.
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Hashes the same fields that checkForSameDefinition compares, so definitionally equal
        // instances get equal hash codes. Adding a field to one requires adding it to the other.
        return HashCode.combine(1277854, super.computeCurrentDefinitionHashCode(), getDefinitionHashCode(m_formatString), DefinitionalObject.getCollectionHashCode(m_parameters));
    }

    /**
     * Gets or sets the {@link String#format} string used to combine all the parameters' values into a string.
     */
    public final String getFormatString() {
        return m_formatString;
    }

    public final void setFormatString(String value) {
        // Rejects changes once the instance is frozen.
        throwIfFrozen();

        m_formatString = value;
    }

    /**
     * Gets or sets the list of parameters to be formatted using FormatString.
     */
    @Nonnull
    public final ArrayList<IGraphicsParameter> getParameters() {
        // The live list, not a copy. Changes are seen by evaluators created afterwards, not by
        // ones already built.
        return m_parameters;
            
    }

    /**
     * Gets a value evaluator that automatically tracks time-varying values. Evaluators must be disposed of or they create performance issues.
     */
    @Override
    public Evaluator<String> getEvaluator(EvaluatorGroup group)
    {
        // The group is checked before the format string, so a null group reports "group" even when
        // the format string is also null.
        if (group == null) {
            throw new ArgumentNullException("group");
        }

        // The format string is validated here, when the evaluator is requested, instead of failing
        // later inside evaluate.
        PropertyInvalidException.validateNonNull(getFormatString(), "FormatString");

        // The group calls back into createEvaluator to build the evaluator instead of this method
        // building it directly.
        return group.createEvaluator(new EvaluatorGroup.Callback0<FormatterEvaluator>(this, "createEvaluator", new Class[]{EvaluatorGroup.class}) {
            @Override
            public FormatterEvaluator invoke(EvaluatorGroup group) {
                return GraphicsParameterFormatter.this.createEvaluator(group);
            }
        });
    }

    @Nonnull
    private FormatterEvaluator createEvaluator(@Nonnull EvaluatorGroup group) {
        // One evaluator per parameter, in list order. Element i supplies format argument i, so
        // reordering the parameters reorders the values in the output.
        ArrayList<Evaluator<Object>> evaluators = new ArrayList<Evaluator<Object>>(getParameters().size());

        for (IGraphicsParameter parameter : getParameters()) {
            evaluators.add(parameter.getObjectEvaluator(group));
        }

        // The format string is captured now, so a later setFormatString does not change evaluators
        // that already exist.
        return new FormatterEvaluator(group, evaluators, getFormatString());
    }

    /**
     * Defines an evaluator for the GraphicsParameterFormatter class.
     */
    private static final class FormatterEvaluator extends Evaluator<String> {
        /**
         * Owns the parameter evaluators: they are disposed with this one, and their order is the
         * format argument order.
         */
        @Nonnull
        private ArrayList<Evaluator<Object>> m_evaluators;
        private boolean m_isDisposed;

        @Nonnull
        private String m_formatString;

        /**
         * Initializes a new instance of the FormatterEvaluator class.
         * @param evaluators The list of evaluators to combine using FormatString.
         */
        public FormatterEvaluator(@Nonnull EvaluatorGroup group, @Nonnull ArrayList<Evaluator<Object>> evaluators, @Nonnull String formatString)
        {
            super(group);

            m_formatString = formatString;
            m_evaluators = evaluators;
        }

        /**
         * Initializes a new instance of the FormatterEvaluator class.
         * @param copyInstance The instance that is being copied.
         */
        private FormatterEvaluator(@Nonnull FormatterEvaluator copyInstance, @Nonnull CopyContext context) {
            super(copyInstance, context);

            // A new list for the clone, so the reference updates below do not rewrite the
            // original's list.
            m_evaluators = new ArrayList<Evaluator<Object>>(copyInstance.m_evaluators);
            m_formatString = copyInstance.m_formatString;

            // Without this the clone would keep evaluating through the original's child
            // evaluators.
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
            EvaluatorHelper.updateCollectionReferences(m_evaluators, context);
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
            return new FormatterEvaluator(this, context);
        }

        /**
         Called when the Evaluator is disposed
         @param disposing Whether this Dispose was requested explicitly
         */
        protected void dispose(boolean disposing) {
            // Disposes every child evaluator on the first explicit dispose only.
            if (!m_isDisposed && disposing) {
                m_isDisposed = true;
                EvaluatorHelper.dispose(m_evaluators);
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
            // Availability is derived only from the child evaluators; formatting itself adds no
            // limit.
            return EvaluatorHelper.getAvailabilityIntervals(requestedPeriod, m_evaluators);
        }

        /**
         To be overridden in derived classes to indicate whether the base evaluator can return a usable value at the given date.
         @param date The date and time for which to check availability of the {@link Evaluator}.
         @return A value indicating whether the property is currently available for computation.
         */
        @Override
        public boolean isAvailable(@Nonnull JulianDate date)
        {
            return EvaluatorHelper.allEvaluatorsAreAvailable(date, m_evaluators);
        }

        /**
         Gets value indicating whether this evaluator will return a result that varies with time. This property will always
         be true if IsAvailable is false.
         @return True if this evaluator will return a result that varies with time, otherwise false.
         */
        @Override
        public boolean getIsTimeVarying() {
            // True as soon as any argument varies with time, since the formatted string then
            // varies too.
            return EvaluatorHelper.anyEvaluatorIsTimeVarying(m_evaluators);
        }

        /**
         @return A value indicating whether the Evaluate method can be called on multiple threads without first locking this instance.
         If the evaluated property has a return type of void, this property will be true.
         */
        @Override
        public boolean getIsThreadSafe() {
            // Thread safety depends only on the child evaluators, because formatting keeps no
            // shared state.
            return EvaluatorHelper.allEvaluatorsAreThreadSafe(m_evaluators);
        }

        /**
         * Calculates the evaluator value at the given ContextJulianDate.
         * @param date The date and time for which to compute a value.
         * @return A value indicating the property at the given date.
         */
        @Override
        public String evaluate(@Nonnull JulianDate date)
        {
            // One slot per child. With no parameters the array is empty and only the format
            // string's fixed text is formatted.
            Object[] args = new Object[m_evaluators.size()];
            for (int i = 0; i < args.length; ++i) {
                // Every child is evaluated at the same date, so all arguments describe one
                // instant.
                args[i] = m_evaluators.get(i).evaluate(date);
            }

            return StringHelper.format(m_formatString, args);
        }
    }
}
