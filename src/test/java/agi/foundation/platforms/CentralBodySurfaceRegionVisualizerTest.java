/*
 * Tests what a CentralBodySurfaceRegionGraphicsExtension draws for a four-cornered region on the
 * Earth. It draws a boundary polyline from its ExtrudableLineGraphics and a filled
 * SurfaceMeshPrimitive from its SurfaceGraphics. RegionProvider supplies the region and the Earth
 * through ICentralBodySurfaceRegionService and the extension through getService. display() builds
 * a fresh ServiceProviderDisplay around one such provider. The second test uses in2027 values to
 * show colours, translucency and display flags switching between two updates.
 */
package agi.foundation.platforms;

import static agi.foundation.platforms.CentralBodySurfaceCurveVisualizerTest.IN_2027;
import static agi.foundation.platforms.CentralBodySurfaceCurveVisualizerTest.curve;
import static agi.foundation.platforms.CentralBodySurfaceCurveVisualizerTest.height;
import static agi.foundation.platforms.CentralBodySurfaceCurveVisualizerTest.in2027;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.IServiceProvider;
import agi.foundation.celestial.CentralBody;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.geometry.shapes.EllipsoidSurfaceRegion;
import agi.foundation.graphics.ConstantDisplayCondition;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.SurfaceMeshPrimitive;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.Test;

class CentralBodySurfaceRegionVisualizerTest extends LicensedTest {
    /** The caller's provider of a region on the Earth; the graphics extension is its other service. */
    static final class RegionProvider implements IServiceProvider, ICentralBodySurfaceRegionService {
        private final EllipsoidSurfaceRegion m_region;
        private final CentralBodySurfaceRegionGraphicsExtension m_graphics;

        RegionProvider(EllipsoidSurfaceRegion region, CentralBodySurfaceRegionGraphicsExtension graphics) {
            m_region = region;
            m_graphics = graphics;
        }

        public EllipsoidSurfaceRegion getSurfaceRegion() {
            return m_region;
        }

        public CentralBody getCentralBody() {
            return EARTH;
        }

        @Override
        public Object getService(Class<?> serviceType) {
            return serviceType.isInstance(m_graphics) ? m_graphics : null;
        }
    }

    /** The region from (10, 20) to (14, 24) degrees, drawn with the given graphics. */
    private static ServiceProviderDisplay display(ExtrudableLineGraphics boundary, SurfaceGraphics interior) {
        CentralBodySurfaceRegionGraphicsExtension graphics = new CentralBodySurfaceRegionGraphicsExtension();
        graphics.setBoundaryGraphics(boundary);
        graphics.setInteriorGraphics(interior);
        // Five points, the last repeating the first, close the square from longitude 10 to 14 and
        // latitude 20 to 24.
        EllipsoidSurfaceRegion region = new EllipsoidSurfaceRegion(curve(cartographic(10, 20, 0), cartographic(14, 20, 0),
                cartographic(14, 24, 0), cartographic(10, 24, 0), cartographic(10, 20, 0)));
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(new RegionProvider(region, graphics));
        return display;
    }

    @Test
    void regionOfFourCornersGivesItsBoundaryAndAFilledMeshInside() {
        SurfaceGraphics interior = new SurfaceGraphics();
        interior.setColor(constant(Color.GREEN));
        // A default ExtrudableLineGraphics is enough to get the boundary line.
        display(new ExtrudableLineGraphics(), interior).update(date(0));

        List<Cartesian> boundary = primitives(PolylinePrimitive.class).get(0).getPositions();
        // The boundary starts and ends at the first corner and passes through the opposite corner.
        assertTrue(fixedPosition(10, 20, 0).equalsEpsilon(boundary.get(0), 1e-6));
        assertTrue(fixedPosition(10, 20, 0).equalsEpsilon(boundary.get(boundary.size() - 1), 1e-6));
        assertTrue(boundary.stream().anyMatch(p -> fixedPosition(14, 24, 0).equalsEpsilon(p, 1e-6)));

        SurfaceMeshPrimitive mesh = primitives(SurfaceMeshPrimitive.class).get(0);
        assertEquals(Color.GREEN, mesh.getColor());
        assertFalse(mesh.getIndices().isEmpty());
        // The edges are great arcs, which bow a little poleward of the corners' latitudes.
        for (Cartesian vertex : mesh.getPositions()) {
            Cartographic c = EARTH.getShape().cartesianToCartographic(vertex);
            assertEquals(0, height(vertex), 1e-6);
            // Longitude must stay within 12 ± 2, between the corner meridians 10 and 14. Latitude
            // gets 22 ± 2.05, so 19.95 to 24.05, which leaves room for the bow.
            assertEquals(12, Math.toDegrees(c.getLongitude()), 2 + 1e-9);
            assertEquals(22, Math.toDegrees(c.getLatitude()), 2.05);
        }
    }

    @Test
    void coloursAndDisplayVaryingIn2027ChangeBetweenTwoUpdates() {
        ExtrudableLineGraphics boundary = new ExtrudableLineGraphics();
        boundary.setColor(in2027(Color.RED, Color.YELLOW));
        SurfaceGraphics interior = new SurfaceGraphics();
        // Alpha 51 of 255 makes the blue 20% opaque, so its translucency comes out as 1 − 51/255 =
        // 0.8; the opaque green gives 0.
        interior.setColor(in2027(Color.GREEN, new Color(0, 0, 255, 51)));
        DisplayParameters display2027 = new DisplayParameters();
        display2027.setDisplay(in2027(true, false));
        interior.setDisplayParameters(display2027);
        // One DisplayParameters instance serves both the interior and the boundary.
        boundary.setDisplayParameters(display2027);
        ServiceProviderDisplay display = display(boundary, interior);

        display.update(date(IN_2027 + 60));
        // Fetched once and checked again after the second update, so the same primitives are
        // expected to change in place.
        PolylinePrimitive line = primitives(PolylinePrimitive.class).get(0);
        SurfaceMeshPrimitive mesh = primitives(SurfaceMeshPrimitive.class).get(0);
        assertEquals(Color.RED, line.getColor());
        assertEquals(Color.GREEN, mesh.getColor());
        assertEquals(0f, mesh.getTranslucency());
        assertTrue(((ConstantDisplayCondition) mesh.getDisplayCondition()).getDisplay());
        assertTrue(((ConstantDisplayCondition) line.getDisplayCondition()).getDisplay());

        // T + 7260 selects the second value of every in2027 parameter.
        display.update(date(IN_2027 + 7260));
        assertEquals(Color.YELLOW, line.getColor());
        assertEquals(new Color(0, 0, 255, 51), mesh.getColor());
        assertEquals(0.8f, mesh.getTranslucency(), 1e-6);
        assertFalse(((ConstantDisplayCondition) mesh.getDisplayCondition()).getDisplay());
        assertFalse(((ConstantDisplayCondition) line.getDisplayCondition()).getDisplay());
    }
}
