/*
 * Checks how platforms' text graphics are gathered into TextBatchPrimitives. Texts with equal
 * settings share one batch, in provider order. A different pixel alignment splits them into two
 * batches. Later updates re-evaluate time-varying parameters: a moving text's position changes, an
 * alignment flips, and a text whose display flag turns false is dropped. Platform and display
 * helpers, including stepping and MovingPoint, come from MarkerVisualizerTest.
 */
package agi.foundation.platforms;

import static agi.foundation.platforms.MarkerVisualizerTest.displayOf;
import static agi.foundation.platforms.MarkerVisualizerTest.movingPlatform;
import static agi.foundation.platforms.MarkerVisualizerTest.stepping;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.compatibility.FontStyle;
import agi.foundation.graphics.TextBatchPrimitive;
import agi.foundation.platforms.MarkerVisualizerTest.MovingPoint;
import agi.foundation.platforms.advanced.GraphicsParameter;

import java.awt.Font;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class TextVisualizerTest extends LicensedTest {
    /**
     * Every text gets the same Serif bold 14 font, so only the settings a test adds can split the
     * batches.
     */
    private static TextGraphics textGraphics(GraphicsParameter<String> text) {
        TextGraphics graphics = new TextGraphics();
        graphics.setText(text);
        graphics.setFont(constant(new Font("Serif", Font.BOLD, 14)));
        return graphics;
    }

    @Test
    void textsOfTwoPlatformsShareOneBatch() {
        Platform first = platformAt("first", 10, 20, 0);
        first.getExtensions().add(new TextGraphicsExtension(textGraphics(constant("first"))));
        Platform second = platformAt("second", -30, 40, 1000);
        // The format "%s at %s m" with "second" and 1000 yields "second at 1000 m", as asserted
        // below.
        GraphicsParameterFormatter formatted = new GraphicsParameterFormatter("%s at %s m", constant("second"), constant(1000));
        second.getExtensions().add(new TextGraphicsExtension(textGraphics(formatted)));

        displayOf(first, second).update(date(0));

        List<TextBatchPrimitive> batches = primitives(TextBatchPrimitive.class);
        assertEquals(1, batches.size());
        TextBatchPrimitive batch = batches.get(0);
        // Positions follow the order of the displayOf arguments: the first platform, then the
        // second platform 1000 m up.
        assertEquals(Arrays.asList(fixedPosition(10, 20, 0), fixedPosition(-30, 40, 1000)), batch.getPositions());
        assertEquals(Arrays.asList("first", "second at 1000 m"), batch.getText());
        assertEquals("Serif", batch.getFont().getName());
        assertEquals(14, batch.getFont().getSize());
        // The AWT Font.BOLD style comes out as FontStyle.BOLD on the batch's font.
        assertEquals(FontStyle.BOLD, batch.getFont().getStyle());
    }

    @Test
    void differentAlignmentsMakeTwoBatchesAndATimeVaryingOneIsApplied() {
        Platform first = platformAt("first", 10, 20, 0);
        TextGraphics aligned = textGraphics(constant("first"));
        aligned.setAlignToPixel(constant(true));
        first.getExtensions().add(new TextGraphicsExtension(aligned));
        Platform second = platformAt("second", -30, 40, 1000);
        TextGraphics switching = textGraphics(constant("second"));
        // The asserts show this alignment is false at date 0 and true by date 200.
        switching.setAlignToPixel(stepping(false, true));
        second.getExtensions().add(new TextGraphicsExtension(switching));

        ServiceProviderDisplay display = displayOf(first, second);
        display.update(date(0));

        List<TextBatchPrimitive> batches = primitives(TextBatchPrimitive.class);
        // At date 0 the first text is pixel-aligned and the second is not, so they need separate
        // batches.
        assertEquals(2, batches.size());
        assertEquals(Arrays.asList("first"), batches.get(0).getText());
        assertTrue(batches.get(0).getAlignToPixel());
        assertEquals(Arrays.asList("second"), batches.get(1).getText());
        assertFalse(batches.get(1).getAlignToPixel());

        display.update(date(200));
        // The same batch object now has its flag set; the update does not create a new batch.
        assertTrue(batches.get(1).getAlignToPixel());
    }

    @Test
    void updatesMoveAMovingTextAndHideOneWhoseFlagTurnsFalse() {
        Platform mover = movingPlatform();
        mover.getExtensions().add(new TextGraphicsExtension(textGraphics(constant("mover"))));
        Platform blinker = platformAt("blinker", 10, 20, 0);
        TextGraphics blinking = textGraphics(constant("blinker"));
        // The display flag shows the text at date 0 and hides it by date 200.
        blinking.getDisplayParameters().setDisplay(stepping(true, false));
        blinker.getExtensions().add(new TextGraphicsExtension(blinking));

        ServiceProviderDisplay display = displayOf(mover, blinker);
        display.update(date(0));

        List<TextBatchPrimitive> batches = primitives(TextBatchPrimitive.class);
        assertEquals(2, batches.size());
        // MovingPoint.at gives the mover's expected position at a date; its batch is the first
        // one.
        assertEquals(Arrays.asList(MovingPoint.at(0)), batches.get(0).getPositions());
        assertEquals(Arrays.asList("blinker"), batches.get(1).getText());

        display.update(date(200));
        assertEquals(Arrays.asList(MovingPoint.at(200)), batches.get(0).getPositions());
        // The hidden text leaves its batch with an empty text list, but the batch itself stays.
        assertEquals(Collections.emptyList(), batches.get(1).getText());
    }
}
