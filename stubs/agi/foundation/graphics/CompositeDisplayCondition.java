// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A condition made of other conditions, kept in the order they were added (all must hold).
 */
public class CompositeDisplayCondition extends DisplayCondition {
    private final List<DisplayCondition> m_conditions = new ArrayList<DisplayCondition>();

    /**
     * Initializes an empty composite.
     */
    public CompositeDisplayCondition() {
    }

    /**
     * Appends a condition.
     */
    public final void add(@Nonnull DisplayCondition condition) {
        if (condition == null) {
            throw new ArgumentNullException("condition");
        }
        m_conditions.add(condition);
    }

    /**
     * Gets the conditions in the order they were added (read-only view).
     */
    @Nonnull
    public final List<DisplayCondition> getConditions() {
        return Collections.unmodifiableList(m_conditions);
    }

    /**
     * Gets the number of conditions.
     */
    public final int size() {
        return m_conditions.size();
    }
}
