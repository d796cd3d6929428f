// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * A named articulation of a model. The stand-in cannot read model files, so each transformation
 * is made on first request by name and the same instance is returned afterwards.
 */
public final class ModelArticulation {
    @Nonnull
    private final String m_name;
    private final Map<String, ModelTransformation> m_transformations = new LinkedHashMap<String, ModelTransformation>();

    ModelArticulation(@Nonnull String name) {
        m_name = name;
    }

    /** Gets the articulation's name. */
    @Nonnull
    public final String getName() {
        return m_name;
    }

    /**
     * Gets the transformation with this name, making it on first request.
     */
    @Nonnull
    public final ModelTransformation getByName(@Nonnull String name) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        ModelTransformation transformation = m_transformations.get(name);
        if (transformation == null) {
            transformation = new ModelTransformation(name);
            m_transformations.put(name, transformation);
        }
        return transformation;
    }

    /**
     * Gets the transformations requested so far, by name in request order (read-only).
     */
    @Nonnull
    public final Map<String, ModelTransformation> getTransformations() {
        return Collections.unmodifiableMap(m_transformations);
    }
}
