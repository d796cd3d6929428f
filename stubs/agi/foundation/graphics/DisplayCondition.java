// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.IDisposable;

/**
 * Base of the conditions that decide whether a primitive is shown. The stand-in evaluates none of
 * them; each keeps its settings for read-back.
 */
public abstract class DisplayCondition implements IDisposable {
    /**
     * Initializes the condition.
     */
    protected DisplayCondition() {
    }

    /**
     * Releases the condition. The stand-in holds nothing to release; the settings stay readable.
     */
    @Override
    public void dispose() {
    }
}
