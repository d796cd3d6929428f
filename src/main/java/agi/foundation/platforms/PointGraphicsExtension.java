package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.platforms.advanced.IPointGraphicsService;

import javax.annotation.Nonnull;

/**
 * Declares an advanced point graphics extension.
 * Point extensions provide optional graphical information for an {@link agi.foundation.geometry.Point} object.
 */
public class PointGraphicsExtension extends ObjectExtension implements IPointGraphicsService
{
    /**
     * Creates an extension with graphics specifying the color and size of the point.
     */
    public PointGraphicsExtension()
    {
        // A fresh PointGraphics per extension, so default instances never share graphics state.
        this(new PointGraphics());
    }

    /**
     * Creates an extension with graphics specifying the color and size of the point.
     */
    public PointGraphicsExtension(PointGraphics pointGraphics)
    {
        // Reached by both public constructors through delegation. Copies made by the protected
        // constructor skip it.
        ComponentLibrary.getPlatformsGraphics().validateLicense();
        m_pointGraphics = pointGraphics;
    }

    /**
     * Creates a clone of an existing <code>PointGraphicsExtension</code>.
     */
    protected PointGraphicsExtension(@Nonnull PointGraphicsExtension other, @Nonnull CopyContext copyContext)
    {
        super(other, copyContext);
        // Routed through the copy context so the clone follows whatever mapping the context holds
        // for this graphics object.
        m_pointGraphics = copyContext.updateReference(other.m_pointGraphics);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone(CopyContext copyContext)
    {
        return new PointGraphicsExtension(this, copyContext);
    }

    /**
     * Indicates whether this object has the same properties as another object.
     *
     * @param other The object which this object should be compared.
     *
     * @return {@code true} if this object has the same properties as another object; {@code false}, otherwise.
     */
    protected final boolean checkForSameDefinition(ObjectExtension other)
    {
        PointGraphicsExtension pointGraphicsExtension = (other instanceof PointGraphicsExtension) ? ((PointGraphicsExtension) other) : null;

        // Returns false for null or a non-PointGraphicsExtension. Otherwise the graphics must
        // match by definition and the typed overload must accept.
        return ((pointGraphicsExtension != null) && (areSameDefinition(m_pointGraphics, pointGraphicsExtension.m_pointGraphics) && checkForSameDefinition(pointGraphicsExtension)));
    }

    /**
     * Indicates whether a specified {@code PointGraphicsExtension} has the same properties as the current instance.
     */
    protected boolean checkForSameDefinition(PointGraphicsExtension other)
    {
        // Compares the exact runtime class, so subclasses must override this to be considered
        // equal.
        return other != null && other.getClass() == PointGraphicsExtension.class;
    }

    /**
     * Computes a hash code of this object's current property values.
     *
     * @return The same code for objects that are determined to be the same definition per {@link #areSameDefinition(Object, Object)};
     * otherwise, a code that attempts to minimize the differences between objects.
     */
    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Mixes the base hash with the point graphics hash. These are the same fields
        // checkForSameDefinition compares, keeping equal definitions equal in hash.
        return HashCode.combine(2064969536,
                                super.computeCurrentDefinitionHashCode(),
                                DefinitionalObject.getDefinitionHashCode(m_pointGraphics));
    }

    private PointGraphics m_pointGraphics;
    /** Gets the graphics describing how to view the extended object. */
    @Override
    public final PointGraphics getPointGraphics()
    {
        return m_pointGraphics;
    }

    public final void setPointGraphics(PointGraphics value)
    {
        // Assignment fails on a frozen extension. Constructors bypass this check.
        throwIfFrozen();
        m_pointGraphics = value;
    }
}
