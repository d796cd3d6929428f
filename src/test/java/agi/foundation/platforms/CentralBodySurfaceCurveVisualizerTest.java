/*
 * Tests the lines and walls that an ExtrudableLineGraphics inside a
 * CentralBodySurfaceCurveGraphicsExtension produces for a three-point curve on the Earth.
 * CurveProvider offers the curve and the Earth through ICentralBodySurfaceCurveService and the
 * graphics through getService. display() puts one such provider in a fresh ServiceProviderDisplay.
 * The tests cover a plain pickable line, and walls between lower and upper heights with a line
 * along each edge. They also cover heights and display flags that change between two times given
 * by in2027. The helpers IN_2027, curve, height and in2027 are also used by the surface region
 * tests.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.IServiceProvider;
import agi.foundation.celestial.CentralBody;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.geometry.shapes.EllipsoidSurfaceCurve;
import agi.foundation.graphics.ConstantDisplayCondition;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.TriangleMeshPrimitive;
import agi.foundation.time.TimeInterval1;
import agi.foundation.time.TimeIntervalCollection1;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class CentralBodySurfaceCurveVisualizerTest extends LicensedTest {
    /** Seconds from J2000 to a day in 2027, far from J2000. */
    static final double IN_2027 = 27 * 365.25 * 86400;

    /** The caller's provider of a curve on the Earth; the graphics extension is its other service. */
    static final class CurveProvider implements IServiceProvider, ICentralBodySurfaceCurveService {
        private final EllipsoidSurfaceCurve m_curve;
        private final Object m_graphics;

        CurveProvider(EllipsoidSurfaceCurve curve, Object graphics) {
            m_curve = curve;
            m_graphics = graphics;
        }

        public EllipsoidSurfaceCurve getSurfaceCurve() {
            return m_curve;
        }

        public CentralBody getCentralBody() {
            return EARTH;
        }

        @Override
        public Object getService(Class<?> serviceType) {
            // Answers only with the graphics extension; the curve and the Earth come from the
            // interface methods, not from getService.
            return serviceType.isInstance(m_graphics) ? m_graphics : null;
        }
    }

    /** A value for an hour from IN_2027, then another for an hour from two hours later. */
    static <T> TimeIntervalGraphicsParameter<T> in2027(T first, T second) {
        TimeIntervalCollection1<T> intervals = new TimeIntervalCollection1<T>();
        intervals.add(new TimeInterval1<T>(date(IN_2027), date(IN_2027 + 3600), first));
        intervals.add(new TimeInterval1<T>(date(IN_2027 + 7200), date(IN_2027 + 10800), second));
        return new TimeIntervalGraphicsParameter<T>(intervals);
    }

    static EllipsoidSurfaceCurve curve(Cartographic... points) {
        // Joins the given points into a curve on the Earth's ellipsoid shape.
        return EllipsoidSurfaceCurve.fromPoints(EARTH.getShape(), Arrays.asList(points));
    }

    static double height(Cartesian position) {
        // Height of a Cartesian position above the Earth's ellipsoid.
        return EARTH.getShape().cartesianToCartographic(position).getHeight();
    }

    private static ServiceProviderDisplay display(ExtrudableLineGraphics graphics) {
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        // The curve turns a corner: east from (10, 20) to (12, 20), then north to (12, 22).
        display.getServiceProviders().add(new CurveProvider(curve(cartographic(10, 20, 0), cartographic(12, 20, 0), cartographic(12, 22, 0)),
                new CentralBodySurfaceCurveGraphicsExtension(graphics)));
        return display;
    }

    /** Asserts the line runs from (10, 20) to (12, 22) with every point at the given height. */
    private static void assertLineAt(PolylinePrimitive line, double height) {
        List<Cartesian> positions = line.getPositions();
        // More than the three input points means the line is filled in between them. Every one of
        // those points is then held to the same height, so the line follows the ellipsoid rather
        // than cutting straight chords.
        assertTrue(positions.size() > 3);
        assertTrue(fixedPosition(10, 20, height).equalsEpsilon(positions.get(0), 1e-6));
        assertTrue(fixedPosition(12, 22, height).equalsEpsilon(positions.get(positions.size() - 1), 1e-6));
        for (Cartesian position : positions) {
            assertEquals(height, height(position), 1e-6);
        }
    }

    @Test
    void curveGivesAPickableLineThroughItsPointsOnTheEllipsoid() {
        ExtrudableLineGraphics graphics = new ExtrudableLineGraphics();
        graphics.setColor(constant(Color.RED));
        ServiceProviderDisplay display = display(graphics);
        display.update(date(0));

        List<PolylinePrimitive> lines = primitives(PolylinePrimitive.class);
        assertEquals(1, lines.size());
        // With no heights set there is a line only, no wall.
        assertEquals(0, primitives(TriangleMeshPrimitive.class).size());
        assertLineAt(lines.get(0), 0);
        assertEquals(Color.RED, lines.get(0).getColor());

        IServiceProvider provider = display.getServiceProviders().iterator().next();
        // Picking with the line primitive gives back exactly the one provider.
        assertEquals(Collections.singletonList(provider), toList(display.pick(new PickResult(lines))));
    }

    @Test
    void lowerAndUpperHeightsGiveAWallAndALineAtEach() {
        ExtrudableLineGraphics graphics = new ExtrudableLineGraphics();
        graphics.setLowerHeight(constant(100.0));
        graphics.setUpperHeight(constant(500.0));
        graphics.setExtrusionColor(constant(Color.BLUE));
        display(graphics).update(date(0));

        TriangleMeshPrimitive wall = primitives(TriangleMeshPrimitive.class).get(0);
        // Both wall boundaries start above the curve's first point (10, 20): the bottom at the
        // lower height of 100 m and the top at the upper height of 500 m.
        assertTrue(fixedPosition(10, 20, 100).equalsEpsilon(wall.getTriangulation().getBottomBoundaryPositions()[0], 1e-6));
        assertTrue(fixedPosition(10, 20, 500).equalsEpsilon(wall.getTriangulation().getTopBoundaryPositions()[0], 1e-6));
        assertEquals(Color.BLUE, wall.getColor());
        List<PolylinePrimitive> lines = primitives(PolylinePrimitive.class);
        // Two lines: the first runs along the lower edge at 100 m and the second along the upper
        // edge at 500 m.
        assertEquals(2, lines.size());
        assertLineAt(lines.get(0), 100);
        assertLineAt(lines.get(1), 500);
    }

    @Test
    void upperHeightAloneGivesAWallFromTheGround() {
        ExtrudableLineGraphics graphics = new ExtrudableLineGraphics();
        graphics.setUpperHeight(constant(500.0));
        display(graphics).update(date(0));

        TriangleMeshPrimitive wall = primitives(TriangleMeshPrimitive.class).get(0);
        // With no lower height set, the wall's bottom lies on the ellipsoid at 0 m.
        assertTrue(fixedPosition(10, 20, 0).equalsEpsilon(wall.getTriangulation().getBottomBoundaryPositions()[0], 1e-6));
        assertTrue(fixedPosition(10, 20, 500).equalsEpsilon(wall.getTriangulation().getTopBoundaryPositions()[0], 1e-6));
        List<PolylinePrimitive> lines = primitives(PolylinePrimitive.class);
        assertLineAt(lines.get(0), 0);
        assertLineAt(lines.get(1), 500);
    }

    @Test
    void wallFollowsOneHeightAndDisplayVaryingIn2027() {
        ExtrudableLineGraphics graphics = new ExtrudableLineGraphics();
        graphics.setLowerHeight(constant(100.0));
        graphics.setUpperHeight(in2027(500.0, 800.0));
        DisplayParameters extrusionDisplay = new DisplayParameters();
        extrusionDisplay.setDisplay(in2027(true, false));
        graphics.setExtrusionDisplayParameters(extrusionDisplay);
        ServiceProviderDisplay display = display(graphics);
        // applyChanges creates the primitives without evaluating them at any time.
        display.applyChanges();
        List<PolylinePrimitive> lines = primitives(PolylinePrimitive.class);
        // Until a time is given, no line is drawn at a height not yet known.
        assertTrue(lines.get(0).getPositions().isEmpty());

        // T + 60 falls in the first interval, so the upper height is 500 and the wall is shown.
        display.update(date(IN_2027 + 60));
        TriangleMeshPrimitive wall = primitives(TriangleMeshPrimitive.class).get(0);
        assertTrue(fixedPosition(10, 20, 500).equalsEpsilon(wall.getTriangulation().getTopBoundaryPositions()[0], 1e-6));
        assertTrue(((ConstantDisplayCondition) wall.getDisplayCondition()).getDisplay());
        assertLineAt(lines.get(1), 500);

        // T + 7260 falls in the second interval, so the upper height is 800 and the wall is
        // hidden, while the lower height stays 100. The wall and lines fetched earlier are checked
        // again, so the primitives are expected to be updated in place rather than replaced.
        display.update(date(IN_2027 + 7260));
        assertTrue(fixedPosition(10, 20, 800).equalsEpsilon(wall.getTriangulation().getTopBoundaryPositions()[0], 1e-6));
        assertTrue(fixedPosition(10, 20, 100).equalsEpsilon(wall.getTriangulation().getBottomBoundaryPositions()[0], 1e-6));
        assertEquals(false, ((ConstantDisplayCondition) wall.getDisplayCondition()).getDisplay());
        assertLineAt(lines.get(0), 100);
        assertLineAt(lines.get(1), 800);
    }

    /**
     * Copies the pick results into a list so they can be compared with assertEquals.
     */
    private static <T> List<T> toList(Iterable<T> items) {
        List<T> result = new ArrayList<T>();
        items.forEach(result::add);
        return result;
    }
}
