// Replacement for the core toolkit: the order in which triangle vertices are listed.
package agi.foundation.geometry.discrete;

/**
 * The vertex order of triangles seen from their front (outside) face.
 */
public enum WindingOrder
{
    /** Counter-clockwise seen from the front: (b − a) × (c − a) points out of the front face. */
    COUNTER_CLOCKWISE,
    /** Clockwise seen from the front. */
    CLOCKWISE
}
