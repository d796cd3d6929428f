// Replacement for the core toolkit: the base of access queries that constrain access.
package agi.foundation.access;

import agi.foundation.infrastructure.CopyContext;

import javax.annotation.Nonnull;

/**
 * An access query that is a single constraint on access.
 */
public abstract class AccessConstraint extends AccessQuery {
    /**
     * Initializes a new instance.
     */
    protected AccessConstraint() {
    }

    /**
     * Initializes a new instance as a copy of another instance.
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected AccessConstraint(@Nonnull AccessConstraint existingInstance, @Nonnull CopyContext context) {
        super(existingInstance, context);
    }
}
