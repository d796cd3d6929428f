// Replacement for the core toolkit: options for projecting a field of view onto a central body.
package agi.foundation.geometry.shapes;

import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.DefinitionalObject;

/**
 * Options for a sensor projection. It holds no settings; all instances have the same definition.
 */
public class SensorProjectionOptions extends DefinitionalObject
{
    /** Creates default options. */
    public SensorProjectionOptions()
    {
    }

    /**
     * Copy constructor.
     * @param existingInstance The options to copy.
     * @param context The copy context.
     */
    protected SensorProjectionOptions(SensorProjectionOptions existingInstance, CopyContext context)
    {
        super(existingInstance, context);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new SensorProjectionOptions(this, context);
    }

    @Override
    protected boolean checkForSameDefinition(DefinitionalObject other)
    {
        return other != null && other.getClass() == getClass();
    }
}
