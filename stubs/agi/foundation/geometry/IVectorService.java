// Replacement for the core toolkit: service giving a vector.
package agi.foundation.geometry;

/** Supplies a vector. */
public interface IVectorService
{
    /** @return The vector. */
    Vector getVector();
}
