/*
 * Tests a link visualizer that draws each link as a line between the location points of its two
 * ends. The nested Link returns a transmitter and receiver and offers a LinkGraphicsExtension,
 * built from the caller's LineGraphics, through getService. The tests check that two links go into
 * a single polyline with a colour per vertex and follow a moving receiver, that a transmitter with
 * no location point makes applyChanges throw PropertyInvalidException naming the property, and
 * that a maximum distance and a scene list both reach the polyline's display condition.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.IServiceProvider;
import agi.foundation.PropertyInvalidException;
import agi.foundation.access.ILinkService;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.VectorFixed;
import agi.foundation.graphics.CompositeDisplayCondition;
import agi.foundation.graphics.DisplayCondition;
import agi.foundation.graphics.DistanceDisplayCondition;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.Scene;
import agi.foundation.graphics.SceneDisplayCondition;
import agi.foundation.platforms.internal.PointAlongVector;
import agi.foundation.time.TimeInterval1;
import agi.foundation.time.TimeIntervalCollection1;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
class LinkVisualizerTest extends LicensedTest {
    /** The caller's link: its two ends, and its line graphics offered through getService. */
    private static final class Link implements IServiceProvider, ILinkService {
        private final IServiceProvider m_transmitter;
        private final IServiceProvider m_receiver;
        /**
         * Wraps the LineGraphics given to the constructor.
         */
        private final LinkGraphicsExtension m_graphics;

        Link(IServiceProvider transmitter, IServiceProvider receiver, LineGraphics graphics) {
            m_transmitter = transmitter;
            m_receiver = receiver;
            m_graphics = new LinkGraphicsExtension(graphics);
        }

        @Override
        public IServiceProvider getTransmitter() {
            return m_transmitter;
        }

        @Override
        public IServiceProvider getReceiver() {
            return m_receiver;
        }

        @Override
        public Object getService(Class<?> serviceType) {
            // Only types that the extension is an instance of are answered; any other request gets
            // null.
            return serviceType.isInstance(m_graphics) ? m_graphics : null;
        }
    }

    private static LineGraphics line(Color color) {
        LineGraphics graphics = new LineGraphics();
        graphics.setColor(constant(color));
        return graphics;
    }

    private static void assertPositions(List<Cartesian> expected, List<Cartesian> actual) {
        // Sizes are checked first, so a length mismatch fails before any index goes out of range.
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            // Each position must match the expected one at the same index to within 1e-6, with the
            // index in the message.
            assertTrue(actual.get(i).equalsEpsilon(expected.get(i), 1e-6), actual.get(i) + " at " + i);
        }
    }

    @Test
    void twoLinksShareOneLineAndFollowAMovingEnd() {
        // The common receiver is 0 m above its spot until 100 s after J2000, then 1000 m.
        TimeIntervalCollection1<Double> heights = new TimeIntervalCollection1<Double>();
        // 0 m from 0 to 100 s and 1000 m from 101 to 200 s; the time between 100 and 101 s has no
        // value.
        heights.add(new TimeInterval1<Double>(date(0), date(100), 0.0));
        heights.add(new TimeInterval1<Double>(date(101), date(200), 1000.0));
        Platform rising = new Platform("rising");
        // The distance runs along the Earth-fixed Z axis, so a height of 1000 m moves the point by
        // (0, 0, 1000) in fixed coordinates.
        rising.setLocationPoint(new PointAlongVector(pointAt(5, 5, 0),
            new VectorFixed(EARTH.getFixedFrame().getAxes(), new Cartesian(0, 0, 1)), new TimeIntervalGraphicsParameter<Double>(heights)));
        Cartesian west = fixedPosition(0, 0, 0);
        Cartesian east = fixedPosition(10, 0, 0);
        Cartesian before = fixedPosition(5, 5, 0);
        // Matches the receiver's position once the 1000 m height is in force.
        Cartesian after = before.add(new Cartesian(0, 0, 1000));

        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(new Link(platformAt("west", 0, 0, 0), rising, line(Color.RED)));
        display.getServiceProviders().add(new Link(platformAt("east", 10, 0, 0), rising, line(Color.BLUE)));
        display.update(date(50));

        List<PolylinePrimitive> lines = primitives(PolylinePrimitive.class);
        // Both links share the one polyline.
        assertEquals(1, lines.size());
        PolylinePrimitive polyline = lines.get(0);
        // One segment per link, in the order the links were added: west to receiver, then east to
        // receiver.
        assertPositions(Arrays.asList(west, before, east, before), polyline.getPositions());
        // Each vertex takes the colour of its own link: two red, then two blue.
        assertEquals(Arrays.asList(Color.RED, Color.RED, Color.BLUE, Color.BLUE), polyline.getColors());

        display.update(date(150));
        // The polyline fetched at 50 s now shows the raised receiver, so the same primitive was
        // updated in place.
        assertPositions(Arrays.asList(west, after, east, after), polyline.getPositions());
    }

    @Test
    void transmitterWithoutLocationPointIsReported() {
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        // The transmitter is a platform whose location point is never set.
        display.getServiceProviders().add(new Link(new Platform("nowhere"), platformAt("b", 0, 0, 0), line(Color.RED)));

        // The error is raised while changes are applied, without any update to a date.
        PropertyInvalidException error = assertThrows(PropertyInvalidException.class, display::applyChanges);
        // The message names the missing property by its path through the link.
        assertTrue(error.getMessage().contains("Transmitter.LocationPoint"), error.getMessage());
    }

    /** The condition of the given kind in the primitive's display condition, or null. */
    private static <T extends DisplayCondition> T part(Class<T> kind, DisplayCondition condition) {
        // Parts of a composite condition are searched first; otherwise the condition itself is
        // checked against the kind.
        if (condition instanceof CompositeDisplayCondition) {
            for (DisplayCondition part : ((CompositeDisplayCondition)condition).getConditions()) {
                if (kind.isInstance(part)) {
                    return kind.cast(part);
                }
            }
        }
        return kind.isInstance(condition) ? kind.cast(condition) : null;
    }

    @Test
    void maximumDistanceJoinsTheLinesDisplayCondition() {
        Scene scene = new Scene();
        LineGraphics graphics = line(Color.RED);
        // The line is limited to this one scene.
        graphics.getDisplayParameters().setScenes(constant(Arrays.asList(scene)));
        graphics.getDisplayParameters().setMaximumDistance(constant(5000.0));
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(new Link(platformAt("a", 0, 0, 0), platformAt("b", 1, 0, 0), graphics));
        display.update(date(50));

        DisplayCondition condition = primitives(PolylinePrimitive.class).get(0).getDisplayCondition();
        // The maximum distance given above reaches the distance condition as 5000 m.
        assertEquals(5000.0, part(DistanceDisplayCondition.class, condition).getMaximumDistance());
        assertTrue(part(SceneDisplayCondition.class, condition).getDisplayInScene(scene));
    }
}
