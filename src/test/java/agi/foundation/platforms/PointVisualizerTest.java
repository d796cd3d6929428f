/*
 * Runs the marker scenarios against point graphics. Points with the same pixel size share a
 * PointBatchPrimitive holding per-point positions and colours, while different sizes make separate
 * batches. Updates move a moving point, apply a stepped pixel size and hide a point whose display
 * flag turns false. displayOf, movingPlatform, stepping and MovingPoint come from
 * MarkerVisualizerTest. When a batch loses its last shown point it is taken out of the scene, yet
 * it is still disposed together with the display.
 */
package agi.foundation.platforms;

import static agi.foundation.platforms.MarkerVisualizerTest.displayOf;
import static agi.foundation.platforms.MarkerVisualizerTest.movingPlatform;
import static agi.foundation.platforms.MarkerVisualizerTest.stepping;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.graphics.PointBatchPrimitive;
import agi.foundation.platforms.MarkerVisualizerTest.MovingPoint;
import agi.foundation.platforms.advanced.GraphicsParameter;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PointVisualizerTest extends LicensedTest {
    /**
     * The pixel size is passed in so tests can give a constant or a stepped value, while the
     * colour is always constant.
     */
    private static PointGraphics pointGraphics(Color color, GraphicsParameter<Float> pixelSize) {
        PointGraphics graphics = new PointGraphics();
        graphics.setColor(constant(color));
        graphics.setPixelSize(pixelSize);
        return graphics;
    }

    @Test
    void pointsOfTwoPlatformsShareOneBatch() {
        Platform first = platformAt("first", 10, 20, 0);
        first.getExtensions().add(new PointGraphicsExtension(pointGraphics(Color.RED, constant(4f))));
        Platform second = platformAt("second", -30, 40, 1000);
        second.getExtensions().add(new PointGraphicsExtension(pointGraphics(Color.BLUE, constant(4f))));

        displayOf(first, second).update(date(0));

        List<PointBatchPrimitive> batches = primitives(PointBatchPrimitive.class);
        assertEquals(1, batches.size());
        PointBatchPrimitive batch = batches.get(0);
        assertEquals(Arrays.asList(fixedPosition(10, 20, 0), fixedPosition(-30, 40, 1000)), batch.getPositions());
        // Colours are held directly on the point batch and kept in platform order, so differing
        // colours do not split it.
        assertEquals(Arrays.asList(Color.RED, Color.BLUE), batch.getColors());
        assertEquals(4f, batch.getPixelSize());
    }

    @Test
    void differentPixelSizesMakeTwoBatchesAndATimeVaryingOneIsApplied() {
        Platform first = platformAt("first", 10, 20, 0);
        first.getExtensions().add(new PointGraphicsExtension(pointGraphics(Color.RED, constant(2f))));
        Platform second = platformAt("second", -30, 40, 1000);
        // Its size is 3 before 100 s and 5 afterwards, different from the first point's 2 at both
        // test dates, so the two points never share a batch.
        second.getExtensions().add(new PointGraphicsExtension(pointGraphics(Color.RED, stepping(3f, 5f))));

        ServiceProviderDisplay display = displayOf(first, second);
        display.update(date(0));

        List<PointBatchPrimitive> batches = primitives(PointBatchPrimitive.class);
        assertEquals(2, batches.size());
        assertEquals(Arrays.asList(fixedPosition(10, 20, 0)), batches.get(0).getPositions());
        assertEquals(2f, batches.get(0).getPixelSize());
        assertEquals(Arrays.asList(fixedPosition(-30, 40, 1000)), batches.get(1).getPositions());
        // At 0 s the stepped size takes its earlier value, 3.
        assertEquals(3f, batches.get(1).getPixelSize());

        display.update(date(200));
        // Read from the batch obtained at 0 s, so the new size 5 is applied to that same batch.
        assertEquals(5f, batches.get(1).getPixelSize());
    }

    @Test
    void updatesMoveAMovingPointAndHideOneWhoseFlagTurnsFalse() {
        Platform mover = movingPlatform();
        mover.getExtensions().add(new PointGraphicsExtension(pointGraphics(Color.RED, constant(4f))));
        Platform blinker = platformAt("blinker", 10, 20, 0);
        PointGraphics blinking = pointGraphics(Color.RED, constant(4f));
        blinking.getDisplayParameters().setDisplay(stepping(true, false));
        blinker.getExtensions().add(new PointGraphicsExtension(blinking));

        ServiceProviderDisplay display = displayOf(mover, blinker);
        display.update(date(0));

        List<PointBatchPrimitive> batches = primitives(PointBatchPrimitive.class);
        assertEquals(2, batches.size());
        // The mover's batch comes first, holding the moving point's position at 0 s.
        assertEquals(Arrays.asList(MovingPoint.at(0)), batches.get(0).getPositions());
        assertEquals(Arrays.asList(fixedPosition(10, 20, 0)), batches.get(1).getPositions());

        display.update(date(200));
        // A batch with no point left to show is taken out of the scene.
        assertEquals(Arrays.asList(batches.get(0)), primitives(PointBatchPrimitive.class));
        // At 200 s the point has moved 10 m/s × 200 s = 2000 m along x.
        assertEquals(Arrays.asList(MovingPoint.at(200)), batches.get(0).getPositions());

        // The batch out of the scene is released with the display as well.
        display.dispose();
        assertTrue(batches.get(1).getIsDisposed());
    }
}
