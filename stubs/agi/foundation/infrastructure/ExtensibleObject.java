// Replacement for the core toolkit: a definitional object whose services come from itself and its extensions.
package agi.foundation.infrastructure;

import agi.foundation.IServiceProvider;
import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * A definitional object that supplies services: the interfaces it implements itself and those of
 * the extensions attached to it.
 */
public abstract class ExtensibleObject extends DefinitionalObject implements IServiceProvider {
    @Nonnull
    private final ExtensionCollection m_extensions;

    /**
     * Creates a new instance without extensions.
     */
    protected ExtensibleObject() {
        m_extensions = new ExtensionCollection();
    }

    /**
     * Creates a copy of an existing instance. Each extension becomes the copy the context holds
     * for it, or a new clone made in the context.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected ExtensibleObject(@Nonnull ExtensibleObject existingInstance, @Nonnull CopyContext context) {
        super(existingInstance, context);
        m_extensions = new ExtensionCollection();
        for (ObjectExtension extension : existingInstance.m_extensions) {
            ObjectExtension copy = context.updateReference(extension);
            if (copy == extension && extension != null) {
                copy = (ObjectExtension) extension.clone(context);
            }
            m_extensions.add(copy);
        }
    }

    /**
     * Gets the extensions attached to this object.
     *
     * @return The live list of extensions.
     */
    @Nonnull
    public final ExtensionCollection getExtensions() {
        return m_extensions;
    }

    /**
     * Gets a service: this object if it is an instance of the type, otherwise the first extension
     * that is.
     *
     * @param serviceType The type of the service.
     * @return The service, or null if none is found.
     */
    @Override
    public Object getService(@Nonnull Class<?> serviceType) {
        if (serviceType == null) {
            throw new ArgumentNullException("serviceType");
        }
        if (serviceType.isInstance(this)) {
            return this;
        }
        for (ObjectExtension extension : m_extensions) {
            if (serviceType.isInstance(extension)) {
                return extension;
            }
        }
        return null;
    }

    /**
     * Gives false for anything that is not extensible, otherwise compares the extensions and then
     * {@link #checkForSameDefinition(ExtensibleObject)}.
     *
     * @param other The other object.
     * @return true if both have the same definition.
     */
    @Override
    protected boolean checkForSameDefinition(DefinitionalObject other) {
        if (!(other instanceof ExtensibleObject)) {
            return false;
        }
        ExtensibleObject o = (ExtensibleObject) other;
        return collectionItemsAreSameDefinition(m_extensions, o.m_extensions) && checkForSameDefinition(o);
    }

    /**
     * Compares the definition with another extensible object.
     *
     * @param other The other object.
     * @return true if both have the same definition.
     */
    protected abstract boolean checkForSameDefinition(ExtensibleObject other);

    /**
     * Combines the hash codes of the extensions.
     *
     * @return The hash code.
     */
    @Override
    protected int computeCurrentDefinitionHashCode() {
        return HashCode.combine(super.computeCurrentDefinitionHashCode(), getCollectionHashCode(m_extensions));
    }

    /**
     * Enumerates the extensions.
     *
     * @param enumerator The enumerator.
     */
    @Override
    public void enumerateDependencies(DependencyEnumerator enumerator) {
        super.enumerateDependencies(enumerator);
        for (ObjectExtension extension : m_extensions) {
            enumerator.enumerate(extension);
        }
    }

    /**
     * Freezes the extensions.
     */
    @Override
    protected void freezeAggregatedObjects() {
        super.freezeAggregatedObjects();
        for (ObjectExtension extension : m_extensions) {
            extension.freeze();
        }
    }
}
