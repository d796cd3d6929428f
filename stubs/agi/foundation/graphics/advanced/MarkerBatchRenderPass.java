// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics.advanced;

/**
 * The pass in which a marker batch is drawn.
 */
public enum MarkerBatchRenderPass {
    /** Drawn with the opaque primitives. */
    OPAQUE,
    /** Drawn with the translucent primitives. */
    TRANSLUCENT,
    /** Chosen from the batch's translucency. */
    BASED_ON_TRANSLUCENCY
}
