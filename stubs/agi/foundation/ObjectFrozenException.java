// Replacement for the core toolkit: unchecked exception ObjectFrozenException.
package agi.foundation;

/**
 * Thrown with the message "The object is frozen and cannot be modified."
 */
public class ObjectFrozenException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance with the default message.
     */
    public ObjectFrozenException() {
        super("The object is frozen and cannot be modified.");
    }
}
