package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import agi.foundation.compatibility.DimensionF;
import agi.foundation.graphics.MarkerBatchPrimitive;
import agi.foundation.graphics.renderer.Texture2D;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MarkerVisualizerTest extends LicensedTest {
    private static final Texture2D TEXTURE = new Texture2D("marker.png");

    static MarkerGraphics markerGraphics(Color color) {
        MarkerGraphics graphics = new MarkerGraphics();
        graphics.setTexture(constant(TEXTURE));
        graphics.setColor(constant(color));
        graphics.setSize(constant(new DimensionF(16, 24)));
        return graphics;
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
        assertEquals(Arrays.asList(fixedPosition(10, 20, 0), fixedPosition(-30, 40, 1000)), batch.getPositions());
        assertEquals(Arrays.asList(Color.RED, Color.BLUE), batch.getOptionalParameters().getColors());
        assertSame(TEXTURE, batch.getTexture());
        assertEquals(new DimensionF(16, 24), batch.getSize());
        assertSame(EARTH.getFixedFrame(), batch.getReferenceFrame());
    }
}
