package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.platforms.advanced.IModelGraphicsService;

import javax.annotation.Nonnull;

/** An extension providing a model for any object. */
public class ModelGraphicsExtension extends ObjectExtension implements IModelGraphicsService
{
    /** Creates an extension providing a model. */
    public ModelGraphicsExtension()
    {
        // Each default-built extension gets its own new ModelGraphics instance.
        this(new ModelGraphics());
    }

    /** Creates an extension providing a model. */
    public ModelGraphicsExtension(ModelGraphics modelGraphics)
    {
        // Both public constructors pass through this license check. The cloning constructor does
        // not.
        ComponentLibrary.getPlatformsGraphics().validateLicense();
        m_modelGraphics = modelGraphics;
    }

    /** Creates a clone of an existing <code>ModelGraphicsExtension</code>. */
    protected ModelGraphicsExtension(@Nonnull ModelGraphicsExtension other, @Nonnull CopyContext copyContext)
    {
        super(other, copyContext);
        // The copy context decides which graphics object the clone refers to, so shared references
        // stay consistent across one copy operation.
        m_modelGraphics = copyContext.updateReference(other.m_modelGraphics);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext copyContext)
    {
        return new ModelGraphicsExtension(this, copyContext);
    }

    /**
     * Indicates whether this object has the same properties as another object.
     *
     * @param other      The object which this object should be compared.
     *
     * @return {@code true} if this object has the same properties as another object; {@code false}, otherwise.
     */
    protected final boolean checkForSameDefinition(ObjectExtension other)
    {
        ModelGraphicsExtension modelGraphicsExtension = (other instanceof ModelGraphicsExtension) ? ((ModelGraphicsExtension)other) : null;

        // Only a ModelGraphicsExtension whose graphics match by definition reaches the typed
        // check. Null or other types give false.
        return ((modelGraphicsExtension != null) && (areSameDefinition(m_modelGraphics, modelGraphicsExtension.m_modelGraphics) && checkForSameDefinition(modelGraphicsExtension)));
    }

    /**
     * Indicates whether a specified {@code ModelGraphicsExtension} has the same properties as the current instance.
     *
     * @param other Another {@code ModelGraphicsExtension} to compare with this instance.
     *
     * @return {@code true} if the other object has the same properties as this instance; otherwise, {@code false}.
     */
    protected boolean checkForSameDefinition(ModelGraphicsExtension other)
    {
        // The exact-class test makes a subclass unequal to this type unless the subclass overrides
        // it.
        return other != null && other.getClass() == ModelGraphicsExtension.class;
    }

    /**
     * Computes a hash code of this object's current property values.
     *
     * @return The same code for objects that are determined to be the same definition per {@link #areSameDefinition(Object, Object)};
     *         otherwise, a code that attempts to minimize the differences between objects.
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Hashes the base state plus the model graphics, mirroring the fields compared for
        // equality. Keep both in step when adding fields.
        return HashCode.combine(-880981586,
                                super.computeCurrentDefinitionHashCode(),
                                DefinitionalObject.getDefinitionHashCode(m_modelGraphics));
    }

    private ModelGraphics m_modelGraphics;
    /** Gets the model graphics for the object. */
    @Override
    public final ModelGraphics getModelGraphics()
    {
        return m_modelGraphics;
    }

    public final void setModelGraphics(ModelGraphics value)
    {
        // A frozen extension refuses a new graphics object. The getter stays usable after
        // freezing.
        throwIfFrozen();
        m_modelGraphics = value;
    }
}
