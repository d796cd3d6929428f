// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;

import java.net.URI;

import javax.annotation.Nonnull;

/**
 * A model loaded from a file, placed at a position with an orientation and a scale. The file is
 * not read; its URI and up axis are kept, and articulations are made on demand by name.
 */
public class ModelPrimitive extends Primitive {
    private URI m_uri;
    private ModelUpAxis m_upAxis;
    private int m_loadCount;
    @Nonnull
    private ModelArticulationCollection m_articulations = new ModelArticulationCollection();
    @Nonnull
    private Cartesian m_position = Cartesian.getZero();
    @Nonnull
    private UnitQuaternion m_orientation = UnitQuaternion.getIdentity();
    private double m_scale = 1.0;

    /**
     * Initializes a primitive with no model loaded.
     */
    public ModelPrimitive() {
    }

    /**
     * Loads a model with the default up axis ({@link ModelUpAxis#Z}). Articulations start afresh.
     */
    public final void load(@Nonnull URI uri) {
        load(uri, ModelUpAxis.Z);
    }

    /**
     * Loads a model whose given axis points up. Articulations start afresh.
     */
    public final void load(@Nonnull URI uri, @Nonnull ModelUpAxis upAxis) {
        if (uri == null) {
            throw new ArgumentNullException("uri");
        }
        if (upAxis == null) {
            throw new ArgumentNullException("upAxis");
        }
        m_uri = uri;
        m_upAxis = upAxis;
        m_articulations = new ModelArticulationCollection();
        ++m_loadCount;
    }

    /** Gets the URI of the last load, or null if none. */
    public final URI getUri() {
        return m_uri;
    }

    /** Gets the up axis of the last load, or null if none. */
    public final ModelUpAxis getUpAxis() {
        return m_upAxis;
    }

    /** Gets how many times a model was loaded. */
    public final int getLoadCount() {
        return m_loadCount;
    }

    /** Gets the articulations of the loaded model. */
    @Nonnull
    public final ModelArticulationCollection getArticulations() {
        return m_articulations;
    }

    /** Gets the position in the reference frame (default zero). */
    @Nonnull
    public final Cartesian getPosition() {
        return m_position;
    }

    /** Sets the position in the reference frame. */
    public final void setPosition(@Nonnull Cartesian position) {
        if (position == null) {
            throw new ArgumentNullException("position");
        }
        m_position = position;
    }

    /** Gets the orientation relative to the reference frame's axes (default identity). */
    @Nonnull
    public final UnitQuaternion getOrientation() {
        return m_orientation;
    }

    /** Sets the orientation relative to the reference frame's axes. */
    public final void setOrientation(@Nonnull UnitQuaternion orientation) {
        if (orientation == null) {
            throw new ArgumentNullException("orientation");
        }
        m_orientation = orientation;
    }

    /** Gets the scale (default 1). */
    public final double getScale() {
        return m_scale;
    }

    /** Sets the scale. */
    public final void setScale(double scale) {
        m_scale = scale;
    }
}
