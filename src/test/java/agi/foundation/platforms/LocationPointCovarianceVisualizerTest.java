/*
 * Checks that a location point covariance graphics extension turns a caller's covariance into one
 * solid ellipsoid primitive. The primitive's scaled mesh must span the sigmas times a scale along
 * north, east and down at the site, and the same primitive must follow the covariance when it
 * changes. NedCovariance supplies sigmas in north-east-down axes, and Site pairs a point with that
 * covariance and carries the extension. assertExtents moves the mesh into the Earth-fixed frame
 * and measures it. The test updates the display at 0 s and at 200 s, then disposes the display and
 * expects the primitive to be released.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion2;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Covariance3By3Derivative;
import agi.foundation.coordinates.Covariance3By3SizeAndOrientation;
import agi.foundation.coordinates.KinematicTransformation;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesNorthEastDown;
import agi.foundation.geometry.Covariance3By3Evaluator;
import agi.foundation.geometry.DynamicCovariance3By3;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.ILocationPointCovarianceService;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.Point;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.infrastructure.ExtensibleObject;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeIntervalCollection;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.Test;

class LocationPointCovarianceVisualizerTest extends LicensedTest {
    /**
     * Used for all three components of the graphics scale, so each expected half-extent is sigma ×
     * 3; a north sigma of 30 gives a mesh reaching ±90 along north.
     */
    private static final double SCALE = 3.0;

    /** The caller's covariance: sigmas along north, east, down at the site, switching at 100 s. */
    private static final class NedCovariance extends DynamicCovariance3By3 {
        private final Axes m_axes;
        private final Cartesian m_before;
        private final Cartesian m_after;

        NedCovariance(Axes axes, Cartesian before, Cartesian after) {
            m_axes = axes;
            m_before = before;
            m_after = after;
        }

        @Override
        public Covariance3By3Evaluator getEvaluator(EvaluatorGroup group) {
            return new Covariance3By3Evaluator(group) {
                @Override
                public Motion2<Covariance3By3SizeAndOrientation, Covariance3By3Derivative> evaluate(JulianDate date, int order) {
                    // Dates strictly before 100 s give m_before, and 100 s onwards give m_after.
                    // With the identity orientation, X is the north sigma, Y east and Z down in
                    // the north-east-down axes.
                    Cartesian sigmas = date.isBefore(date(100)) ? m_before : m_after;
                    // Only the value is supplied, whatever order is requested, so no derivatives
                    // are available to the visualizer.
                    return new Motion2<>(new Covariance3By3SizeAndOrientation(sigmas, UnitQuaternion.getIdentity()));
                }

                @Override public Axes getDefinedIn() { return m_axes; }
                @Override public boolean isAvailable(JulianDate date) { return true; }
                @Override public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection considered) { return considered; }
                @Override public boolean getIsTimeVarying() { return true; }
                @Override public boolean getIsThreadSafe() { return true; }
                @Override public Object clone(CopyContext context) { return this; }
                @Override public void updateEvaluatorReferences(CopyContext context) { }
                @Override protected void dispose(boolean disposing) { }
            };
        }

        @Override
        public Covariance3By3Evaluator getEvaluator(Axes orientation, EvaluatorGroup group) {
            // The test expects the covariance to be evaluated only in its own axes; reaching this
            // overload throws and fails the test.
            throw new UnsupportedOperationException();
        }

        @Override public Axes getOrientationAxes() { return m_axes; }
        @Override protected boolean checkForSameDefinition(DynamicCovariance3By3 other) { return other == this; }
        @Override public Object clone(CopyContext context) { return this; }
    }

    /** The caller's object: a location point with a covariance. */
    private static final class Site extends ExtensibleObject implements ILocationPointService, ILocationPointCovarianceService {
        private final Point m_point;
        private final DynamicCovariance3By3 m_covariance;

        Site(Point point, DynamicCovariance3By3 covariance) {
            m_point = point;
            m_covariance = covariance;
        }

        @Override public Point getLocationPoint() { return m_point; }
        @Override public DynamicCovariance3By3 getLocationPointCovariance() { return m_covariance; }
        @Override protected boolean checkForSameDefinition(ExtensibleObject other) { return other == this; }
        @Override public Object clone(CopyContext context) { return this; }
    }

    /** Checks the scaled mesh, seen in the Earth-fixed frame, spans ±sigma × scale along north, east and down. */
    private static void assertExtents(SolidPrimitive ellipsoid, JulianDate date, Cartesian site, Cartesian[] ned, Cartesian sigmas) {
        // Evaluated at the date under test, so mesh vertices can be compared with the site
        // position and the north-east-down unit vectors, which are all given in Earth-fixed axes.
        KinematicTransformation toFixed = GeometryTransformer.getReferenceFrameTransformation(ellipsoid.getReferenceFrame(), EARTH.getFixedFrame()).evaluate(date);
        Cartesian scale = ellipsoid.getScale();
        double[] expected = { sigmas.getX(), sigmas.getY(), sigmas.getZ() };
        for (int axis = 0; axis < 3; axis++) {
            double max = Double.NEGATIVE_INFINITY;
            double min = Double.POSITIVE_INFINITY;
            for (Cartesian p : ellipsoid.getPositions()) {
                // Mesh positions are stored unscaled, so the primitive's scale is applied per
                // component in its own frame before the frame transformation.
                Cartesian scaled = new Cartesian(p.getX() * scale.getX(), p.getY() * scale.getY(), p.getZ() * scale.getZ());
                // Dotting the offset from the site with a unit axis gives the signed distance
                // along that axis; the largest and smallest over all vertices are the two extents.
                double along = toFixed.transform(scaled).subtract(site).dot(ned[axis]);
                max = Math.max(max, along);
                min = Math.min(min, along);
            }
            // The ellipsoid must be centred on the site, so the extents are +sigma×SCALE and
            // −sigma×SCALE to within 1e-6.
            assertEquals(expected[axis] * SCALE, max, 1e-6, "axis " + axis);
            assertEquals(-expected[axis] * SCALE, min, 1e-6, "axis " + axis);
        }
    }

    @Test
    void ellipsoidSpansTheScaledSigmasAlongTheirAxesAndFollowsTheCovariance() {
        double lon = Math.toRadians(10);
        double lat = Math.toRadians(45);
        // Geodetic surface normal at longitude 10°, latitude 45°, in Earth-fixed axes; north, east
        // and down below are the axes AxesNorthEastDown is expected to give there.
        Cartesian up = new Cartesian(Math.cos(lat) * Math.cos(lon), Math.cos(lat) * Math.sin(lon), Math.sin(lat));
        // Ordered north, east, down to match the X, Y and Z of the sigmas, so ned[axis] pairs with
        // expected[axis].
        Cartesian[] ned = {
            new Cartesian(-Math.sin(lat) * Math.cos(lon), -Math.sin(lat) * Math.sin(lon), Math.cos(lat)),
            new Cartesian(-Math.sin(lon), Math.cos(lon), 0),
            up.negate() };
        Point point = pointAt(10, 45, 100);
        // North largest first, then east: both reorderings onto Z are taken.
        Cartesian before = new Cartesian(30, 10, 20);
        // After the switch, east is largest at 40, while north and down stay below it.
        Cartesian after = new Cartesian(10, 40, 20);
        Site site = new Site(point, new NedCovariance(new AxesNorthEastDown(EARTH, point), before, after));
        SolidGraphics graphics = new SolidGraphics();
        graphics.setColor(constant(Color.ORANGE));
        graphics.setScale(constant(new Cartesian(SCALE, SCALE, SCALE)));
        // The display finds this extension on the site and builds the ellipsoid from the site's
        // point and covariance.
        site.getExtensions().add(new LocationPointCovarianceGraphicsExtension(graphics));

        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(site);
        display.update(date(0));

        List<SolidPrimitive> ellipsoids = primitives(SolidPrimitive.class);
        assertEquals(1, ellipsoids.size());
        SolidPrimitive ellipsoid = ellipsoids.get(0);
        assertEquals(Color.ORANGE, ellipsoid.getColor());
        // At 0 s the earlier sigmas apply, so the extents are ±90 north, ±30 east and ±60 down.
        assertExtents(ellipsoid, date(0), fixedPosition(10, 45, 100), ned, before);

        display.update(date(200));
        // The second update must reuse the same primitive rather than add one, so the earlier
        // reference is the one checked next.
        assertEquals(ellipsoids, primitives(SolidPrimitive.class));
        // At 200 s the later sigmas apply: ±30 north, ±120 east and ±60 down.
        assertExtents(ellipsoid, date(200), fixedPosition(10, 45, 100), ned, after);
        display.dispose();
        // Disposing the display releases the primitive it created.
        assertTrue(ellipsoid.getIsDisposed());
    }
}
