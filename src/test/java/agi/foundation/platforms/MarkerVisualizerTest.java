/*
 * Checks how marker graphics on platforms become marker batch primitives. Markers with equal batch
 * settings share one batch that holds per-marker positions and colours, and a differing wireframe
 * setting splits them into separate batches. Later updates move positions, apply time-varying
 * settings and empty out hidden markers. Each test adds platforms to a ServiceProviderDisplay,
 * updates at 0 s, inspects the primitives and then updates at 200 s. The helpers markerGraphics,
 * stepping, displayOf, MovingPoint and movingPlatform are shared with PointVisualizerTest through
 * static imports.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.compatibility.DimensionF;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.graphics.MarkerBatchPrimitive;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;
import agi.foundation.time.TimeInterval1;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class MarkerVisualizerTest extends LicensedTest {
    /**
     * One shared instance, so assertSame can prove the batch keeps the very texture it was given.
     */
    private static final Texture2D TEXTURE = new Texture2D("marker.png");

    /**
     * Texture and size are constants shared by every call; only the colour varies, so two markers
     * made here differ only in a per-marker value.
     */
    static MarkerGraphics markerGraphics(Color color) {
        MarkerGraphics graphics = new MarkerGraphics();
        graphics.setTexture(constant(TEXTURE));
        graphics.setColor(constant(color));
        graphics.setSize(constant(new DimensionF(16, 24)));
        return graphics;
    }

    /** A value that is {@code before} until 100 s after J2000 and {@code after} from 101 s on. */
    static <T> TimeIntervalGraphicsParameter<T> stepping(T before, T after) {
        TimeIntervalCollection1<T> intervals = new TimeIntervalCollection1<T>();
        // The intervals cover both test dates, 0 s and 200 s; the one-second gap between them is
        // never evaluated by these tests.
        intervals.add(new TimeInterval1<T>(date(-1000), date(100), before));
        intervals.add(new TimeInterval1<T>(date(101), date(1000), after));
        return new TimeIntervalGraphicsParameter<T>(intervals);
    }

    /** A display holding the given platforms as its service providers. */
    static ServiceProviderDisplay displayOf(Platform... platforms) {
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        for (Platform platform : platforms) {
            display.getServiceProviders().add(platform);
        }
        return display;
    }

    /** The caller's own point: moves 10 m/s along the Earth-fixed x axis from 7000 km at J2000. */
    static final class MovingPoint extends Point {
        static Cartesian at(double secondsAfterJ2000) {
            // Position in metres along x: at 0 s it is 7,000,000, and at 200 s it is 7,000,000 +
            // 10 × 200 = 7,002,000.
            return new Cartesian(7000000 + 10 * secondsAfterJ2000, 0, 0);
        }

        @Override
        public PointEvaluator getEvaluator(EvaluatorGroup group) {
            return new PointEvaluator(group) {
                @Override
                public Motion1<Cartesian> evaluate(JulianDate date, int order) {
                    // secondsDifference from J2000 gives the elapsed seconds since J2000, which at
                    // gives the position.
                    return new Motion1<Cartesian>(at(TimeConstants.J2000.secondsDifference(date)));
                }

                @Override
                public TimeIntervalCollection1<ReferenceFrame> getDefinedInIntervals() {
                    // Defined in the Earth-fixed frame at all times, so batch positions can be
                    // compared with at directly, with no transformation.
                    return TimeIntervalCollection1.createInfinite(EARTH.getFixedFrame());
                }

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
        protected boolean checkForSameDefinition(Point other) {
            return other == this;
        }

        @Override
        public Object clone(CopyContext context) {
            return this;
        }
    }

    /** A platform at the caller's moving point. */
    static Platform movingPlatform() {
        Platform platform = new Platform("mover");
        platform.setLocationPoint(new MovingPoint());
        return platform;
    }

    @Test
    void markersOfTwoPlatformsShareOneBatch() {
        Platform first = platformAt("first", 10, 20, 0);
        first.getExtensions().add(new MarkerGraphicsExtension(markerGraphics(Color.RED)));
        Platform second = platformAt("second", -30, 40, 1000);
        second.getExtensions().add(new MarkerGraphicsExtension(markerGraphics(Color.BLUE)));

        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(first);
        display.getServiceProviders().add(second);
        display.update(date(0));

        List<MarkerBatchPrimitive> batches = primitives(MarkerBatchPrimitive.class);
        assertEquals(1, batches.size());
        MarkerBatchPrimitive batch = batches.get(0);
        // Positions appear in the order the platforms were added to the display.
        assertEquals(Arrays.asList(fixedPosition(10, 20, 0), fixedPosition(-30, 40, 1000)), batch.getPositions());
        // Colours are per-marker optional parameters, so differing colours do not split the batch.
        assertEquals(Arrays.asList(Color.RED, Color.BLUE), batch.getOptionalParameters().getColors());
        assertSame(TEXTURE, batch.getTexture());
        assertEquals(new DimensionF(16, 24), batch.getSize());
        assertSame(EARTH.getFixedFrame(), batch.getReferenceFrame());
    }

    @Test
    void differentBatchWideSettingsMakeTwoBatchesAndATimeVaryingOneIsApplied() {
        Platform first = platformAt("first", 10, 20, 0);
        MarkerGraphics wireframe = markerGraphics(Color.RED);
        // This marker is wireframe throughout, while the other is not at 0 s, so they cannot share
        // a batch at the first update.
        wireframe.setWireframe(constant(true));
        first.getExtensions().add(new MarkerGraphicsExtension(wireframe));
        Platform second = platformAt("second", -30, 40, 1000);
        MarkerGraphics switching = markerGraphics(Color.RED);
        switching.setWireframe(stepping(false, true));
        second.getExtensions().add(new MarkerGraphicsExtension(switching));

        ServiceProviderDisplay display = displayOf(first, second);
        display.update(date(0));

        List<MarkerBatchPrimitive> batches = primitives(MarkerBatchPrimitive.class);
        // Batches follow the platforms' order: first's batch, then second's.
        assertEquals(2, batches.size());
        assertEquals(Arrays.asList(fixedPosition(10, 20, 0)), batches.get(0).getPositions());
        assertTrue(batches.get(0).getWireframe());
        assertEquals(Arrays.asList(fixedPosition(-30, 40, 1000)), batches.get(1).getPositions());
        assertFalse(batches.get(1).getWireframe());

        display.update(date(200));
        // Checked on the batch object obtained at 0 s, so the stepped wireframe value is applied
        // to that existing batch.
        assertTrue(batches.get(1).getWireframe());
    }

    @Test
    void updatesMoveAMovingMarkerAndHideOneWhoseFlagTurnsFalse() {
        Platform mover = movingPlatform();
        mover.getExtensions().add(new MarkerGraphicsExtension(markerGraphics(Color.RED)));
        Platform blinker = platformAt("blinker", 10, 20, 0);
        MarkerGraphics blinking = markerGraphics(Color.RED);
        // Shown until 100 s and hidden from 101 s, so the update at 200 s must remove this marker.
        blinking.getDisplayParameters().setDisplay(stepping(true, false));
        blinker.getExtensions().add(new MarkerGraphicsExtension(blinking));

        ServiceProviderDisplay display = displayOf(mover, blinker);
        display.update(date(0));

        List<MarkerBatchPrimitive> batches = primitives(MarkerBatchPrimitive.class);
        // Although both markers have the same settings, the test expects two batches, the mover's
        // first and the blinker's second.
        assertEquals(2, batches.size());
        assertEquals(Arrays.asList(MovingPoint.at(0)), batches.get(0).getPositions());
        assertEquals(Arrays.asList(fixedPosition(10, 20, 0)), batches.get(1).getPositions());

        display.update(date(200));
        assertEquals(Arrays.asList(MovingPoint.at(200)), batches.get(0).getPositions());
        // The hidden marker leaves its batch with no positions; here only the emptied list is
        // checked, not whether the batch stays in the scene.
        assertEquals(Collections.emptyList(), batches.get(1).getPositions());
    }
}
