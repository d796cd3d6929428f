package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.IVectorService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.Vector;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.ExtensibleObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.platforms.advanced.IVectorGraphicsService;

import javax.annotation.Nonnull;

/**
 * An object-oriented vector.
 */
public class GraphicalVector extends ExtensibleObject
    implements IVectorGraphicsService, IVectorService, ILocationPointService
{
    /**
     * All three fields take part in equality and hashing. Only the point and the vector are
     * reported by enumerateDependencies.
     */
    private Point m_locationPoint;

    private Vector m_vector;

    private VectorGraphics m_vectorGraphics;

    /**
     * Initializes a new instance of the GraphicalVector class.
     */
    public GraphicalVector()
    {
        // A default instance has no vector or location point. Both stay null until set, and only
        // the graphics object is created here.
        this(null, null, new VectorGraphics());
    }

    /**
     * Initializes a new instance of the GraphicalVector class.
     * @param vector The underlying vector.
     * @param locationPoint The point origin of this vector.
     */
    public GraphicalVector(Vector vector, Point locationPoint, VectorGraphics vectorGraphics)
    {
        // Runs before any field is set. The arguments are then stored as given, with no null
        // check.
        ComponentLibrary.getPlatformsGraphics().validateLicense();
        m_vectorGraphics = vectorGraphics;
        m_locationPoint = locationPoint;
        m_vector = vector;
    }

    /**
     * Constructor that supports object cloning.
     * @param template The ExtendedObject from which this object is cloned.
     * @param context The CopyContext to use when copying this object.
     */
    protected GraphicalVector(@Nonnull GraphicalVector template, @Nonnull CopyContext context)
    {
        super(template, context);

        // Each reference goes through the copy context, so the context's cloning choice applies to
        // the vector, the point and the graphics alike.
        m_vector = context.updateReference(template.m_vector);
        m_locationPoint = context.updateReference(template.m_locationPoint);
        m_vectorGraphics = context.updateReference(template.m_vectorGraphics);
    }

    /**
     * Clones this object, optionally cloning any referenced objects.
     * @param context The CopyContext to use when copying this object.
     * @return A new object that is a copy of this instance.
     */
    @Override
    public Object clone(CopyContext context)
    {
        return new GraphicalVector(this, context);
    }

    /**
     * Determines if this instance is equal to another instance.
     * @param other The other instance.
     * @return True if this instance is equal to the other one, false otherwise.
     */
    @Override
    protected final boolean checkForSameDefinition(ExtensibleObject other)
    {
        GraphicalVector castOther = other instanceof GraphicalVector ? (GraphicalVector)other : null;
        // Fields are compared first. The typed overload then lets a subclass add its own
        // comparison.
        return castOther != null
            && areSameDefinition(m_locationPoint, castOther.m_locationPoint)
            && areSameDefinition(m_vector, castOther.m_vector)
            && areSameDefinition(m_vectorGraphics, castOther.m_vectorGraphics)
            && checkForSameDefinition(castOther);
    }

    /**
     * Determines if this instance is equal to another instance.
     * @param other The other instance.
     * @return True if this instance is equal to the other one, false otherwise.
     */
    protected boolean checkForSameDefinition(GraphicalVector other)
    {
        // Only the exact class matches, so a subclass that does not override this never compares
        // equal to anything.
        return other != null && (other.getClass() == GraphicalVector.class);
    }

    @Override
    protected int computeCurrentDefinitionHashCode()
    {
        // Must combine the same fields that checkForSameDefinition compares, so equal definitions
        // give equal hashes.
        return HashCode.combine(364817088, super.computeCurrentDefinitionHashCode(),
            DefinitionalObject.getDefinitionHashCode(m_locationPoint),
            DefinitionalObject.getDefinitionHashCode(m_vector),
            DefinitionalObject.getDefinitionHashCode(m_vectorGraphics));
    }

    /* (non-Javadoc)
     * @see agi.foundation.infrastructure.DefinitionalObject#enumerateDependencies(agi.foundation.infrastructure.DependencyEnumerator)
     */
    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator)
    {
        super.enumerateDependencies(enumerator);

        enumerator.enumerate(m_locationPoint);
        enumerator.enumerate(m_vector);
    }

    /* (non-Javadoc)
     * @see agi.foundation.geometry.ILocationPointService#getLocationPoint()
     */
    public final Point getLocationPoint()
    {
        return m_locationPoint;
    }
    public final void setLocationPoint(Point value)
    {
        throwIfFrozen();

        m_locationPoint = value;
    }

    /* (non-Javadoc)
     * @see agi.foundation.geometry.IVectorService#getVector()
     */
    public final Vector getVector()
    {
        return m_vector;
    }
    public final void setVector(Vector value)
    {
        throwIfFrozen();

        m_vector = value;
    }

    /**
     * Returns the graphics object as stored. It is null only if null was passed to the
     * three-argument constructor or to the setter.
     */
    public final VectorGraphics getVectorGraphics()
    {
        return m_vectorGraphics;
    }
    public final void setVectorGraphics(VectorGraphics value)
    {
        // Rejects the change once the object is frozen, before the graphics are replaced.
        throwIfFrozen();

        m_vectorGraphics = value;
    }
}
