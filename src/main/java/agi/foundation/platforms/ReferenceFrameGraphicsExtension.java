package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.platforms.advanced.IKinematicStateGraphicsService;

import javax.annotation.Nonnull;

/** An extension providing reference frame graphics for any object. */
public class ReferenceFrameGraphicsExtension extends ObjectExtension implements IKinematicStateGraphicsService
{
    /**
     * Creates an extension with default reference frame graphics.
     */
    public ReferenceFrameGraphicsExtension()
    {
        // Builds a new ReferenceFrameGraphics with all six axes null, one per extension.
        this(new ReferenceFrameGraphics());
    }

    /**
     * Creates an extension with the specified reference frame graphics.
     */
    public ReferenceFrameGraphicsExtension(ReferenceFrameGraphics referenceFrameGraphics)
    {
        // Both public constructors hit this license check through delegation. The protected copy
        // constructor does not.
        ComponentLibrary.getPlatformsGraphics().validateLicense();
        m_referenceFrameGraphics = referenceFrameGraphics;
    }

    /**
     * Creates a clone of an existing <code>ReferenceFrameGraphicsExtension</code>.
     */
    protected ReferenceFrameGraphicsExtension(@Nonnull ReferenceFrameGraphicsExtension other, @Nonnull CopyContext copyContext)
    {
        super(other, copyContext);
        // The clone refers to whatever the copy context maps the source graphics to, keeping
        // shared references consistent within one copy.
        m_referenceFrameGraphics = copyContext.updateReference(other.m_referenceFrameGraphics);
    }

    /**
     * Creates a duplicate of the object.
     *
     * @param copyContext The context to use when copying, as it may already contain updates for shared references.
     */
    @Override
    public Object clone(CopyContext copyContext)
    {
        return new ReferenceFrameGraphicsExtension(this, copyContext);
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
        ReferenceFrameGraphicsExtension referenceFrameGraphicsExtension = (other instanceof ReferenceFrameGraphicsExtension) ? ((ReferenceFrameGraphicsExtension) other) : null;

        // Null or a different extension type gives false. Matching graphics by definition is
        // required before the exact-class check runs.
        return ((referenceFrameGraphicsExtension != null) && (areSameDefinition(m_referenceFrameGraphics, referenceFrameGraphicsExtension.m_referenceFrameGraphics) && checkForSameDefinition(referenceFrameGraphicsExtension)));
    }

    /**
     * Indicates whether a specified {@code ReferenceFrameGraphicsExtension} has the same properties as the current instance.
     *
     * @param other Another {@code ReferenceFrameGraphicsExtension} to compare with this instance.
     *
     * @return {@code true} if the other object has the same properties as this instance; otherwise, {@code false}.
     */
    protected boolean checkForSameDefinition(ReferenceFrameGraphicsExtension other)
    {
        // Only an instance of exactly this class passes. A subclass adding state must override
        // this to stay correct.
        return other != null && other.getClass() == ReferenceFrameGraphicsExtension.class;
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
        // The hash covers the base state plus the reference frame graphics, the same fields
        // equality compares. Update both together.
        return HashCode.combine(-1880896534,
                                super.computeCurrentDefinitionHashCode(),
                                DefinitionalObject.getDefinitionHashCode(m_referenceFrameGraphics));
    }

    private ReferenceFrameGraphics m_referenceFrameGraphics;
    /** Gets the graphics describing how to view the extended object. */
    @Override
    public final ReferenceFrameGraphics getReferenceFrameGraphics()
    {
        return m_referenceFrameGraphics;
    }

    public final void setReferenceFrameGraphics(ReferenceFrameGraphics value)
    {
        // Refuses replacement once the extension is frozen. Direct assignment in the constructors
        // is not guarded.
        throwIfFrozen();
        m_referenceFrameGraphics = value;
    }
}
