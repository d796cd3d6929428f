/*
 * Exercises ServiceProviderDisplay in three ways. It checks when added or removed providers reach
 * the scene, that dispose removes every primitive the display created but leaves others, and that
 * pick maps picked primitives or batch entries back to their providers. Helpers build platforms
 * with marker, point and text graphics, a Link provider, and a GraphicalVector. Each test adds
 * these to a display, updates at a date and inspects the scene.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.IServiceProvider;
import agi.foundation.access.ILinkService;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.VectorFixed;
import agi.foundation.graphics.BatchPrimitiveIndex;
import agi.foundation.graphics.MarkerBatchPrimitive;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PointBatchPrimitive;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.time.TimeInterval1;
import agi.foundation.time.TimeIntervalCollection1;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ServiceProviderDisplayTest extends LicensedTest {
    /** The caller's own link between two providers, drawn by its link graphics. */
    static final class Link implements ILinkService, IServiceProvider {
        private final IServiceProvider m_transmitter;
        private final IServiceProvider m_receiver;
        private final LinkGraphicsExtension m_graphics = new LinkGraphicsExtension();

        Link(IServiceProvider transmitter, IServiceProvider receiver) {
            m_transmitter = transmitter;
            m_receiver = receiver;
        }

        public IServiceProvider getTransmitter() {
            return m_transmitter;
        }

        public IServiceProvider getReceiver() {
            return m_receiver;
        }

        @Override
        public Object getService(Class<?> serviceType) {
            // isInstance also matches each supertype and interface of the extension, so a request
            // for Object.class returns it too. Any unrelated type gives null.
            return serviceType.isInstance(m_graphics) ? m_graphics : null;
        }
    }

    /** A marker that is red up to 30 s after J2000 and blue after. */
    private static Platform redThenBlueMarker(String name, double longitudeDegrees) {
        TimeIntervalCollection1<Color> colors = new TimeIntervalCollection1<Color>();
        // A one-second gap lies between the intervals. The tests evaluate only at 0 s (red) and 60
        // s (blue), never inside the gap.
        colors.add(new TimeInterval1<Color>(date(0), date(30), Color.RED));
        colors.add(new TimeInterval1<Color>(date(31), date(100), Color.BLUE));
        MarkerGraphics graphics = MarkerVisualizerTest.markerGraphics(Color.WHITE);
        // This setColor replaces the white the helper was given, so the colour follows the
        // intervals.
        graphics.setColor(new TimeIntervalGraphicsParameter<Color>(colors));
        Platform platform = platformAt(name, longitudeDegrees, 0, 0);
        platform.getExtensions().add(new MarkerGraphicsExtension(graphics));
        return platform;
    }

    /**
     * Each platform carries two extensions, so one provider can be picked through both the marker
     * batch and the point batch.
     */
    private static Platform pointAndMarker(String name, double longitudeDegrees) {
        Platform platform = platformAt(name, longitudeDegrees, 0, 0);
        platform.getExtensions().add(new MarkerGraphicsExtension(MarkerVisualizerTest.markerGraphics(Color.RED)));
        platform.getExtensions().add(new PointGraphicsExtension(new PointGraphics()));
        return platform;
    }

    /**
     * The batch is fetched again on every call, so after applyChanges it returns the replacement
     * batch rather than the old one.
     */
    private static MarkerBatchPrimitive onlyMarkerBatch() {
        List<MarkerBatchPrimitive> batches = primitives(MarkerBatchPrimitive.class);
        assertEquals(1, batches.size());
        return batches.get(0);
    }

    @Test
    void providersAddedOrRemovedReachTheSceneOnlyAtTheNextApplyChanges() {
        Platform first = redThenBlueMarker("first", 10);
        Platform second = redThenBlueMarker("second", 20);
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(first);
        display.applyChanges();
        display.update(date(0));
        MarkerBatchPrimitive batch = onlyMarkerBatch();
        assertEquals(Arrays.asList(fixedPosition(10, 0, 0)), batch.getPositions());
        // At 0 s the colour interval gives red for the only marker, at 10° E.
        assertEquals(Arrays.asList(Color.RED), batch.getOptionalParameters().getColors());

        display.getServiceProviders().add(second);
        display.getServiceProviders().remove(first);
        // The add and remove are still pending, so this update keeps drawing the first platform at
        // 10° E. Its colour is re-evaluated at 60 s and turns blue.
        display.update(date(60));
        assertEquals(Arrays.asList(fixedPosition(10, 0, 0)), onlyMarkerBatch().getPositions());
        assertEquals(Arrays.asList(Color.BLUE), onlyMarkerBatch().getOptionalParameters().getColors());

        // applyChanges takes the pending add and remove, and the next update swaps the old batch
        // for one holding only the second platform.
        display.applyChanges();
        display.update(date(60));
        assertFalse(SceneManager.getPrimitives().contains(batch));
        assertEquals(Arrays.asList(fixedPosition(20, 0, 0)), onlyMarkerBatch().getPositions());
        assertEquals(Arrays.asList(Color.BLUE), onlyMarkerBatch().getOptionalParameters().getColors());
    }

    @Test
    void disposeTakesEveryPrimitiveOfTheDisplayOutOfTheScene() {
        Platform first = pointAndMarker("first", 10);
        TextGraphics text = new TextGraphics();
        text.setText(constant("first"));
        text.setFont(constant(new Font("Dialog", Font.PLAIN, 12)));
        first.getExtensions().add(new TextGraphicsExtension(text));
        Platform second = pointAndMarker("second", 20);
        VectorGraphics arrow = new VectorGraphics();
        arrow.setLength(constant(1000.0));
        arrow.setWidth(constant(10.0));
        arrow.setLabel(text);
        GraphicalVector up = new GraphicalVector(new VectorFixed(EARTH.getFixedFrame().getAxes(), new Cartesian(0, 0, 1)),
                pointAt(10, 0, 0), arrow);
        // This solid goes into the scene directly, not through the display, so dispose must leave
        // it in place.
        SolidPrimitive foreign = new SolidPrimitive();
        SceneManager.getPrimitives().add(foreign);

        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(first);
        display.getServiceProviders().add(second);
        display.getServiceProviders().add(new Link(first, second));
        display.getServiceProviders().add(up);
        display.update(date(0));
        // marker, point, link line and text batches, the arrow's body and head, its label batch
        assertEquals(8, SceneManager.getPrimitives().size());

        // What the last applyChanges put in the scene goes, even from visualizers the caller took
        // out of getVisualizers since.
        display.getVisualizers().clear();
        display.dispose();
        // Once the display is disposed, the foreign solid is the only primitive left in the scene.
        assertEquals(Collections.<Primitive>singletonList(foreign), primitives(Primitive.class));
    }

    @Test
    void pickMapsMarkersAndWholePrimitivesToTheirProvidersOnceEach() {
        Platform first = pointAndMarker("first", 10);
        Platform second = pointAndMarker("second", 20);
        VectorGraphics arrow = new VectorGraphics();
        arrow.setLength(constant(1000.0));
        arrow.setWidth(constant(10.0));
        GraphicalVector up = new GraphicalVector(new VectorFixed(EARTH.getFixedFrame().getAxes(), new Cartesian(0, 0, 1)),
                pointAt(10, 0, 0), arrow);
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(first);
        display.getServiceProviders().add(second);
        display.getServiceProviders().add(up);
        // A solid the display never created maps to no provider, and this holds even before any
        // update.
        assertFalse(display.pick(new PickResult(Arrays.asList(new SolidPrimitive()))).iterator().hasNext());

        display.update(date(0));
        MarkerBatchPrimitive markers = onlyMarkerBatch();
        PointBatchPrimitive points = primitives(PointBatchPrimitive.class).get(0);
        SolidPrimitive body = primitives(SolidPrimitive.class).get(0);
        // Index 1 of the marker batch is the second platform's marker, matching the order in which
        // the providers were added.
        assertEquals(Arrays.asList(second), list(display.pick(new PickResult(Arrays.asList(new BatchPrimitiveIndex(markers, 1))))));
        // A whole solid, here the arrow body, maps to the vector that owns it.
        assertEquals(Arrays.asList(up), list(display.pick(new PickResult(Arrays.asList(body)))));
        List<IServiceProvider> picked = list(display.pick(new PickResult(Arrays.asList(
                new BatchPrimitiveIndex(markers, 0), new BatchPrimitiveIndex(points, 0), new BatchPrimitiveIndex(markers, 1), body))));
        // Four picked items name three providers: first through both its marker and its point,
        // then second, then up. Each provider appears only once.
        assertEquals(3, picked.size());
        assertTrue(picked.containsAll(Arrays.asList(first, second, up)));
    }

    /**
     * Copies the Iterable that pick returns into a list, so it can be compared with assertEquals.
     */
    private static List<IServiceProvider> list(Iterable<IServiceProvider> providers) {
        List<IServiceProvider> result = new ArrayList<IServiceProvider>();
        providers.forEach(result::add);
        return result;
    }
}
