// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.ReferenceFrame;

import javax.annotation.Nonnull;

/**
 * The camera of a {@link Scene}. A renderer would move it; here the caller sets it.
 */
public final class Camera {
    @Nonnull
    private Cartesian m_position = Cartesian.getZero();
    @Nonnull
    private ReferenceFrame m_positionReferenceFrame;

    /**
     * Initializes a camera at (0, 0, 0) in the fixed frame of the Earth.
     */
    public Camera() {
        m_positionReferenceFrame = CentralBodiesFacet.getFromContext().getEarth().getFixedFrame();
    }

    /**
     * Gets the position, in {@link #getPositionReferenceFrame()} (default (0, 0, 0)).
     */
    @Nonnull
    public final Cartesian getPosition() {
        return m_position;
    }

    /**
     * Sets the position, in {@link #getPositionReferenceFrame()}.
     */
    public final void setPosition(@Nonnull Cartesian position) {
        if (position == null) {
            throw new ArgumentNullException("position");
        }
        m_position = position;
    }

    /**
     * Gets the frame of the position (default: the fixed frame of the Earth).
     */
    @Nonnull
    public final ReferenceFrame getPositionReferenceFrame() {
        return m_positionReferenceFrame;
    }

    /**
     * Sets the frame of the position.
     */
    public final void setPositionReferenceFrame(@Nonnull ReferenceFrame frame) {
        if (frame == null) {
            throw new ArgumentNullException("frame");
        }
        m_positionReferenceFrame = frame;
    }
}
