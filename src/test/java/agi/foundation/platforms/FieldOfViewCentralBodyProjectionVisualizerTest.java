/*
 * Tests that a field-of-view projection visualizer, run by a ServiceProviderDisplay, turns a
 * sensor's projection into a solid volume, an outline polyline and an interior surface mesh in the
 * scene. The nested Sensor offers its graphics extension through getService, a fixed location
 * point, and a projection service that returns a Footprint evaluator. Footprint builds a square
 * ring around the spot below the sensor, takes its half-size from the sensor's function of time,
 * and is unavailable inside the sensor's gap interval. Each test updates the display at chosen
 * seconds after J2000 and reads the primitives back from the scene through only, assertFootprint
 * and assertColours.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.celestial.CentralBody;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.shapes.SensorProjection;
import agi.foundation.geometry.shapes.SensorProjectionOptions;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.graphics.SurfaceMeshPrimitive;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval;
import agi.foundation.time.TimeInterval1;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.ToDoubleFunction;

import org.junit.jupiter.api.Test;

class FieldOfViewCentralBodyProjectionVisualizerTest extends LicensedTest {
    /**
     * The sensor's location point, the footprint corners and the volume's apex are all built from
     * these three values, so changing one moves both the sensor and what the assertions expect.
     */
    private static final double LONGITUDE = 10;
    private static final double LATITUDE = 20;
    private static final double HEIGHT = 700000;

    /**
     * The caller's sensor 700 km above the Earth. Its projection service gives a square footprint
     * of the given half-size (degrees) around the spot below it, unavailable inside one interval.
     */
    private static final class Sensor implements IServiceProvider, ILocationPointService, IFieldOfViewProjectionService {
        /**
         * Tests set the volume, outline and interior colours on this extension before adding the
         * sensor to a display.
         */
        private final FieldOfViewCentralBodyProjectionGraphicsExtension m_graphics = new FieldOfViewCentralBodyProjectionGraphicsExtension();
        /**
         * Half-size in degrees of the square footprint, as a function of the evaluation date.
         */
        private final ToDoubleFunction<JulianDate> m_halfSize;
        /**
         * Footprint.getIsTimeVarying returns this value; the second test sets it to false to check
         * a static projection.
         */
        private final boolean m_timeVarying;
        private final TimeInterval m_gap;

        Sensor(ToDoubleFunction<JulianDate> halfSize, boolean timeVarying, TimeInterval gap) {
            m_halfSize = halfSize;
            m_timeVarying = timeVarying;
            m_gap = gap;
        }

        @Override
        public Object getService(Class<?> serviceType) {
            // Only types that the extension is an instance of are answered; any other request gets
            // null.
            return serviceType.isInstance(m_graphics) ? m_graphics : null;
        }

        @Override
        public Point getLocationPoint() {
            return pointAt(LONGITUDE, LATITUDE, HEIGHT);
        }

        @Override
        public SensorProjectionEvaluator getSensorProjectionEvaluator(CentralBody centralBody, SensorProjectionOptions options, EvaluatorGroup group) {
            // The central body and options are not used; every call makes a new Footprint that
            // reads the half-size function and gap from this sensor.
            return new Footprint(group, this);
        }
    }

    private static final class Footprint extends SensorProjectionEvaluator {
        private final Sensor m_sensor;

        Footprint(EvaluatorGroup group, Sensor sensor) {
            super(group);
            m_sensor = sensor;
        }

        /**
         * Used by clone: the sensor reference is shared, so a clone reads the same half-size
         * function and gap.
         */
        private Footprint(Footprint existing, CopyContext context) {
            super(existing, context);
            m_sensor = existing.m_sensor;
        }

        @Override
        public SensorProjection evaluate(JulianDate date) {
            // Example: in the first test 50 s gives half-size 1.0, so the corners span longitudes
            // 9 to 11 and latitudes 19 to 21; 150 s gives 2.0, spanning 8 to 12 and 18 to 22.
            List<Cartesian> ring = corners(m_sensor.m_halfSize.applyAsDouble(date));
            // The ring is passed as the only list of the first argument; the second argument is an
            // empty list.
            return new SensorProjection(Collections.singletonList(ring), Collections.<List<Cartesian>>emptyList());
        }

        @Override
        public boolean isAvailable(JulianDate date) {
            // With a gap of 300 to 400 s, 350 s is unavailable and 450 s is available again.
            return !m_sensor.m_gap.contains(date);
        }

        @Override
        public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection consideredIntervals) {
            // The considered intervals come back unchanged, so the gap is reported only through
            // isAvailable.
            return consideredIntervals;
        }

        @Override
        public boolean getIsTimeVarying() {
            return m_sensor.m_timeVarying;
        }

        @Override
        public boolean getIsThreadSafe() {
            return true;
        }

        @Override
        public Object clone(CopyContext context) {
            return new Footprint(this, context);
        }

        @Override
        public void updateEvaluatorReferences(CopyContext context) {
        }

        @Override
        protected void dispose(boolean disposing) {
        }
    }

    /** The footprint's corners on the surface, counter-clockwise from the south-west. */
    private static List<Cartesian> corners(double halfSize) {
        // All four points lie at height 0; with half-size 1 they are (9, 19), (11, 19), (11, 21),
        // (9, 21) in degrees of longitude and latitude.
        return Arrays.asList(fixedPosition(LONGITUDE - halfSize, LATITUDE - halfSize, 0), fixedPosition(LONGITUDE + halfSize, LATITUDE - halfSize, 0),
                fixedPosition(LONGITUDE + halfSize, LATITUDE + halfSize, 0), fixedPosition(LONGITUDE - halfSize, LATITUDE + halfSize, 0));
    }

    /** A colour that is {@code before} from {@code start} to 99 s and {@code after} from 100 s to 1000 s. */
    private static TimeIntervalGraphicsParameter<Color> colours(double start, Color before, Color after) {
        // Nothing covers the time between 99 and 100 s; a start of 10 leaves J2000 itself
        // uncovered, while a start of -10 covers it.
        TimeIntervalCollection1<Color> intervals = new TimeIntervalCollection1<Color>();
        intervals.add(new TimeInterval1<Color>(date(start), date(99), before));
        intervals.add(new TimeInterval1<Color>(date(100), date(1000), after));
        return new TimeIntervalGraphicsParameter<Color>(intervals);
    }

    private static <T extends Primitive> T only(Class<T> kind) {
        List<T> found = primitives(kind);
        // Fails, with the kind's simple name as the message, unless the scene holds exactly one
        // primitive of that kind.
        assertEquals(1, found.size(), kind.getSimpleName());
        return found.get(0);
    }

    /** Checks the volume, outline and interior against a footprint of the given half-size. */
    private static void assertFootprint(double halfSize) {
        List<Cartesian> corners = corners(halfSize);
        List<Cartesian> apexAndCorners = new ArrayList<Cartesian>(corners);
        apexAndCorners.add(fixedPosition(LONGITUDE, LATITUDE, HEIGHT));
        // Compared as sets, so the order of the volume's positions and any repeats of them are not
        // checked.
        assertEquals(new HashSet<Cartesian>(apexAndCorners), new HashSet<Cartesian>(only(SolidPrimitive.class).getPositions()));
        // The outline is expected as end-point pairs, one pair per edge, going south-west,
        // south-east, north-east, north-west and back to the start.
        assertEquals(Arrays.asList(corners.get(0), corners.get(1), corners.get(1), corners.get(2), corners.get(2), corners.get(3), corners.get(3), corners.get(0)),
                only(PolylinePrimitive.class).getPositions());
        List<Cartesian> interior = only(SurfaceMeshPrimitive.class).getPositions();
        for (Cartesian corner : corners) {
            // Only nearness within 1 m of each corner is checked, so the mesh may add points or
            // order them in any way.
            assertTrue(interior.stream().anyMatch(p -> p.subtract(corner).getMagnitude() < 1.0), "corner in the interior");
        }
        for (Primitive primitive : SceneManager.getPrimitives()) {
            // Every primitive, not just one of each kind, must be drawn in the Earth's fixed
            // frame.
            assertSame(EARTH.getFixedFrame(), primitive.getReferenceFrame());
        }
    }

    private static void assertColours(Color volume, Color outline, Color interior) {
        assertEquals(volume, only(SolidPrimitive.class).getColor());
        assertEquals(outline, only(PolylinePrimitive.class).getColor());
        assertEquals(interior, only(SurfaceMeshPrimitive.class).getColor());
    }

    @Test
    void projectsVolumeOutlineAndInteriorThatFollowTheProjection() {
        // Half-size 1 before 100 s and 2 from then on; the projection is time-varying and
        // unavailable from 300 to 400 s.
        Sensor sensor = new Sensor(date -> date.isBefore(date(100)) ? 1.0 : 2.0, true, new TimeInterval(date(300), date(400)));
        sensor.m_graphics.getVolume().setColor(constant(Color.RED));
        sensor.m_graphics.getFootprintOutline().setColor(constant(Color.GREEN));
        sensor.m_graphics.getFootprintInterior().setColor(constant(Color.BLUE));
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(sensor);

        display.update(date(50));
        assertFootprint(1.0);
        assertColours(Color.RED, Color.GREEN, Color.BLUE);

        display.update(date(150));
        assertFootprint(2.0);
        // Kept so that its disposal can be checked after the gap removes it.
        SurfaceMeshPrimitive interior = only(SurfaceMeshPrimitive.class);

        display.update(date(350));
        // Inside the gap all three primitives leave the scene.
        assertEquals(0, SceneManager.getPrimitives().size());
        // The dropped interior mesh is released; a new one is built on the next available date.
        assertTrue(interior.getIsDisposed());

        display.update(date(450));
        // After the gap the primitives come back with the half-size in force at 450 s.
        assertFootprint(2.0);
    }

    @Test
    void aStaticProjectionTakesTimeVaryingColoursThatMissJ2000() {
        // A constant half-size of 1, not time-varying, with the same gap as the first test.
        Sensor sensor = new Sensor(date -> 1.0, false, new TimeInterval(date(300), date(400)));
        // The volume and outline colours and the outline's display flag are not defined at J2000.
        sensor.m_graphics.getVolume().setColor(colours(10, Color.RED, Color.ORANGE));
        sensor.m_graphics.getFootprintOutline().setColor(colours(10, Color.GREEN, Color.CYAN));
        TimeIntervalCollection1<Boolean> shown = new TimeIntervalCollection1<Boolean>();
        shown.add(new TimeInterval1<Boolean>(date(10), date(1000), true));
        // The outline is shown from 10 to 1000 s, so like its colour this flag has no value at
        // J2000.
        sensor.m_graphics.getFootprintOutline().getDisplayParameters().setDisplay(new TimeIntervalGraphicsParameter<Boolean>(shown));
        // A start of -10 gives the interior a colour at J2000, unlike the volume and outline.
        sensor.m_graphics.getFootprintInterior().setColor(colours(-10, Color.BLUE, Color.MAGENTA));
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(sensor);

        display.update(date(50));
        assertFootprint(1.0);
        // At 50 s each colour comes from its first interval.
        assertColours(Color.RED, Color.GREEN, Color.BLUE);

        display.update(date(150));
        // At 150 s the colours switch to their second interval even though the projection itself
        // does not vary.
        assertColours(Color.ORANGE, Color.CYAN, Color.MAGENTA);

        display.update(date(350));
        // The gap removes the primitives for a static projection too.
        assertEquals(0, SceneManager.getPrimitives().size());

        display.update(date(450));
        // After the gap the footprint is rebuilt with the same constant half-size.
        assertFootprint(1.0);
    }
}
