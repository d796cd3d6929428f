// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.ReferenceFrame;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Base of every primitive. Keeps the values common to all primitives (tag, reference frame,
 * display condition, colour, translucency) so that callers can read them back. Nothing is drawn.
 */
public abstract class Primitive implements IDisposable {
    private Object m_tag;
    private ReferenceFrame m_referenceFrame;
    private DisplayCondition m_displayCondition;
    @Nonnull
    private Color m_color = Color.WHITE;
    private float m_translucency;
    private boolean m_disposed;

    /**
     * Initializes a primitive with the defaults: white, opaque, no tag, no display condition.
     */
    protected Primitive() {
    }

    /**
     * Gets the caller's object attached to this primitive (null by default).
     */
    public final Object getTag() {
        return m_tag;
    }

    /**
     * Sets the caller's object attached to this primitive.
     */
    public final void setTag(Object tag) {
        m_tag = tag;
    }

    /**
     * Gets the frame the positions are given in. When none was set (or null was set), this is the
     * fixed frame of the Earth.
     */
    @Nonnull
    public final ReferenceFrame getReferenceFrame() {
        return m_referenceFrame != null ? m_referenceFrame : CentralBodiesFacet.getFromContext().getEarth().getFixedFrame();
    }

    /**
     * Sets the frame the positions are given in; null restores the default.
     */
    public final void setReferenceFrame(ReferenceFrame referenceFrame) {
        m_referenceFrame = referenceFrame;
    }

    /**
     * Gets the display condition (null by default: always displayed).
     */
    public final DisplayCondition getDisplayCondition() {
        return m_displayCondition;
    }

    /**
     * Sets the display condition; null means always displayed.
     */
    public final void setDisplayCondition(DisplayCondition displayCondition) {
        m_displayCondition = displayCondition;
    }

    /**
     * Gets the colour (white by default).
     */
    @Nonnull
    public final Color getColor() {
        return m_color;
    }

    /**
     * Sets the colour.
     */
    public final void setColor(@Nonnull Color color) {
        if (color == null) {
            throw new ArgumentNullException("color");
        }
        m_color = color;
    }

    /**
     * Gets the translucency: 0 opaque, 1 invisible (0 by default).
     */
    public final float getTranslucency() {
        return m_translucency;
    }

    /**
     * Sets the translucency: 0 opaque, 1 invisible.
     */
    public final void setTranslucency(float translucency) {
        m_translucency = translucency;
    }

    /**
     * Gets whether {@link #close()} (or {@link #dispose()}) was called. The values stay readable.
     */
    public final boolean getIsDisposed() {
        return m_disposed;
    }

    /**
     * Marks the primitive disposed. It is not taken out of the scene.
     */
    @Override
    public void dispose() {
        m_disposed = true;
    }

    /**
     * Copies a list into an unmodifiable list, keeping null elements.
     */
    @Nonnull
    static <T> List<T> copy(List<T> list, String name) {
        if (list == null) {
            throw new ArgumentNullException(name);
        }
        return Collections.unmodifiableList(new ArrayList<T>(list));
    }

    /**
     * Copies a list, or gives null for null.
     */
    static <T> List<T> copyOrNull(List<T> list) {
        return list == null ? null : Collections.unmodifiableList(new ArrayList<T>(list));
    }

    /**
     * Throws if a list that is present does not have the expected length.
     */
    static void checkLength(List<?> list, int expected, String name) {
        if (list != null && list.size() != expected) {
            throw new IllegalArgumentException(name + " has " + list.size() + " elements, but " + expected + " are required.");
        }
    }

    /**
     * Throws unless the indices come in groups of the given size and each one indexes a vertex.
     */
    static void checkIndices(List<Integer> indices, int groupSize, int vertexCount, String name) {
        if (indices.size() % groupSize != 0) {
            throw new IllegalArgumentException(name + " must come in groups of " + groupSize + ", but there are " + indices.size() + ".");
        }
        for (Integer index : indices) {
            if (index == null || index < 0 || index >= vertexCount) {
                throw new IllegalArgumentException(name + " holds " + index + ", outside the " + vertexCount + " vertices.");
            }
        }
    }

    /**
     * Wraps an array as an unmodifiable list (null gives an empty list).
     */
    @Nonnull
    static List<Cartesian> listOf(Cartesian[] array) {
        List<Cartesian> result = new ArrayList<Cartesian>();
        if (array != null) {
            Collections.addAll(result, array);
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Wraps an int array as an unmodifiable list (null gives an empty list).
     */
    @Nonnull
    static List<Integer> listOf(int[] array) {
        List<Integer> result = new ArrayList<Integer>();
        if (array != null) {
            for (int value : array) {
                result.add(value);
            }
        }
        return Collections.unmodifiableList(result);
    }
}
