/*
 * Checks that a GraphicalVector draws as a body and a head solid along its direction, with its
 * label at the tip, and that both pick back to the vector. It also checks that the head's bounding
 * sphere holds every vertex and that every head triangle faces outward.
 * ReferenceFrameVisualizerTest reuses its static helpers to build vector graphics and to map a
 * primitive's local position to Earth-fixed. It also reuses the helpers that measure a solid's
 * extent along a direction and turn a pick into a list.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.IServiceProvider;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.ReferenceFrameEvaluator;
import agi.foundation.geometry.VectorFixed;
import agi.foundation.geometry.discrete.WindingOrder;
import agi.foundation.graphics.BatchPrimitiveIndex;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.graphics.TextBatchPrimitive;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class VectorVisualizerTest extends LicensedTest {
    /** Vector graphics of the given length and width, with a label when a text is given. */
    static VectorGraphics vectorGraphics(double length, double width, String label) {
        VectorGraphics graphics = new VectorGraphics();
        graphics.setLength(constant(length));
        graphics.setWidth(constant(width));
        // With a null label no TextGraphics is attached. ReferenceFrameVisualizerTest relies on
        // this to label only its down arrow.
        if (label != null) {
            TextGraphics text = new TextGraphics();
            text.setText(constant(label));
            text.setFont(constant(new Font("Arial", Font.PLAIN, 12)));
            graphics.setLabel(text);
        }
        return graphics;
    }

    /** The Earth-fixed position of a point given in a primitive's reference frame. */
    static Cartesian toFixed(Primitive primitive, Cartesian local) {
        // The transform is evaluated at date 0, the date every test here updates at, so it only
        // fits primitives placed for that date.
        ReferenceFrameEvaluator transformation = GeometryTransformer.getReferenceFrameTransformation(primitive.getReferenceFrame(), EARTH.getFixedFrame());
        return transformation.evaluate(date(0)).transform(local);
    }

    /**
     * Checks that body and head, placed by their frame and position, run from the origin along the
     * unit direction: body over [0, 0.9 length], head over [0.9 length, length], each no wider than its
     * square cross-section (body width, head 1.75 width).
     */
    static void assertArrow(SolidPrimitive body, SolidPrimitive head, Cartesian origin, Cartesian direction, double length, double width) {
        // For length 1000 and width 20 the body must span [0, 900] and the head [900, 1000]. The
        // widest off-axis vertices are w/√2 out, the half-diagonal of a square of side w: about
        // 14.14 for the body and 24.75 for the head.
        assertArrayEquals(new double[] {0, 0.9 * length, width / Math.sqrt(2)}, extent(body, origin, direction), 1e-6);
        assertArrayEquals(new double[] {0.9 * length, length, 1.75 * width / Math.sqrt(2)}, extent(head, origin, direction), 1e-6);
    }

    /** Lowest and highest distance along the direction, and largest distance off it, of the solid's vertices. */
    private static double[] extent(SolidPrimitive solid, Cartesian origin, Cartesian direction) {
        // Starting the minimum at +∞ and the maximum at −∞ lets the first vertex set both. A solid
        // with no vertices would return these infinities.
        double[] extent = {Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, 0};
        for (Cartesian vertex : solid.getPositions()) {
            // Vertices are relative to the solid's position, so the position is added before the
            // frame transform.
            Cartesian offset = toFixed(solid, vertex.add(solid.getPosition())).subtract(origin);
            double along = offset.dot(direction);
            extent[0] = Math.min(extent[0], along);
            extent[1] = Math.max(extent[1], along);
            // This is the offset minus its projection on the direction, which equals the off-axis
            // distance only if the direction is a unit vector.
            extent[2] = Math.max(extent[2], offset.subtract(direction.multiply(along)).getMagnitude());
        }
        return extent;
    }

    static List<IServiceProvider> picked(ServiceProviderDisplay display, Object... objects) {
        List<IServiceProvider> result = new ArrayList<IServiceProvider>();
        display.pick(new PickResult(Arrays.asList(objects))).forEach(result::add);
        return result;
    }

    /**
     * (1, 2, 2)/3 has magnitude √9/3 = 1, the unit length that extent assumes.
     */
    private static final Cartesian DIRECTION = new Cartesian(1, 2, 2).divide(3);

    /** A labelled 1 km vector along DIRECTION (Earth-fixed axes) from a point 500 m above 10° E 45° N. */
    private static GraphicalVector showVector(ServiceProviderDisplay display) {
        // The vector is 7 long, but the arrow is checked at 1000, so the drawn length comes from
        // the graphics and not from the vector's magnitude.
        GraphicalVector vector = new GraphicalVector(new VectorFixed(EARTH.getFixedFrame().getAxes(), DIRECTION.multiply(7)),
                pointAt(10, 45, 500), vectorGraphics(1000, 20, "v"));
        display.getServiceProviders().add(vector);
        display.applyChanges();
        display.update(date(0));
        return vector;
    }

    @Test
    void vectorIsDrawnAlongItsDirectionWithItsLabelAtTheTipAndPicksBack() {
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        GraphicalVector vector = showVector(display);

        List<SolidPrimitive> solids = primitives(SolidPrimitive.class);
        assertEquals(2, solids.size());
        Cartesian origin = fixedPosition(10, 45, 500);
        assertArrow(solids.get(0), solids.get(1), origin, DIRECTION, 1000, 20);

        TextBatchPrimitive label = primitives(TextBatchPrimitive.class).get(0);
        assertEquals(Arrays.asList("v"), label.getText());
        assertEquals(0, toFixed(label, label.getPositions().get(0)).subtract(origin.add(DIRECTION.multiply(1000))).getMagnitude(), 1e-6);

        assertEquals(Arrays.asList(vector), picked(display, new BatchPrimitiveIndex(label, 0)));
        assertEquals(Arrays.asList(vector), picked(display, solids.get(0), solids.get(1)));
    }

    @Test
    void theBoundsOfAWideHeadHoldEveryVertex() {
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        // A head 175 wide on a 1000 m arrow gives the bounding sphere a broad, short solid to
        // enclose.
        display.getServiceProviders().add(new GraphicalVector(new VectorFixed(EARTH.getFixedFrame().getAxes(), DIRECTION),
                pointAt(10, 45, 500), vectorGraphics(1000, 100, null)));
        display.update(date(0));
        SolidPrimitive head = primitives(SolidPrimitive.class).get(1);
        for (Cartesian vertex : head.getPositions()) {
            // Both the vertices and the sphere centre are in the solid's own coordinates, with a
            // 1e-9 tolerance for rounding.
            assertTrue(vertex.subtract(head.getBoundingSphere().getCenter()).getMagnitude() <= head.getBoundingSphere().getRadius() + 1e-9);
        }
    }

    @Test
    void everyTriangleOfTheHeadFacesOutward() {
        showVector(new ServiceProviderDisplay());
        SolidPrimitive head = primitives(SolidPrimitive.class).get(1);
        assertEquals(WindingOrder.COUNTER_CLOCKWISE, head.getWindingOrder());

        List<Cartesian> positions = head.getPositions();
        Cartesian centroid = Cartesian.getZero();
        for (Cartesian position : positions) {
            // The centroid is the plain mean of the vertices, a point inside the convex head.
            centroid = centroid.add(position.divide(positions.size()));
        }
        List<Integer> indices = head.getIndices();
        // 18 indices make six triangles, taken three at a time below.
        assertEquals(18, indices.size());
        for (int i = 0; i < indices.size(); i += 3) {
            Cartesian a = positions.get(indices.get(i));
            Cartesian cross = positions.get(indices.get(i + 1)).subtract(a).cross(positions.get(indices.get(i + 2)).subtract(a));
            // For counter-clockwise winding, (b−a)×(c−a) is the front-face normal. It must point
            // away from the centroid, so its dot product with a − centroid must be positive.
            assertTrue(cross.dot(a.subtract(centroid)) > 0, "triangle " + i / 3 + " faces inward");
            // The normal is scaled to unit length so it can be compared by dot product with the
            // mesh's normals to within 1e-9.
            Cartesian unit = cross.divide(cross.getMagnitude());
            // The face's own normal, among those the mesh carries, agrees with its winding.
            assertTrue(head.getNormals().stream().anyMatch(normal -> normal.dot(unit) > 1 - 1e-9), "triangle " + i / 3 + " against its normal");
        }
    }
}
