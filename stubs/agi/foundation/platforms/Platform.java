// Replacement for the core toolkit: a named object with a location, extensible with services.
package agi.foundation.platforms;

import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.Point;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DependencyEnumerator;
import agi.foundation.infrastructure.ExtensibleObject;
import agi.foundation.infrastructure.HashCode;

import javax.annotation.Nonnull;

/**
 * An object with a name and a location point. Further services come from its extensions.
 * Java equality is identity; definitions compare the name and the location point.
 */
public class Platform extends ExtensibleObject implements ILocationPointService {
    private String m_name;
    private Point m_locationPoint;

    /**
     * Creates a platform with no name and no location point.
     */
    public Platform() {
    }

    /**
     * Creates a named platform with no location point.
     * @param name The name.
     */
    public Platform(String name) {
        m_name = name;
    }

    /**
     * Creates a copy of a platform.
     * @param existingInstance The platform to copy.
     * @param context The context of the copy.
     */
    protected Platform(@Nonnull Platform existingInstance, @Nonnull CopyContext context) {
        super(existingInstance, context);
        m_name = existingInstance.m_name;
        m_locationPoint = context.updateReference(existingInstance.m_locationPoint);
    }

    @Override
    public Object clone(CopyContext context) {
        return new Platform(this, context);
    }

    @Override
    protected final boolean checkForSameDefinition(ExtensibleObject other) {
        Platform castOther = other instanceof Platform ? (Platform) other : null;
        return castOther != null
            && areSameDefinition(m_name, castOther.m_name)
            && areSameDefinition(m_locationPoint, castOther.m_locationPoint)
            && checkForSameDefinition(castOther);
    }

    /**
     * Checks that the other platform is exactly of this class; subclasses add their own fields.
     * @param other The other platform.
     * @return Whether the other platform has the same definition.
     */
    protected boolean checkForSameDefinition(Platform other) {
        return other != null && other.getClass() == Platform.class;
    }

    @Override
    protected int computeCurrentDefinitionHashCode() {
        return HashCode.combine(1347175764, super.computeCurrentDefinitionHashCode(),
            getDefinitionHashCode(m_name), getDefinitionHashCode(m_locationPoint));
    }

    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator) {
        super.enumerateDependencies(enumerator);
        enumerator.enumerate(m_locationPoint);
    }

    /** @return The name, or null. */
    public final String getName() {
        return m_name;
    }

    /**
     * Sets the name.
     * @param value The name.
     */
    public final void setName(String value) {
        throwIfFrozen();
        m_name = value;
    }

    /** @return The location point, or null. */
    public final Point getLocationPoint() {
        return m_locationPoint;
    }

    /**
     * Sets the location point.
     * @param value The location point.
     */
    public final void setLocationPoint(Point value) {
        throwIfFrozen();
        m_locationPoint = value;
    }
}
