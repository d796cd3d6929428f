// Replacement for the core toolkit: a definitional object that adds services to an extensible object.
package agi.foundation.infrastructure;

import javax.annotation.Nonnull;

/**
 * Adds services to an {@link ExtensibleObject}: once attached, service lookup on the object finds
 * this extension by the interfaces it implements.
 */
public abstract class ObjectExtension extends DefinitionalObject {
    /**
     * Creates a new instance.
     */
    protected ObjectExtension() {}

    /**
     * Creates a copy of an existing instance.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected ObjectExtension(@Nonnull ObjectExtension existingInstance, @Nonnull CopyContext context) {
        super(existingInstance, context);
    }

    /**
     * Gives false for anything that is not an extension, otherwise
     * {@link #checkForSameDefinition(ObjectExtension)}.
     *
     * @param other The other object.
     * @return true if both have the same definition.
     */
    @Override
    protected boolean checkForSameDefinition(DefinitionalObject other) {
        return other instanceof ObjectExtension && checkForSameDefinition((ObjectExtension) other);
    }

    /**
     * Compares the definition with another extension.
     *
     * @param other The other extension.
     * @return true if both have the same definition.
     */
    protected abstract boolean checkForSameDefinition(ObjectExtension other);
}
