package agi.foundation.platforms;

import agi.foundation.DataUnavailableException;
import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.PropertyInvalidException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval1;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import javax.annotation.Nonnull;

/**
 * A {@link GraphicsParameter} whose value varies over time.
 * The value is set directly by assigning it to the <see
 * cref="Interval"/> property.
 *
 * @param <T> The type of data that the parameter supplies.
 * @see GraphicsParameter
 */
public class TimeIntervalGraphicsParameter<T> extends GraphicsParameter<T> {

    /**
     * Null until assigned, either by the constructor or by setInterval; getEvaluator rejects a
     * null interval.
     */
    private TimeIntervalCollection1<T> m_interval;

    /**
     * Initializes a new instance.
     */
    public TimeIntervalGraphicsParameter() {
        // Leaves the interval null, so setInterval must be called before getEvaluator.
        this(null);
    }

    /**
     * Initializes a new instance with the specified <see
     * cref="interval"/>.
     * @param interval The interval that specifies the value of the parameter over time.
     */
    public TimeIntervalGraphicsParameter(final TimeIntervalCollection1<T> interval) {
        m_interval = interval;
    }

    /**
     * Initializes a new instance from an existing instance.
     * @param source The existing instance to copy.
     * @param context Context for the clone.
     */
    protected TimeIntervalGraphicsParameter(@Nonnull final TimeIntervalGraphicsParameter<T> source, @Nonnull final CopyContext context) {
        super(source, context);
        // The copy context decides which collection the clone refers to, rather than the clone
        // simply reusing the source's reference.
        m_interval = context.updateReference(source.m_interval);
    }

    /**
     * Creates a clone of this instance.
     * @param context Context for the clone.
     * @return A clone of this instance.
     */
    public Object clone(final CopyContext context) {
        return new TimeIntervalGraphicsParameter<T>(this, context);
    }

    /**
     * Checks if this instance has the same definition as another instance.
     * @param other The instance to compare to.
     * @return true if this instance has the same definition as the other instance; otherwise false.
     */
    protected final boolean checkForSameDefinition(final GraphicsParameter<T> other) {
        // A parameter of any other type is never the same definition. The interval is compared
        // item by item, then the typed overload has the final say.
        TimeIntervalGraphicsParameter<T> casted = (other instanceof TimeIntervalGraphicsParameter ? (TimeIntervalGraphicsParameter<T>) other : null);
        return casted != null && collectionItemsAreSameDefinition(m_interval, casted.m_interval) && checkForSameDefinition(casted);
    }

    /**
     * Checks if this instance has the same definition as another instance.
     * @param other The instance to compare to.
     * @return true if this instance has the same definition as the other instance; otherwise false.
     */
    protected boolean checkForSameDefinition(final TimeIntervalGraphicsParameter<T> other) {
        // This is true only when other's exact class is this class. A subclass must override this
        // overload, or two equal instances of it will never compare as the same definition.
        return other != null && other.getClass() == TimeIntervalGraphicsParameter.class;
    }

    /**
     * Computes the hash code for the definitional properties of an instance.
     * @return The hash code.
     */
    protected int computeCurrentDefinitionHashCode() {
        // The hash covers the interval that checkForSameDefinition compares, so equal definitions
        // hash alike. If a compared property is added, it must be added here too.
        return HashCode.combine(-1234823499, super.computeCurrentDefinitionHashCode(), getCollectionHashCode(m_interval));
    }

    /**
     * Gets the interval that specifies the value of the parameter over time.
     */
    public final TimeIntervalCollection1<T> getInterval() {
        return m_interval;
    }

    /**
     * Sets the interval that specifies the value of the parameter over time.
     * See {@link #getInterval()}
     * @param value the interval to set
     */
    public final void setInterval(final TimeIntervalCollection1<T> value) {
        // This runs before the assignment, so a rejected change leaves the old interval in place.
        throwIfFrozen();
        m_interval = value;
    }

    /**
     * Gets the evaluator that retrieves the graphics value.
     * @param group The group in which the evaluator exists.
     * @return The evaluator.
     */
    public Evaluator<T> getEvaluator(final EvaluatorGroup group) {
        if (group == null) {
            throw new ArgumentNullException("group");
        }

        // Checked here, before the group builds the evaluator. A null interval then fails with the
        // property name instead of inside the evaluator's constructor.
        PropertyInvalidException.validateNonNull(this.getInterval(), "Interval");

        // The group calls back into createEvaluator, so the evaluator's lifetime is managed by the
        // group.
        return group.createEvaluator(new EvaluatorGroup.Callback0<Evaluator<T>>(this, "createEvaluator", new Class[]{EvaluatorGroup.class}) {
            public Evaluator<T> invoke(final EvaluatorGroup group) {
                return createEvaluator(group);
            }
        });
    }

    @Nonnull
    private Evaluator<T> createEvaluator(@Nonnull final EvaluatorGroup group) {
        return new TimeIntervalGraphicsParameterEvaluator<T>(group, this.getInterval());
    }

    private static final class TimeIntervalGraphicsParameterEvaluator<T> extends Evaluator<T> {

        @Nonnull
        private TimeIntervalCollection1<T> m_interval;

        /**
         * Initializes a new instance.
         * @param group The group in which the evaluator exists.
         * @param interval The interval of values to evaluate.
         */
        public TimeIntervalGraphicsParameterEvaluator(@Nonnull final EvaluatorGroup group, @Nonnull final TimeIntervalCollection1<T> interval) {
            super(group);
            // The evaluator builds its own collection from the one given. Later assignments
            // through setInterval do not change an evaluator that already exists.
            m_interval = new TimeIntervalCollection1<T>(interval);
        }

        /**
         * Initializes a new instance from an existing instance.
         * @param source The existing instance to copy.
         * @param context Context for the clone.
         */
        private TimeIntervalGraphicsParameterEvaluator(@Nonnull final TimeIntervalGraphicsParameterEvaluator<T> source, @Nonnull final CopyContext context) {
            super(source, context);
            m_interval = context.updateReference(source.m_interval);
        }

        /**
         * Nothing to remap, because this evaluator holds no other evaluators.
         */
        public void updateEvaluatorReferences(final CopyContext context) {
        }

        /**
         * Creates a clone of this instance.
         * @param context Context for the clone.
         * @return A clone of this instance.
         */
        public Object clone(final CopyContext context) {
            return new TimeIntervalGraphicsParameterEvaluator<T>(this, context);
        }

        /**
         * Releases resources; this evaluator holds none.
         * @param disposing true if called from a Dispose call; otherwise false if called from finalize.
         */
        protected void dispose(final boolean disposing) {
        }

        /**
         * Gets the time intervals during which the evaluator can return a value.
         * @param timeOfInterest The interval of time for which the availability intervals are needed.
         * @return The time intervals during which the evaluator can return a value.
         * This value will be identical to the timeOfInterest if all values are available within the value.
         */
        public TimeIntervalCollection getAvailabilityIntervals(final TimeIntervalCollection timeOfInterest) {
            // Availability is the time covered by the intervals, ignoring their values, and
            // limited to the time of interest.
            return m_interval.removeData().intersect(timeOfInterest);
        }

        /**
         * Gets whether the evaluator contains data at the instant specified by {@code time}.
         * @param time The date for which an answer is desired.
         * @return true if the instant specified by {@code time} contains data; otherwise, false.
         */
        public boolean isAvailable(@Nonnull final JulianDate time) {
            return m_interval.contains(time);
        }

        /**
         * Gets a value indicating whether this evaluator returns values that vary with respect to simulated time;
         * otherwise, false.
         * @return true if this evaluator returns values that vary with respect to simulated time; otherwise, false.
         */
        public boolean getIsTimeVarying() {
            // This is false only for a single infinite interval, meaning one value for all time. A
            // finite interval, two or more intervals, or an empty collection all count as
            // time-varying.
            return !m_interval.getIsInfinite() || m_interval.size() != 1;
        }

        /**
         * Gets a value indicating whether concurrent calls to this evaluator from different threads are allowed.
         * @return true if this evaluator is thread safe; otherwise, false.
         */
        public boolean getIsThreadSafe() {
            return false;
        }

        /**
         * Evaluates the value of the interval containing the given time.
         * @param time The time to evaluate.
         * @return The result of the evaluation.
         */
        public T evaluate(@Nonnull final JulianDate time) {
            // Times in gaps between intervals, or outside all of them, find nothing.
            TimeInterval1<T> interval = m_interval.findIntervalContainingDate(time);
            if (interval == null) {
                // Callers that may ask outside the covered time should check isAvailable first.
                throw new DataUnavailableException();
            }
            return interval.getData();
        }
    }
}
