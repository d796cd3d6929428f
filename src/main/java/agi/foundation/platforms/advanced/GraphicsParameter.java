package agi.foundation.platforms.advanced;

import agi.foundation.ComponentLibrary;
import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import javax.annotation.Nonnull;

/**
 * Provides a parameter for graphics items that can vary with time.
 * 
 * @param <T> The type of the parameter value.
 */
public abstract class GraphicsParameter<T> extends DefinitionalObject implements IGraphicsParameter {
    /**
     * Creates a new instance.
     */
    protected GraphicsParameter() {
        // Only this constructor checks the license. The copy constructor does not.
        ComponentLibrary.getPlatformsGraphics().validateLicense();
    }

    /**
     * Creates a new instance that is a deep copy of an existing instance.
     * 
     * @param copyObject Object to copy
     * @param context Manages resolving references to other objects as the graph of cloned objects is traversed
     */
    protected GraphicsParameter(@Nonnull GraphicsParameter<T> copyObject, @Nonnull CopyContext context) {
        super(copyObject, context);
    }

    /**
     * Determines whether two instances have the same definition.
     * 
     * @param other The instance to compare.
     * @return A value indicating whether the two instances have the same definition.
     */
    public final boolean isSameDefinition(GraphicsParameter<T> other) {
        return super.isSameDefinition(other);
    }

    /**
     * Returns false for anything that is not a GraphicsParameter. The cast cannot check the type
     * argument at runtime.
     */
    protected final boolean checkForSameDefinition(DefinitionalObject other) {
        GraphicsParameter<T> typedOther = (other instanceof GraphicsParameter<?>) ? (GraphicsParameter<T>) other : null;
        return typedOther != null && checkForSameDefinition(typedOther);
    }

    protected abstract boolean checkForSameDefinition(GraphicsParameter<T> other);

    /**
     * Computes a hash code for the object's current definition.
     * 
     * @return The hash code.
     */
    @Override
    protected int computeCurrentDefinitionHashCode() {
        return HashCode.combine(6841, super.computeCurrentDefinitionHashCode());
    }

    /**
     * Creates an evaluator from this parameter.
     * 
     * @param group The group used to manage the evaluator. This group will call dispose on the evaluator.
     * @return The evaluator.
     */
    @Nonnull
    public abstract Evaluator<T> getEvaluator(@Nonnull EvaluatorGroup group);

    @Override
    public final Evaluator<Object> getObjectEvaluator(EvaluatorGroup group) {
        // Created through a group callback so the group owns the resulting evaluator.
        return group.createEvaluator(new EvaluatorGroup.Callback0<Evaluator<Object>>(this, "createObjectEvaluator", new Class[]{EvaluatorGroup.class}) {
            @Override
            public Evaluator<Object> invoke(EvaluatorGroup group) {
                return GraphicsParameter.this.createObjectEvaluator(group);
            }
        });
    }

    @Nonnull
    private Evaluator<Object> createObjectEvaluator(@Nonnull EvaluatorGroup group) {
        return new ObjectEvaluatorWrapper<T>(getEvaluator(group));
    }

    /**
     * Exposes a typed evaluator as an Evaluator of Object by forwarding every query to it.
     */
    private final static class ObjectEvaluatorWrapper<T> extends Evaluator<Object> {
        @Nonnull
        private Evaluator<T> m_evaluator;
        private boolean m_isDisposed;

        public ObjectEvaluatorWrapper(@Nonnull Evaluator<T> evaluator) {
            // Shares the wrapped evaluator's group.
            super(evaluator.getGroup());
            m_evaluator = evaluator;
        }

        private ObjectEvaluatorWrapper(@Nonnull ObjectEvaluatorWrapper<T> evaluator, @Nonnull CopyContext context) {
            super(evaluator, context);
            m_evaluator = evaluator.m_evaluator;
            // Points the copy at the context's copy of the wrapped evaluator.
            updateEvaluatorReferences(context);
        }

        public void updateEvaluatorReferences(CopyContext context) {
            m_evaluator = context.updateReference(m_evaluator);
        }

        public Object clone(CopyContext context) {
            return new ObjectEvaluatorWrapper<T>(this, context);
        }

        protected void dispose(boolean disposing) {
            // The first explicit dispose of the wrapper also closes the wrapped evaluator; later
            // calls, or a call with disposing false, do nothing.
            if (!m_isDisposed && disposing) {
                m_isDisposed = true;
                m_evaluator.close();
            }
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection results) {
            return m_evaluator.getAvailabilityIntervals(results);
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
        public Object evaluate(@Nonnull JulianDate time) {
            return m_evaluator.evaluate(time);
        }
    }
}
