package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.ObjectExtension;
import agi.foundation.platforms.advanced.ICentralBodySurfaceRegionGraphicsService;

import javax.annotation.Nonnull;

/**
 * Holds the boundary line graphics and the interior surface graphics of a region. Both take part
 * in definition equality and in the definition hash code.
 */
public class CentralBodySurfaceRegionGraphicsExtension extends ObjectExtension
    implements ICentralBodySurfaceRegionGraphicsService
{
    private ExtrudableLineGraphics m_boundaryGraphics;
    private SurfaceGraphics m_interiorGraphics;

    /**
     * Initializes a new instance of the CentralBodySurfaceRegionGraphicsExtension class.
     */
    public CentralBodySurfaceRegionGraphicsExtension()
    {
        // Runs before any field is assigned, so if the check throws, no instance is built.
        ComponentLibrary.getPlatformsGraphics().validateLicense();

        // Both graphics start as fresh default objects, so the getters return non-null until a
        // setter is given null.
        setBoundaryGraphics(new ExtrudableLineGraphics());
        setInteriorGraphics(new SurfaceGraphics());
    }

    /**
     * Constructor that supports object cloning.
     * @param template The ExtendedObject from which this object is cloned.
     * @param context The CopyContext to use when copying this object.
     */
    protected CentralBodySurfaceRegionGraphicsExtension(@Nonnull CentralBodySurfaceRegionGraphicsExtension template, @Nonnull CopyContext context)
    {
        super(template, context);

        // Each reference goes through the copy context, so the context's cloning choice also
        // applies to the graphics objects.
        m_boundaryGraphics = context.updateReference(template.m_boundaryGraphics);
        m_interiorGraphics = context.updateReference(template.m_interiorGraphics);
    }

    /**
     * Clones this object, optionally cloning any referenced objects.
     * @param context The CopyContext to use when copying this object.
     * @return A new object that is a copy of this instance.
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new CentralBodySurfaceRegionGraphicsExtension(this, context);
    }

    /* (non-Javadoc)
     * @see agi.foundation.infrastructure.ObjectExtension#checkForSameDefinition(agi.foundation.infrastructure.ObjectExtension)
     */
    @Override
    protected final boolean checkForSameDefinition(ObjectExtension other)
    {
        CentralBodySurfaceRegionGraphicsExtension castOther = other instanceof CentralBodySurfaceRegionGraphicsExtension ? (CentralBodySurfaceRegionGraphicsExtension)other : null;
        // Fields are compared first. The final call lets a subclass add its own comparison by
        // overriding the typed overload.
        return castOther != null
            && areSameDefinition(m_boundaryGraphics, castOther.m_boundaryGraphics)
            && areSameDefinition(m_interiorGraphics, castOther.m_interiorGraphics)
            && checkForSameDefinition(castOther);
    }

    /**
     * Determines if this instance is equal to another instance.
     * @param other The other instance.
     * @return True if this instance is equal to the other one, false otherwise.
     */
    protected boolean checkForSameDefinition(CentralBodySurfaceRegionGraphicsExtension other)
    {
        // Only the exact class matches, so a subclass that does not override this never compares
        // equal to anything.
        return other != null && (other.getClass() == CentralBodySurfaceRegionGraphicsExtension.class);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Must combine the same fields that checkForSameDefinition compares, so that equal
        // definitions give equal hashes.
        return HashCode.combine(2001089326, super.computeCurrentDefinitionHashCode(),
            DefinitionalObject.getDefinitionHashCode(m_boundaryGraphics),
            DefinitionalObject.getDefinitionHashCode(m_interiorGraphics));
    }

    /* (non-Javadoc)
     * @see agi.foundation.platforms.advanced.ICentralBodySurfaceRegionGraphicsService#getBoundaryGraphics()
     */
    public final ExtrudableLineGraphics getBoundaryGraphics()
    {
        return m_boundaryGraphics;
    }
    public final void setBoundaryGraphics(ExtrudableLineGraphics value)
    {
        // Rejects the change once the object is frozen. It comes before the assignment, so a
        // frozen instance is never modified.
        throwIfFrozen();

        m_boundaryGraphics = value;
    }

    /* (non-Javadoc)
     * @see agi.foundation.platforms.advanced.ICentralBodySurfaceRegionGraphicsService#getInteriorGraphics()
     */
    public final SurfaceGraphics getInteriorGraphics()
    {
        return m_interiorGraphics;
    }
    public final void setInteriorGraphics(SurfaceGraphics value)
    {
        throwIfFrozen();

        m_interiorGraphics = value;
    }
}
