// Replacement for the core toolkit: the extensions attached to an extensible object.
package agi.foundation.infrastructure;

import agi.foundation.compatibility.BaseCollection;

/**
 * The ordered list of extensions attached to an {@link ExtensibleObject}.
 */
public class ExtensionCollection extends BaseCollection<ObjectExtension> {
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty collection.
     */
    public ExtensionCollection() {}
}
