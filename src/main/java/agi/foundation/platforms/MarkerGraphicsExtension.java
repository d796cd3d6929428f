package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.platforms.advanced.IMarkerGraphicsService;

import javax.annotation.Nonnull;

/** An extension providing marker graphics for any object. */
public class MarkerGraphicsExtension extends ObjectExtension implements IMarkerGraphicsService
{
    /** Creates an extension with default marker graphics. */
    public MarkerGraphicsExtension()
    {
        // Each extension gets its own new MarkerGraphics, so two default-built extensions never
        // share one graphics object.
        this(new MarkerGraphics());
    }

    /** Creates an extension with the specified marker graphics. */
    public MarkerGraphicsExtension(MarkerGraphics markerGraphics)
    {
        // Every public constructor reaches this license check, because the no-argument one
        // delegates here. The copy constructor below never calls it.
        ComponentLibrary.getPlatformsGraphics().validateLicense();
        m_markerGraphics = markerGraphics;
    }

    /** Creates a clone of an existing <code>MarkerGraphicsExtension</code>. */
    protected MarkerGraphicsExtension(@Nonnull MarkerGraphicsExtension other, @Nonnull CopyContext copyContext)
    {
        super(other, copyContext);
        // Takes the graphics through the copy context rather than the other object's field, so a
        // context that maps references can redirect the clone to a replacement.
        m_markerGraphics = copyContext.updateReference(other.m_markerGraphics);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext copyContext)
    {
        return new MarkerGraphicsExtension(this, copyContext);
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
        MarkerGraphicsExtension markerGraphicsExtension = (other instanceof MarkerGraphicsExtension) ? ((MarkerGraphicsExtension)other) : null;

        // Null or any non-MarkerGraphicsExtension gives false. Otherwise the graphics must match
        // by definition before the typed overload decides.
        return ((markerGraphicsExtension != null) && (areSameDefinition(m_markerGraphics, markerGraphicsExtension.m_markerGraphics) && checkForSameDefinition(markerGraphicsExtension)));
    }

    /**
     * Indicates whether a specified {@code MarkerGraphicsExtension} has the same properties as the current instance.
     *
     * @param other Another {@code MarkerGraphicsExtension} to compare with this instance.
     *
     * @return {@code true} if the other object has the same properties as this instance; otherwise, {@code false}.
     */
    protected boolean checkForSameDefinition(MarkerGraphicsExtension other)
    {
        // Requires the exact class, so a subclass never matches here unless it overrides this
        // check to compare its own fields.
        return other != null && other.getClass() == MarkerGraphicsExtension.class;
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
        // Combines the same state compared in checkForSameDefinition: the base hash plus the
        // graphics definition hash. Changing one side without the other breaks hash consistency.
        return HashCode.combine(1182577169,
                                super.computeCurrentDefinitionHashCode(),
                                DefinitionalObject.getDefinitionHashCode(m_markerGraphics));
    }

    private MarkerGraphics m_markerGraphics;
    /** Gets the marker graphics for the object. */
    @Override
    public final MarkerGraphics getMarkerGraphics()
    {
        return m_markerGraphics;
    }

    public final void setMarkerGraphics(MarkerGraphics value)
    {
        // Changes are rejected once frozen. Constructors assign the field directly and skip this
        // guard.
        throwIfFrozen();
        m_markerGraphics = value;
    }
}
