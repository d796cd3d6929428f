// Replacement for the core toolkit: an object that releases what it holds.
package agi.foundation.compatibility;

/**
 * An object that releases what it holds when disposed.
 */
public interface IDisposable extends AutoCloseable {
    /**
     * Releases what this object holds.
     */
    void dispose();

    /**
     * Same as {@link #dispose()}.
     */
    @Override
    default void close() {
        dispose();
    }
}
