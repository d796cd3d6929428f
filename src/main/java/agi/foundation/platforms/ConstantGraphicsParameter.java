package agi.foundation.platforms;

import agi.foundation.ConstantEvaluator;
import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.platforms.advanced.GraphicsParameter;

import javax.annotation.Nonnull;

/**
 * Represents a de-coupled constant value for a single parameter used during the graphics creation process.
 * @param <T> The value type.
 */
public class ConstantGraphicsParameter<T> extends GraphicsParameter<T>
{
    private T m_value;

    /**
     * Initializes a new instance of the ConstantGraphicsParameter class.
     */
    public ConstantGraphicsParameter()
    {
        // The value starts null.
        this(null);
    }

    /**
     * Initializes a new instance of the ConstantGraphicsParameter class.
     *
     * @param value The parameter's value.
     */
    public ConstantGraphicsParameter(T value)
    {
        m_value = value;
    }

    /**
     * Constructor that supports object cloning.
     *
     * @param template The ExtendedObject from which this object is cloned.
     * @param context  The CopyContext to use when copying this object.
     */
    protected ConstantGraphicsParameter(@Nonnull ConstantGraphicsParameter<T> template, @Nonnull CopyContext context)
    {
        super(template, context);

        // Like references in the other classes here, the value passes through the copy context.
        m_value = context.updateReference(template.m_value);
    }

    /**
     * Clones this object, optionally cloning any referenced objects.
     *
     * @param context The CopyContext to use when copying this object.
     * @return A new object that is a copy of this instance.
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new ConstantGraphicsParameter<T>(this, context);
    }

    /* (non-Javadoc)
     * @see agi.foundation.platforms.advanced.GraphicsParameter#checkForSameDefinition(agi.foundation.platforms.advanced.GraphicsParameter)
     */
    @Override
    protected final boolean checkForSameDefinition(GraphicsParameter<T> other)
    {
        ConstantGraphicsParameter<T> castOther = (ConstantGraphicsParameter<T>)(other instanceof ConstantGraphicsParameter ? other : null);
        // The value is compared first. The typed overload then lets a subclass add its own rules.
        return castOther != null
            && areSameDefinition(m_value, castOther.m_value)
            && checkForSameDefinition(castOther);
    }

    /**
     * Determines if this instance is equal to another instance.
     *
     * @param other The other instance.
     * @return True if this instance is equal to the other one, false otherwise.
     */
    protected boolean checkForSameDefinition(ConstantGraphicsParameter<T> other)
    {
        // Because of type erasure, a ConstantGraphicsParameter<Integer> passes this class check
        // against a ConstantGraphicsParameter<Double>. Only the value comparison tells them apart.
        return other != null && (other.getClass() == ConstantGraphicsParameter.class);
    }

    /* (non-Javadoc)
     * @see agi.foundation.platforms.advanced.GraphicsParameter#computeCurrentDefinitionHashCode()
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Combines the same value that the definition comparison uses, so equal values give equal
        // hashes.
        return HashCode.combine(-1234823498, super.computeCurrentDefinitionHashCode(),
            getDefinitionHashCode(m_value));
    }

    /**
     * Gets the value of this parameter.
     *
     * @return The value.
     */
    public final T getValue()
    {
        return m_value;
    }

    /**
     * Sets the value.
     *
     * @param value The value.
     */
    public final void setValue(T value)
    {
        // Rejects the change once the object is frozen, before the value is replaced.
        throwIfFrozen();

        m_value = value;
    }

    /* (non-Javadoc)
     * @see agi.foundation.platforms.advanced.GraphicsParameter#getEvaluator(agi.foundation.EvaluatorGroup)
     */
    @SuppressWarnings("CloneableClassWithoutClone")
    @Override
    public Evaluator<T> getEvaluator(EvaluatorGroup group)
    {
        // A null group throws ArgumentNullException before anything is created.
        if (group == null) throw new ArgumentNullException("group");

        // The evaluator is created through the group, with the current value handed to the
        // callback as its state.
        return group.createEvaluator(new EvaluatorGroup.Callback1<ConstantEvaluator<T>, T>(this, "createEvaluator", EvaluatorGroup.class, null)
        {
            @Override
            public ConstantEvaluator<T> invoke(EvaluatorGroup group, T state)
            {
                return createEvaluator(group, state);
            }
        }, getValue());
    }

    @Nonnull
    private ConstantEvaluator<T> createEvaluator(@Nonnull EvaluatorGroup group, T state)
    {
        // Reads the value through getValue() at the moment the group invokes the callback.
        return new ConstantEvaluator<T>(group, getValue());
    }
}
