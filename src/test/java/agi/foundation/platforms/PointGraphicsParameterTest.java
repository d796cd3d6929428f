/*
 * Checks that PointGraphicsParameter, VectorGraphicsParameter and AxesGraphicsParameter express
 * geometry built on a site's north-east-down axes in Earth-fixed terms. A point 1 km down from a
 * site 500 m high must lie 500 m below the surface, and one 1 km north must lie at a higher
 * latitude and about the same height. The vector and axes parameters must agree with the geodetic
 * surface normal at the site.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.EvaluatorGroup;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.coordinates.UnitQuaternion;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesNorthEastDown;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.VectorFixed;
import agi.foundation.platforms.internal.PointAlongVector;

import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
class PointGraphicsParameterTest extends LicensedTest {
    /** The Earth-fixed position of a point 1 km along one axis of the north-east-down axes at the site. */
    private static Cartographic kilometreAlong(Point site, Cartesian axis) {
        // Offsets the site by the given north-east-down axis times a constant 1000 m.
        PointAlongVector point = new PointAlongVector(site, new VectorFixed(new AxesNorthEastDown(EARTH, site), axis), constant(1000.0));
        // Evaluated at 0 s in the Earth-fixed frame, then converted to longitude, latitude and
        // height.
        Cartesian fixed = new PointGraphicsParameter(point, EARTH.getFixedFrame()).getEvaluator(new EvaluatorGroup()).evaluate(date(0));
        return EARTH.getShape().cartesianToCartographic(fixed);
    }

    @Test
    void pointsAlongNorthEastDownAxesLieBelowAndNorthOfTheSite() {
        Point site = pointAt(10, 45, 500);

        Cartographic below = kilometreAlong(site, new Cartesian(0, 0, 1));
        assertEquals(Math.toRadians(10), below.getLongitude(), 1e-9);
        assertEquals(Math.toRadians(45), below.getLatitude(), 1e-9);
        // 500 m above the surface minus 1000 m straight down gives −500 m.
        assertEquals(-500, below.getHeight(), 1e-3);

        Cartographic north = kilometreAlong(site, new Cartesian(1, 0, 0));
        assertEquals(Math.toRadians(10), north.getLongitude(), 1e-9);
        assertTrue(north.getLatitude() > Math.toRadians(45));
        // A straight 1 km step north leaves the curved surface by about 1000²/(2 × 6.4e6) ≈ 0.08
        // m, well inside the 1 m tolerance.
        assertEquals(500, north.getHeight(), 1.0);
    }

    @Test
    void vectorAndAxesParametersGiveTheNorthEastDownGeometryInTheFixedAxes() {
        Point site = pointAt(10, 45, 500);
        Axes ned = new AxesNorthEastDown(EARTH, site);
        Axes fixed = EARTH.getFixedFrame().getAxes();
        Cartesian up = Cartesian.toCartesian(EARTH.getShape().geodeticSurfaceNormal(cartographic(10, 45, 500)));
        EvaluatorGroup group = new EvaluatorGroup();

        Cartesian down = new VectorGraphicsParameter(new VectorFixed(ned, new Cartesian(0, 0, 2)), fixed).getEvaluator(group).evaluate(date(0));
        // Down scaled by 2 must equal −2 times the surface normal.
        assertTrue(down.equalsEpsilon(up.multiply(-2), 1e-12));

        UnitQuaternion nedInFixed = new AxesGraphicsParameter(ned, fixed).getEvaluator(group).evaluate(date(0));
        // The rotation takes a vector's fixed-axis components to its north-east-down components,
        // so the normal becomes (0, 0, −1).
        assertTrue(up.rotate(nedInFixed).equalsEpsilon(new Cartesian(0, 0, -1), 1e-12));
        double halfRoot2 = Math.sqrt(0.5);
        // At latitude 45° the Earth's axis points north by cos 45° and up by sin 45°, giving north
        // √½ and down −√½; longitude has no effect on the fixed Z axis.
        assertTrue(new Cartesian(0, 0, 1).rotate(nedInFixed).equalsEpsilon(new Cartesian(halfRoot2, 0, -halfRoot2), 1e-12));
    }
}
