// Replacement for the core toolkit: service giving an object's reference frame.
package agi.foundation.geometry;

/** Supplies the reference frame (position and orientation) of an object. */
public interface IKinematicStateService
{
    /** @return The reference frame. */
    ReferenceFrame getReferenceFrame();
}
