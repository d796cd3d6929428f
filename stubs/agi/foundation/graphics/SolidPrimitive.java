// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.discrete.SolidTriangulatorResult;
import agi.foundation.geometry.discrete.WindingOrder;
import agi.foundation.graphics.advanced.BoundingSphere;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A solid: a triangle mesh with outline indices, placed at a position and scaled, with fill,
 * outline and silhouette styling.
 */
public class SolidPrimitive extends Primitive {
    @Nonnull
    private final SetHint m_setHint;
    @Nonnull
    private List<Cartesian> m_positions = Collections.emptyList();
    @Nonnull
    private List<Cartesian> m_normals = Collections.emptyList();
    @Nonnull
    private List<Integer> m_indices = Collections.emptyList();
    @Nonnull
    private List<Integer> m_outlineIndices = Collections.emptyList();
    @Nonnull
    private WindingOrder m_windingOrder = WindingOrder.COUNTER_CLOCKWISE;
    private BoundingSphere m_boundingSphere;
    private boolean m_closed;
    @Nonnull
    private Cartesian m_position = Cartesian.getZero();
    @Nonnull
    private Cartesian m_scale = new Cartesian(1.0, 1.0, 1.0);
    private boolean m_affectedByLighting = true;
    private boolean m_displayFill = true;
    private boolean m_displayOutline = true;
    private boolean m_displaySilhouette;
    @Nonnull
    private OutlineAppearance m_outlineAppearance = OutlineAppearance.FRONT_AND_BACK_LINES;
    private Color m_outlineColor = Color.WHITE;
    private float m_outlineTranslucency;
    private float m_outlineWidth = 1.0f;
    private Color m_backLineColor = Color.WHITE;
    private float m_backLineTranslucency;
    private float m_backLineWidth = 1.0f;
    private Color m_silhouetteColor = Color.WHITE;
    private float m_silhouetteTranslucency;
    private float m_silhouetteWidth = 1.0f;

    /**
     * Initializes an empty solid with {@link SetHint#getDefault()}.
     */
    public SolidPrimitive() {
        this(SetHint.getDefault());
    }

    /**
     * Initializes an empty solid.
     */
    public SolidPrimitive(@Nonnull SetHint setHint) {
        if (setHint == null) {
            throw new ArgumentNullException("setHint");
        }
        m_setHint = setHint;
    }

    /**
     * Replaces the geometry with copies of the lists.
     * @param closed Whether the mesh encloses a volume.
     * @throws IllegalArgumentException if normals and positions differ in length, the indices are
     *         not triples, or the outline indices are not pairs, of valid position indices.
     */
    public final void set(@Nonnull List<Cartesian> positions, @Nonnull List<Cartesian> normals, @Nonnull List<Integer> indices,
            @Nonnull List<Integer> outlineIndices, @Nonnull WindingOrder windingOrder, BoundingSphere boundingSphere, boolean closed) {
        List<Cartesian> p = copy(positions, "positions");
        List<Cartesian> n = copy(normals, "normals");
        List<Integer> i = copy(indices, "indices");
        List<Integer> o = copy(outlineIndices, "outlineIndices");
        if (windingOrder == null) {
            throw new ArgumentNullException("windingOrder");
        }
        checkLength(n, p.size(), "normals");
        checkIndices(i, 3, p.size(), "indices");
        checkIndices(o, 2, p.size(), "outlineIndices");
        m_positions = p;
        m_normals = n;
        m_indices = i;
        m_outlineIndices = o;
        m_windingOrder = windingOrder;
        m_boundingSphere = boundingSphere;
        m_closed = closed;
    }

    /**
     * Replaces the geometry with that of a solid triangulation. The bounding sphere is computed:
     * centred on the middle of the positions' bounding box, reaching the farthest position.
     */
    public final void set(@Nonnull SolidTriangulatorResult triangulation) {
        if (triangulation == null) {
            throw new ArgumentNullException("triangulation");
        }
        List<Cartesian> positions = listOf(triangulation.getPositions());
        set(positions, listOf(triangulation.getNormals()), listOf(triangulation.getTriangleIndices()),
                listOf(triangulation.getOutlineIndices()), triangulation.getWindingOrder(), boundingSphereOf(positions),
                triangulation.getClosed());
    }

    private static BoundingSphere boundingSphereOf(List<Cartesian> positions) {
        if (positions.isEmpty()) {
            return new BoundingSphere(Cartesian.getZero(), 0.0);
        }
        double[] min = {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
        double[] max = {Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
        for (Cartesian p : positions) {
            double[] c = {p.getX(), p.getY(), p.getZ()};
            for (int k = 0; k < 3; ++k) {
                min[k] = Math.min(min[k], c[k]);
                max[k] = Math.max(max[k], c[k]);
            }
        }
        Cartesian center = new Cartesian((min[0] + max[0]) / 2.0, (min[1] + max[1]) / 2.0, (min[2] + max[2]) / 2.0);
        double radius = 0.0;
        for (Cartesian p : positions) {
            radius = Math.max(radius, p.subtract(center).getMagnitude());
        }
        return new BoundingSphere(center, radius);
    }

    /** Gets the hint given at construction. */
    @Nonnull
    public final SetHint getSetHint() {
        return m_setHint;
    }

    /** Gets the positions of the last {@code set} (empty at first). */
    @Nonnull
    public final List<Cartesian> getPositions() {
        return m_positions;
    }

    /** Gets the normals of the last {@code set}. */
    @Nonnull
    public final List<Cartesian> getNormals() {
        return m_normals;
    }

    /** Gets the triangle indices of the last {@code set}. */
    @Nonnull
    public final List<Integer> getIndices() {
        return m_indices;
    }

    /** Gets the outline indices (pairs) of the last {@code set}. */
    @Nonnull
    public final List<Integer> getOutlineIndices() {
        return m_outlineIndices;
    }

    /** Gets the winding order of the last {@code set} (default counter-clockwise). */
    @Nonnull
    public final WindingOrder getWindingOrder() {
        return m_windingOrder;
    }

    /** Gets the bounding sphere of the last {@code set} (null at first). */
    public final BoundingSphere getBoundingSphere() {
        return m_boundingSphere;
    }

    /** Gets whether the last {@code set} declared the mesh closed (default false). */
    public final boolean getClosed() {
        return m_closed;
    }

    /** Gets the position of the solid's origin in the reference frame (default zero). */
    @Nonnull
    public final Cartesian getPosition() {
        return m_position;
    }

    /** Sets the position of the solid's origin in the reference frame. */
    public final void setPosition(@Nonnull Cartesian position) {
        if (position == null) {
            throw new ArgumentNullException("position");
        }
        m_position = position;
    }

    /** Gets the scale along each axis (default (1, 1, 1)). */
    @Nonnull
    public final Cartesian getScale() {
        return m_scale;
    }

    /** Sets the scale along each axis. */
    public final void setScale(@Nonnull Cartesian scale) {
        if (scale == null) {
            throw new ArgumentNullException("scale");
        }
        m_scale = scale;
    }

    /** Gets whether lighting shades the solid (default true). */
    public final boolean getAffectedByLighting() {
        return m_affectedByLighting;
    }

    /** Sets whether lighting shades the solid. */
    public final void setAffectedByLighting(boolean value) {
        m_affectedByLighting = value;
    }

    /** Gets whether the faces are filled (default true). */
    public final boolean getDisplayFill() {
        return m_displayFill;
    }

    /** Sets whether the faces are filled. */
    public final void setDisplayFill(boolean value) {
        m_displayFill = value;
    }

    /** Gets whether the outline is drawn (default true). */
    public final boolean getDisplayOutline() {
        return m_displayOutline;
    }

    /** Sets whether the outline is drawn. */
    public final void setDisplayOutline(boolean value) {
        m_displayOutline = value;
    }

    /** Gets whether the silhouette is drawn (default false). */
    public final boolean getDisplaySilhouette() {
        return m_displaySilhouette;
    }

    /** Sets whether the silhouette is drawn. */
    public final void setDisplaySilhouette(boolean value) {
        m_displaySilhouette = value;
    }

    /** Gets the outline appearance (default front and back lines). */
    @Nonnull
    public final OutlineAppearance getOutlineAppearance() {
        return m_outlineAppearance;
    }

    /** Sets the outline appearance. */
    public final void setOutlineAppearance(@Nonnull OutlineAppearance appearance) {
        if (appearance == null) {
            throw new ArgumentNullException("appearance");
        }
        m_outlineAppearance = appearance;
    }

    /** Gets the outline colour (default white). */
    public final Color getOutlineColor() {
        return m_outlineColor;
    }

    /** Sets the outline colour. */
    public final void setOutlineColor(Color color) {
        m_outlineColor = color;
    }

    /** Gets the outline translucency (default 0). */
    public final float getOutlineTranslucency() {
        return m_outlineTranslucency;
    }

    /** Sets the outline translucency. */
    public final void setOutlineTranslucency(float translucency) {
        m_outlineTranslucency = translucency;
    }

    /** Gets the outline width in pixels (default 1). */
    public final float getOutlineWidth() {
        return m_outlineWidth;
    }

    /** Sets the outline width in pixels. */
    public final void setOutlineWidth(float width) {
        m_outlineWidth = width;
    }

    /** Gets the back line colour (default white). */
    public final Color getBackLineColor() {
        return m_backLineColor;
    }

    /** Sets the back line colour. */
    public final void setBackLineColor(Color color) {
        m_backLineColor = color;
    }

    /** Gets the back line translucency (default 0). */
    public final float getBackLineTranslucency() {
        return m_backLineTranslucency;
    }

    /** Sets the back line translucency. */
    public final void setBackLineTranslucency(float translucency) {
        m_backLineTranslucency = translucency;
    }

    /** Gets the back line width in pixels (default 1). */
    public final float getBackLineWidth() {
        return m_backLineWidth;
    }

    /** Sets the back line width in pixels. */
    public final void setBackLineWidth(float width) {
        m_backLineWidth = width;
    }

    /** Gets the silhouette colour (default white). */
    public final Color getSilhouetteColor() {
        return m_silhouetteColor;
    }

    /** Sets the silhouette colour. */
    public final void setSilhouetteColor(Color color) {
        m_silhouetteColor = color;
    }

    /** Gets the silhouette translucency (default 0). */
    public final float getSilhouetteTranslucency() {
        return m_silhouetteTranslucency;
    }

    /** Sets the silhouette translucency. */
    public final void setSilhouetteTranslucency(float translucency) {
        m_silhouetteTranslucency = translucency;
    }

    /** Gets the silhouette width in pixels (default 1). */
    public final float getSilhouetteWidth() {
        return m_silhouetteWidth;
    }

    /** Sets the silhouette width in pixels. */
    public final void setSilhouetteWidth(float width) {
        m_silhouetteWidth = width;
    }
}
