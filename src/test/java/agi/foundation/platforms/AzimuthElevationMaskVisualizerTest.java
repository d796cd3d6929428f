/*
 * Drives an AzimuthElevationMaskGraphicsExtension through a ServiceProviderDisplay and inspects
 * the triangle mesh it produces. The mesh has an apex at the site and a rim of vertices at the
 * mask points' azimuths and elevations, out to the graphics' range. The first test also checks
 * that the normals face the triangles' winding and that the mesh rescales when the range changes
 * over time. MaskedSite supplies the mask through IAzimuthElevationMaskService and carries the
 * graphics as an extension. The second test shows that a mask which is not an AzimuthElevationMask
 * is rejected when the display applies its providers.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.PropertyInvalidException;
import agi.foundation.coordinates.AzimuthElevationRange;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.KinematicTransformation;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.graphics.TriangleMeshPrimitive;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.ExtensibleObject;
import agi.foundation.terrain.AzimuthElevationMask;
import agi.foundation.terrain.IAzimuthElevationMask;
import agi.foundation.terrain.IAzimuthElevationMaskService;
import agi.foundation.time.TimeInterval1;
import agi.foundation.time.TimeIntervalCollection1;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AzimuthElevationMaskVisualizerTest extends LicensedTest {
    /** The caller's object: a site with a mask. */
    private static final class MaskedSite extends ExtensibleObject implements IAzimuthElevationMaskService {
        private final IAzimuthElevationMask m_mask;

        MaskedSite(IAzimuthElevationMask mask) {
            m_mask = mask;
        }

        @Override public IAzimuthElevationMask getMask() { return m_mask; }
        /**
         * Definitions match only for the very same instance, and cloning returns the instance
         * itself rather than a copy.
         */
        @Override protected boolean checkForSameDefinition(ExtensibleObject other) { return other == this; }
        @Override public Object clone(CopyContext context) { return this; }
    }

    /** Checks a vector, given by its north, east and up components, lies at the azimuth, elevation and range. */
    private static void assertAzElRange(double north, double east, double up, AzimuthElevationRange expected, double range) {
        double r = Math.sqrt(north * north + east * east + up * up);
        assertEquals(range, r, 1e-6);
        // Azimuth is measured from north toward east: a vector with north 0 and east 1 gives
        // atan2(1, 0) = π/2, that is 90°. Elevation is the angle above the horizontal plane,
        // asin(up / r).
        assertEquals(expected.getAzimuth(), Math.atan2(east, north), 1e-9);
        assertEquals(expected.getElevation(), Math.asin(up / r), 1e-9);
    }

    @Test
    void rimLiesAtTheMaskPointsAndRangeAroundTheSite() {
        // Pairs of azimuth and elevation in degrees. Each mask point gets range 0, and the rim is
        // still checked at 1000 m, the range set on the graphics.
        double[][] degrees = { { 0, 3 }, { 60, 5 }, { 150, 10 }, { -120, 2 }, { -40, 8 } };
        List<AzimuthElevationRange> points = new ArrayList<AzimuthElevationRange>();
        for (double[] d : degrees) {
            points.add(new AzimuthElevationRange(Math.toRadians(d[0]), Math.toRadians(d[1]), 0));
        }
        // The site is at longitude -20°, latitude 30° and 50 m height, the same place the local
        // axes below are computed for.
        MaskedSite site = new MaskedSite(new AzimuthElevationMask(EARTH, cartographic(-20, 30, 50), points));
        AzimuthElevationMaskGraphics graphics = new AzimuthElevationMaskGraphics();
        graphics.setColor(constant(Color.CYAN));
        graphics.setRange(constant(1000.0));
        site.getExtensions().add(new AzimuthElevationMaskGraphicsExtension(graphics));

        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(site);
        display.update(date(0));

        List<TriangleMeshPrimitive> meshes = primitives(TriangleMeshPrimitive.class);
        assertEquals(1, meshes.size());
        TriangleMeshPrimitive mesh = meshes.get(0);
        assertEquals(Color.CYAN, mesh.getColor());
        List<Cartesian> positions = mesh.getPositions();
        // Vertex 0 is the apex at the origin of the mesh's own frame; the transformation below
        // must carry it to the site.
        assertEquals(Cartesian.getZero(), positions.get(0));

        double lon = Math.toRadians(-20);
        double lat = Math.toRadians(30);
        // Unit vectors of the local north, east and up directions at the site's longitude and
        // latitude, expressed in Earth-fixed coordinates.
        Cartesian north = new Cartesian(-Math.sin(lat) * Math.cos(lon), -Math.sin(lat) * Math.sin(lon), Math.cos(lat));
        Cartesian east = new Cartesian(-Math.sin(lon), Math.cos(lon), 0);
        Cartesian up = new Cartesian(Math.cos(lat) * Math.cos(lon), Math.cos(lat) * Math.sin(lon), Math.sin(lat));
        Cartesian siteFixed = fixedPosition(-20, 30, 50);
        // Maps mesh-frame coordinates to the Earth-fixed frame, evaluated at time 0, the same date
        // the display was updated to.
        KinematicTransformation toFixed = GeometryTransformer.getReferenceFrameTransformation(mesh.getReferenceFrame(), EARTH.getFixedFrame()).evaluate(date(0));
        assertTrue(toFixed.transform(positions.get(0)).equalsEpsilon(siteFixed, 1e-6));
        // Mask point 0 is not drawn: rim vertex i is mask point i.
        for (int i = 1; i < points.size(); i++) {
            Cartesian ned = positions.get(i);
            // In the mesh frame a rim vertex is read as north, east, down, so up is the negated z.
            // Each vertex must lie at its mask point's azimuth and elevation, 1000 m from the
            // apex.
            assertAzElRange(ned.getX(), ned.getY(), -ned.getZ(), points.get(i), 1000);
            Cartesian fixed = toFixed.transform(ned).subtract(siteFixed);
            // Repeats the check after moving the vertex to the Earth-fixed frame and projecting
            // its offset from the site on the local axes. This ties the mesh frame to the site's
            // horizon.
            assertAzElRange(fixed.dot(north), fixed.dot(east), fixed.dot(up), points.get(i), 1000);
        }

        // Every vertex normal faces the side its triangles wind toward.
        List<Integer> indices = mesh.getIndices();
        for (int t = 0; t < indices.size(); t += 3) {
            Cartesian a = positions.get(indices.get(t));
            // (b − a) × (c − a) points to the side from which a, b, c run counterclockwise. Each
            // of the triangle's three vertex normals must have a positive dot product with it.
            Cartesian winding = positions.get(indices.get(t + 1)).subtract(a).cross(positions.get(indices.get(t + 2)).subtract(a));
            for (int k = 0; k < 3; k++) {
                assertTrue(mesh.getNormals().get(indices.get(t + k)).dot(winding) > 0, "triangle " + t / 3 + " vertex " + k);
            }
        }

        TimeIntervalCollection1<Double> ranges = new TimeIntervalCollection1<Double>();
        ranges.add(new TimeInterval1<Double>(date(0), date(100), 2500.0));
        // The range becomes 2500 m for times 0 to 100. applyChanges is called to pick up the new
        // parameter before the update at 50, which falls inside that interval.
        graphics.setRange(new TimeIntervalGraphicsParameter<Double>(ranges));
        display.applyChanges();
        display.update(date(50));
        TriangleMeshPrimitive scaled = primitives(TriangleMeshPrimitive.class).get(0);
        for (int i = 0; i < positions.size(); i++) {
            // Every vertex scales by 2500 / 1000 = 2.5 about the apex, which stays at zero.
            assertTrue(scaled.getPositions().get(i).equalsEpsilon(positions.get(i).multiply(2.5), 1e-6));
        }
        display.dispose();
        // Disposing the display also disposes the mesh it created.
        assertTrue(scaled.getIsDisposed());
    }

    @Test
    void aMaskOfAnotherKindIsReportedAsAnInvalidMask() {
        // An empty anonymous implementation, so the mask is not an AzimuthElevationMask.
        MaskedSite site = new MaskedSite(new IAzimuthElevationMask() {});
        AzimuthElevationMaskGraphics graphics = new AzimuthElevationMaskGraphics();
        graphics.setRange(constant(1000.0));
        site.getExtensions().add(new AzimuthElevationMaskGraphicsExtension(graphics));
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(site);

        // applyChanges alone raises the error, with no update; the message must name the Mask
        // property.
        PropertyInvalidException error = assertThrows(PropertyInvalidException.class, display::applyChanges);
        assertTrue(error.getMessage().contains("Mask"), error.getMessage());
    }
}
