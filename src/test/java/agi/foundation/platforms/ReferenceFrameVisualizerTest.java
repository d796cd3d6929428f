/*
 * Checks that a platform which supplies its own reference frame through IKinematicStateService is
 * drawn by a reference-frame graphics extension. The result should be three arrows, one along each
 * north-east-down axis at its location, with a label at the tip of the down arrow. Picking that
 * label, or solids of two different arrows, should give the platform once. The test adds the
 * platform to a ServiceProviderDisplay and updates at one date. It then compares the scene's
 * solids with axis vectors worked out by hand from the longitude and latitude.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.AxesNorthEastDown;
import agi.foundation.geometry.IKinematicStateService;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.graphics.BatchPrimitiveIndex;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.graphics.TextBatchPrimitive;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReferenceFrameVisualizerTest extends LicensedTest {
    /** The caller's own platform with a kinematic state: a frame at its location with north-east-down axes. */
    private static final class FramePlatform extends Platform implements IKinematicStateService {
        @Override
        public ReferenceFrame getReferenceFrame() {
            // The frame's origin and the axes' reference point both come from getLocationPoint at
            // the time of the call, so the location must be set before the display asks for the
            // frame.
            return new ReferenceFrame(getLocationPoint(), new AxesNorthEastDown(EARTH, getLocationPoint()));
        }
    }

    @Test
    void frameAxesAreArrowsAlongNorthEastDownAndPickBackToTheProvider() {
        FramePlatform platform = new FramePlatform();
        platform.setLocationPoint(pointAt(10, 45, 500));
        // The x and y arrows share one unlabelled graphics object, 100 long and 4 wide, so the
        // only text primitive in the scene comes from the z arrow.
        VectorGraphics xy = VectorVisualizerTest.vectorGraphics(100, 4, null);
        // Down is the Z axis of the north-east-down axes that each arrow's own axes are constrained
        // toward, so its arrow is built from two parallel vectors.
        VectorGraphics z = VectorVisualizerTest.vectorGraphics(200, 6, "down");
        // The third argument must be the z graphics, because only the down arrow is asserted at
        // 200 long and 6 wide.
        platform.getExtensions().add(new ReferenceFrameGraphicsExtension(new ReferenceFrameGraphics(xy, xy, z)));

        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(platform);
        // No applyChanges call comes first, yet this first update still puts the platform's
        // graphics in the scene.
        display.update(date(0));

        double lon = Math.toRadians(10);
        double lat = Math.toRadians(45);
        // North in Earth-fixed axes is (−sinφ cosλ, −sinφ sinλ, cosφ). At 10° E 45° N this is
        // about (−0.696, −0.123, 0.707). East is (−0.174, 0.985, 0), and down is (−0.696, −0.123,
        // −0.707).
        Cartesian north = new Cartesian(-Math.sin(lat) * Math.cos(lon), -Math.sin(lat) * Math.sin(lon), Math.cos(lat));
        Cartesian east = new Cartesian(-Math.sin(lon), Math.cos(lon), 0);
        Cartesian down = new Cartesian(-Math.cos(lat) * Math.cos(lon), -Math.cos(lat) * Math.sin(lon), -Math.sin(lat));
        Cartesian origin = fixedPosition(10, 45, 500);

        List<SolidPrimitive> solids = primitives(SolidPrimitive.class);
        // There is one body and one head per axis, in north, east, down order.
        assertEquals(6, solids.size());
        VectorVisualizerTest.assertArrow(solids.get(0), solids.get(1), origin, north, 100, 4);
        VectorVisualizerTest.assertArrow(solids.get(2), solids.get(3), origin, east, 100, 4);
        VectorVisualizerTest.assertArrow(solids.get(4), solids.get(5), origin, down, 200, 6);

        TextBatchPrimitive label = primitives(TextBatchPrimitive.class).get(0);
        Cartesian tip = VectorVisualizerTest.toFixed(label, label.getPositions().get(0));
        // The label's local position is mapped to Earth-fixed, and it must lie within 1e-6 of
        // origin + 200·down, the down arrow's tip.
        assertEquals(0, tip.subtract(origin.add(down.multiply(200))).getMagnitude(), 1e-6);

        assertEquals(Arrays.asList(platform), VectorVisualizerTest.picked(display, new BatchPrimitiveIndex(label, 0)));
        // Solids 5 and 0 belong to different arrows, yet the platform still comes back only once.
        assertEquals(Arrays.asList(platform), VectorVisualizerTest.picked(display, solids.get(5), solids.get(0)));
    }
}
