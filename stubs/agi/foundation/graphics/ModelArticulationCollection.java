// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The articulations of a loaded model. Each is made on first request by name and the same
 * instance is returned afterwards, until the model is loaded again.
 */
public final class ModelArticulationCollection {
    private final Map<String, ModelArticulation> m_articulations = new LinkedHashMap<String, ModelArticulation>();

    ModelArticulationCollection() {
    }

    /**
     * Gets the articulation with this name, making it on first request.
     */
    @Nonnull
    public final ModelArticulation getByName(@Nonnull String name) {
        if (name == null) {
            throw new ArgumentNullException("name");
        }
        ModelArticulation articulation = m_articulations.get(name);
        if (articulation == null) {
            articulation = new ModelArticulation(name);
            m_articulations.put(name, articulation);
        }
        return articulation;
    }

    /**
     * Gets the articulations requested so far, by name in request order (read-only).
     */
    @Nonnull
    public final Map<String, ModelArticulation> getArticulations() {
        return Collections.unmodifiableMap(m_articulations);
    }
}
