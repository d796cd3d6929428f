package agi.foundation.platforms;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.PropertyInvalidException;
import agi.foundation.UnsupportedCaseException;
import agi.foundation.access.AccessClassification;
import agi.foundation.access.AccessConstraint;
import agi.foundation.access.AccessEvaluator;
import agi.foundation.access.AccessQuery;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 * A parameter of arbitrary type whose value depends on whether or not the specified object has access. 
  */
public class AccessQueryGraphicsParameter<T> extends GraphicsParameter<T>
    {
        //Fields
        private IServiceProvider m_timeObserver;
        /**
         * Required: getEvaluator rejects a null query, but neither the constructors nor setQuery
         * check it.
         */
        private AccessQuery m_query;
        /**
         * These three values are handed back unchanged by the evaluator, one per access
         * classification; any of them may be null.
         */
        private T m_accessExists;
        private T m_accessUnknown;
        private T m_noAccess;

                //#region Constructors
		/**
         * Creates an empty AccessQueryGraphicsParameter.
		 */
		public AccessQueryGraphicsParameter()
		{
			// Everything starts null, so setQuery must be called before getEvaluator or it throws
			// PropertyInvalidException.
			this(null, null, null, null, null);
		}
		
		/**
		 * Creates a new AccessQueryGraphicsParameter.
		 * 
		 * @param accessConstraint The constraint used as the access query.
		 * @param accessExists The magnitude or color to draw if access exists between the two objects.
		 * @param accessUnknown The magnitude or color to draw if access status is currently unknown between the two objects.
		 * @param noAccess The magnitude or color to draw if access does not exist between the two objects.
		 */
		public AccessQueryGraphicsParameter(AccessConstraint accessConstraint, T accessExists, T accessUnknown, T noAccess)
		{
			// Passes the constraint as the query with a null time observer, so time comes from the
			// evaluator context.
			this(accessConstraint, null, accessExists, accessUnknown, noAccess);
		}

		/**
		 * Creates a new AccessQueryGraphicsParameter.
		 * 
		 * @param query Queries a snapshot of the state between two objects.
		 * @param accessExists The magnitude or color to draw if access exists between the two objects.
		 * @param accessUnknown The magnitude or color to draw if access status is currently unknown between the two objects.
		 * @param noAccess The magnitude or color to draw if access does not exist between the two objects.
		 */
		public AccessQueryGraphicsParameter(AccessQuery query, T accessExists, T accessUnknown, T noAccess)
		{
			// A null time observer means the evaluation time is taken from the evaluator context.
			this(query, null, accessExists, accessUnknown, noAccess);
		}

		/**
		 * Creates a new AccessQueryGraphicsParameter.
		 * 
		 * @param query Queries a snapshot of the state between two objects.
		 * @param timeObserver A time provider which defines the current evaluation time. If null, the time is then retrieved from the time evaluator context.
		 * @param accessExists The magnitude or color to draw if access exists between the two objects.
		 * @param accessUnknown The magnitude or color to draw if access status is currently unknown between the two objects.
		 * @param noAccess The magnitude or color to draw if access does not exist between the two objects.
		 */
		public AccessQueryGraphicsParameter(AccessQuery query, IServiceProvider timeObserver, T accessExists, T accessUnknown, T noAccess)
		{
			this.m_query = query;
			this.m_timeObserver = timeObserver;
			this.m_accessExists = accessExists;
			this.m_accessUnknown = accessUnknown;
			this.m_noAccess = noAccess;
        }
        //#endregion
        
        //#region Helpers
        // This protected constructor is used when cloning.
        protected AccessQueryGraphicsParameter(@Nonnull AccessQueryGraphicsParameter<T> source, @Nonnull CopyContext context)
        {
            super(source, context);

            // The query and time observer go through the copy context so a clone can remap them;
            // the three T values below are assigned directly.
            m_query = context.updateReference(source.m_query);
            m_timeObserver = context.<IServiceProvider>updateReference(source.m_timeObserver);
            m_accessExists = source.m_accessExists;
            m_accessUnknown = source.m_accessUnknown;
            m_noAccess = source.m_noAccess;
        }

        public Object clone(CopyContext copyContext)
        {
            return new AccessQueryGraphicsParameter<T>(this, copyContext);
        }

        /**
         * Checks whether the given parameter is an AccessQueryGraphicsParameter
         * with the same definition as this one.
         *
         * @param target The parameter to compare with.
         * @return <code>true</code> if both parameters have the same definition; otherwise <code>false</code>.
         */
        @Override
        final protected boolean checkForSameDefinition(GraphicsParameter<T> target)
        {
            // Any other parameter type yields false before any field is compared.
            AccessQueryGraphicsParameter<T> typedTarget = (target instanceof AccessQueryGraphicsParameter<?>) ? (AccessQueryGraphicsParameter<T>)target : null;

            // The final call goes to the typed overload, not back to this method; it adds the
            // exact-type check after the fields match.
            return typedTarget != null
                && areSameDefinition(this.m_query, typedTarget.m_query)
                && areSameDefinition(this.m_timeObserver, typedTarget.m_timeObserver)
                && areSameDefinition(this.m_accessExists, typedTarget.m_accessExists)
                && areSameDefinition(this.m_accessUnknown, typedTarget.m_accessUnknown)
                && areSameDefinition(this.m_noAccess, typedTarget.m_noAccess)
                && this.checkForSameDefinition(typedTarget);
        }

        /**
         * Checks whether the given parameter is exactly of type AccessQueryGraphicsParameter.
         * 
         * @param target The target object.
         * @return <code>true</code> if <code>target</code> is exactly an AccessQueryGraphicsParameter; otherwise <code>false</code>.
         */
        protected boolean checkForSameDefinition(AccessQueryGraphicsParameter<T> target)
        {
            // Matches the exact class only, so a subclass instance never compares equal unless the
            // subclass overrides this overload.
            return target != null && target.getClass() == AccessQueryGraphicsParameter.class;
        }

        /**
         * Computes a hash code based on the current definition of this object.
         *
         * @return The definitional hash code for the object's current state.
         */
        @Override
        protected int computeCurrentDefinitionHashCode()
        {
            // The hash folds in the same fields that checkForSameDefinition compares; keep the two
            // in step so equal definitions give equal hashes.
            return HashCode.combine(new int[] { -1234823497, super.computeCurrentDefinitionHashCode(),
                    DefinitionalObject.getDefinitionHashCode(this.m_query),
                    DefinitionalObject.getDefinitionHashCode(this.m_timeObserver),
                    getDefinitionHashCode(this.m_accessExists),
                    getDefinitionHashCode(this.m_accessUnknown),
                    getDefinitionHashCode(this.m_noAccess) });
        }

        /**
         * Process a request to enumerate all of the dependents of this object.
         * @param callback A dependency callback object.  
         */
        @Override
        public void enumerateDependencies(DependencyEnumerator callback)
        {
            super.enumerateDependencies(callback);
            // The time observer's declared type is an interface, so it goes through
            // enumerateAnyObject; the T values are not enumerated.
            callback.enumerate(this.m_query);
            callback.enumerateAnyObject(this.m_timeObserver);
        }
        //#endregion
        
        //#region Public properties

        /**
         * Queries a snapshot of the state between two objects.
         * <p>
         * This property is required and cannot be null.
         */
        public final AccessQuery getQuery()
        {
            return this.m_query;
        }
        public final void setQuery(AccessQuery value)
        {
            // Every setter throws once this object is frozen.
            throwIfFrozen();

            this.m_query = value;
        }

        /**
         * Gets or sets a time provider which defines the current evaluation time. If <code>null</code>, the time is retrieved from the time evaluator context.
         * <p>
         * This property is optional and may be null.
         */
        public final IServiceProvider getTimeObserver()
        {
            return this.m_timeObserver;
        }
        public final void setTimeObserver(IServiceProvider value)
        {
            throwIfFrozen();

            this.m_timeObserver = value;
        }
        
        /**
         * The magnitude or color to draw if access exists between the two objects.
         */
        public final T getAccessExists()
        {
            return this.m_accessExists;
        }
        public final void setAccessExists(T value)
        {
            throwIfFrozen();

            this.m_accessExists = value;
        }

        /**
         * The magnitude or color to draw if access status is currently unknown between the two objects.
         */
        public final T getAccessUnknown()

        {
            return this.m_accessUnknown;
        }
        public final void setAccessUnknown(T value)
        {
            throwIfFrozen();

            this.m_accessUnknown = value;
        }
                
        /**
         * The magnitude or color to draw if access does not exist between the two objects.
         */
        public final T getNoAccess()
        {
            return this.m_noAccess;
        }
        public final void setNoAccess(T value)
        {
            throwIfFrozen();

            this.m_noAccess = value;
        }
        //#endregion

        //#region Evaluators
        @Override
        public Evaluator<T> getEvaluator(EvaluatorGroup group)
        {
            // A null group is rejected before the query is validated.
            if (group == null)
            {
                throw new ArgumentNullException("group");
            }

            // The query is validated here, when an evaluator is requested, not when it is set.
            PropertyInvalidException.validateNonNull(this.getQuery(), "Query");

            // The evaluator is created through the group; the callback names createEvaluator and
            // its parameter types and forwards to it.
            return group.createEvaluator(new EvaluatorGroup.Callback0<AccessQueryGraphicsParameterEvaluator<T>>(this, "createEvaluator", new Class<?>[] { EvaluatorGroup.class })
            {
                @Override
                public AccessQueryGraphicsParameterEvaluator<T> invoke(EvaluatorGroup evaluatorGroup)
                {
                    return AccessQueryGraphicsParameter.this.createEvaluator(evaluatorGroup);
                }
            });
        }

        @Nonnull
        private AccessQueryGraphicsParameterEvaluator<T> createEvaluator(@Nonnull EvaluatorGroup evaluatorGroup)
        {
            // The time observer may be null and is passed through as is.
            AccessEvaluator accessEvaluator = this.getQuery().getEvaluator(this.getTimeObserver(), evaluatorGroup);

            // The three values are captured now, so later setter calls do not change an evaluator
            // that already exists.
            return new AccessQueryGraphicsParameterEvaluator<T>(evaluatorGroup, accessEvaluator, this.getAccessExists(), this.getAccessUnknown(), this.getNoAccess());
        }
        
        /**
         * Evaluates the magnitude or color of an arbitrary value based on whether or not a specified object can access another object.
          */
        private final static class AccessQueryGraphicsParameterEvaluator<T> extends Evaluator<T>
        {
            /**
             * Set on the first explicit dispose so the wrapped evaluator is closed only once.
             */
            private boolean m_isDisposed;
            private T m_accessExists;
            private T m_accessUnknown;
            private T m_noAccess;

            @Nonnull
            private AccessEvaluator m_evaluator;
            
            public AccessQueryGraphicsParameterEvaluator(@Nonnull EvaluatorGroup evaluatorGroup, @Nonnull AccessEvaluator evaluator, T accessExists, T accessUnknown, T noAccess)
            {
                super(evaluatorGroup);
                
                // Checked at run time even though the parameter is annotated @Nonnull.
                if (evaluator == null) throw new ArgumentNullException("evaluator");

                this.m_evaluator = evaluator;
                this.m_accessExists = accessExists;
                this.m_accessUnknown = accessUnknown;
                this.m_noAccess = noAccess;
            }

            // Cloning

            private AccessQueryGraphicsParameterEvaluator(@Nonnull AccessQueryGraphicsParameterEvaluator<T> source, @Nonnull CopyContext copyContext)
            {
                super(source, copyContext);

                // The inner evaluator is copied first and then remapped through the copy context.
                this.m_evaluator = source.m_evaluator;
                this.m_accessExists = source.m_accessExists;
                this.m_accessUnknown = source.m_accessUnknown;
                this.m_noAccess = source.m_noAccess;

                this.updateEvaluatorReferences(copyContext);
            }

            public void updateEvaluatorReferences(CopyContext copyContext)
            {
                this.m_evaluator = copyContext.updateReference(this.m_evaluator);
            }

            public Object clone(CopyContext copyContext)
            {
                return new AccessQueryGraphicsParameterEvaluator<T>(this, copyContext);
            }

            protected void dispose(boolean disposing)
            {
                // Runs only on an explicit dispose and only once; later calls do nothing.
                if (!this.m_isDisposed && disposing)
                {
                    this.m_isDisposed = true;
                    this.m_evaluator.close();
                }
            }

            /**
             * Availability, time variation and thread safety all come straight from the access
             * evaluator.
             */
            @Override
            public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection intervals)
            {
                return this.m_evaluator.getAvailabilityIntervals(intervals);
            }

            @Override
            public boolean isAvailable(@Nonnull JulianDate time)
            {
                return this.m_evaluator.isAvailable(time);
            }

            @Override
            public boolean getIsTimeVarying()
            {
                return this.m_evaluator.getIsTimeVarying();
            }

            @Override
            public boolean getIsThreadSafe()
            {
                return this.m_evaluator.getIsThreadSafe();
            }

            /**
             * Evaluates the value based on whether or not access exists.
             * 
             * @param time The time to evaluate
             * @return The value matching the access classification at the given time.
             */
            @Override
            public T evaluate(@Nonnull JulianDate time)
            {
                AccessClassification accessClassification = this.m_evaluator.evaluate(time);
                // Each classification maps to one stored value; any other value throws
                // UnsupportedCaseException, and a null classification makes the switch throw
                // NullPointerException.
                switch (accessClassification)
                {
                    case ACCESS_EXISTS:
                        return this.m_accessExists;

                    case ACCESS_UNKNOWN:
                        return this.m_accessUnknown;

                    case NO_ACCESS:
                        return this.m_noAccess;
                    default:
                        throw new UnsupportedCaseException();
                }
            }
        }
        //#endregion
    }
