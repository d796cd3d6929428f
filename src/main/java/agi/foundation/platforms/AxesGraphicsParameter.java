package agi.foundation.platforms;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.PropertyInvalidException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesEvaluator;
import agi.foundation.geometry.AxesInAxes;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

    /**
     * A parameter whose value is an orientation represented by a UnitQuaternion.
  */
public class AxesGraphicsParameter extends GraphicsParameter<UnitQuaternion>
    {
        //Fields
        private Axes m_axes;
        /**
         * Both axes are required, but they are checked only in getEvaluator, not here or in the
         * setters.
         */
        private Axes m_inAxes;

        
        
                //#region Constructors
		/**
		 * Creates an empty AxesGraphicsParameter.
		 * Set #getAxes and #getInAxes directly.
		 */
		public AxesGraphicsParameter()
		{
		}

		/**
		 * Constructs a new AxesGraphicsParameter.
		 * @param axes The source axes.
		 * @param inAxes The source reference frame.
		 */
		public AxesGraphicsParameter(Axes axes, Axes inAxes)
		{
			// Nulls are accepted here and rejected later by getEvaluator.
			this.m_axes = axes;
			this.m_inAxes = inAxes;
		}
        //#endregion
        
        //#region Helpers
        // This protected constructor is used when cloning.
        protected AxesGraphicsParameter(@Nonnull AxesGraphicsParameter source, @Nonnull CopyContext context)
        {
            super(source, context);

            // Both axes go through the copy context so a clone can remap them to copied instances.
            m_axes = context.updateReference(source.m_axes);
            m_inAxes = context.updateReference(source.m_inAxes);
        }

        public Object clone(CopyContext copyContext)
        {
            return new AxesGraphicsParameter(this, copyContext);
        }

        /**
         * Checks whether the given parameter is an AxesGraphicsParameter
         * with the same definition as this one.
         *
         * @param target The parameter to compare with.
         * @return <code>true</code> if both parameters have the same definition; otherwise <code>false</code>.
         */
        @Override
        final protected boolean checkForSameDefinition(GraphicsParameter<UnitQuaternion> target)
        {
            // Any other parameter type yields false before the axes are compared.
            AxesGraphicsParameter typedTarget = (target instanceof AxesGraphicsParameter) ? (AxesGraphicsParameter)target : null;

            // The final call goes to the typed overload, not back to this method; it adds the
            // exact-type check.
            return typedTarget != null
                && areSameDefinition(this.m_axes, typedTarget.m_axes)
                && areSameDefinition(this.m_inAxes, typedTarget.m_inAxes)
                && this.checkForSameDefinition(typedTarget);
        }

        /**
         * Checks whether the given parameter is exactly of type AxesGraphicsParameter.
         * 
         * @param target The target object.
         * @return <code>true</code> if <code>target</code> is exactly an AxesGraphicsParameter; otherwise <code>false</code>.
         */
        protected boolean checkForSameDefinition(AxesGraphicsParameter target)
        {
            // Matches the exact class only, so a subclass instance never compares equal unless the
            // subclass overrides this overload.
            return target != null && target.getClass() == AxesGraphicsParameter.class;
        }

        /**
         * Computes a hash code based on the current definition of this object.
         *
         * @return The definitional hash code for the object's current state.
         */
        @Override
        protected int computeCurrentDefinitionHashCode()
        {
            // The hash folds in the same two axes that checkForSameDefinition compares; keep the
            // two in step.
            return HashCode.combine(781253889, super.computeCurrentDefinitionHashCode(),
                    DefinitionalObject.getDefinitionHashCode(this.m_axes),
                    DefinitionalObject.getDefinitionHashCode(this.m_inAxes));
        }

        /**
         * Process a request to enumerate all of the dependents of this object.
         * @param callback A dependency callback object.  
         */
        @Override
        public void enumerateDependencies(DependencyEnumerator callback)
        {
            super.enumerateDependencies(callback);
            // Both axes are dependencies, because the produced orientation depends on each of
            // them.
            callback.enumerate(this.m_axes);
            callback.enumerate(this.m_inAxes);
        }
        //#endregion
        
        //#region Public properties

        /**
         * The source axes to use to produce the orientation.
         * <p>
         * This property is required and cannot be null.
         * 
         * @return the axes
         */
        public final Axes getAxes()
        {
            return this.m_axes;
        }
        public final void setAxes(Axes value)
        {
            // Every setter throws once this object is frozen.
            throwIfFrozen();

            this.m_axes = value;
        }

        /**
         * The source reference frame.
         * <p>
         * This property is required and cannot be null.
         * 
         * @return the inAxes
         */
        public final Axes getInAxes()
        {
            return this.m_inAxes;
        }
        public final void setInAxes(Axes value)
        {
            throwIfFrozen();

            this.m_inAxes = value;
        }
        //#endregion

        //#region Evaluators
        @Override
        public Evaluator<UnitQuaternion> getEvaluator(EvaluatorGroup group)
        {
            if (group == null)
            {
                throw new ArgumentNullException("group");
            }

            // The checks run in this order, so when both are null the error names Axes.
            PropertyInvalidException.validateNonNull(this.getAxes(), "Axes");
            PropertyInvalidException.validateNonNull(this.getInAxes(), "InAxes");

            return group.createEvaluator(new EvaluatorGroup.Callback0<Evaluator<UnitQuaternion>>(this, "createEvaluator", new Class<?>[] { EvaluatorGroup.class })
            {
                @Override
                public Evaluator<UnitQuaternion> invoke(EvaluatorGroup evaluatorGroup)
                {
                    return AxesGraphicsParameter.this.createEvaluator(evaluatorGroup);
                }
            });
        }

        @Nonnull
        private Evaluator<UnitQuaternion> createEvaluator(@Nonnull EvaluatorGroup evaluatorGroup)
        {
            // A new AxesInAxes is built on each creation; it gives the orientation of getAxes
            // relative to getInAxes.
            AxesInAxes axesInAxes = new AxesInAxes(this.getAxes(), this.getInAxes());
            AxesEvaluator evaluator = axesInAxes.getEvaluator(evaluatorGroup);
            // The wrapper only delegates, so the quaternion from the axes evaluator is returned
            // unchanged.
            return new AxesEvaluatorWrapper(evaluatorGroup, evaluator);
        }
        
        /**
         * Wraps an AxesEvaluator to evaluate the orientation as a UnitQuaternion.
         */
        private final static class AxesEvaluatorWrapper extends Evaluator<UnitQuaternion>
        {
            private boolean m_isDisposed;

            @Nonnull
            private AxesEvaluator m_evaluator;
            
            public AxesEvaluatorWrapper(@Nonnull EvaluatorGroup evaluatorGroup, @Nonnull AxesEvaluator evaluator)
            {
                super(evaluatorGroup);
                
                if (evaluator == null) throw new ArgumentNullException("evaluator");

                this.m_evaluator = evaluator;
            }

            // Cloning

            private AxesEvaluatorWrapper(@Nonnull AxesEvaluatorWrapper source, @Nonnull CopyContext copyContext)
            {
                super(source, copyContext);
                // The inner evaluator is copied first and then remapped through the copy context.
                this.m_evaluator = source.m_evaluator;
                this.updateEvaluatorReferences(copyContext);
            }

            public void updateEvaluatorReferences(CopyContext copyContext)
            {
                this.m_evaluator = copyContext.updateReference(this.m_evaluator);
            }

            public Object clone(CopyContext copyContext)
            {
                return new AxesEvaluatorWrapper(this, copyContext);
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
             * Evaluates the orientation.
             * 
             * @param time The time to evaluate
             * @return The orientation at the given time.
             */
            @Nonnull
            @Override
            public UnitQuaternion evaluate(@Nonnull JulianDate time)
            {
                // The result is returned exactly as the axes evaluator gives it.
                return this.m_evaluator.evaluate(time);
            }
        }
        //#endregion

    }
