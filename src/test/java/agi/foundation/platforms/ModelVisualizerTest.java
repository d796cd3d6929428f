/*
 * Tests that model graphics on a platform yield one ModelPrimitive carrying the requested URI,
 * position, reference frame, orientation, scale, colour and articulation values. It also tests
 * that the minimum and maximum display distances hide the model relative to the scene's camera.
 * OrientedPlatform supplies the model's orientation through IOrientationAxesService. sceneWith
 * registers providers and creates a scene, and render updates the display for a date and then
 * raises rendering. The distance tests move the camera and call raiseRendering alone, so
 * visibility is re-evaluated at rendering without a new display update. shown locates a platform's
 * model through the primitive's tag.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.IServiceProvider;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesNorthEastDown;
import agi.foundation.geometry.IOrientationAxesService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointInReferenceFrame;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.graphics.Camera;
import agi.foundation.graphics.ModelPrimitive;
import agi.foundation.graphics.Scene;
import agi.foundation.graphics.SceneManager;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeInterval1;
import agi.foundation.time.TimeIntervalCollection1;

import java.awt.Color;
import java.net.URI;

import org.junit.jupiter.api.Test;

class ModelVisualizerTest extends LicensedTest {
    /** The caller's platform, which also gives the model's orientation axes. */
    private static final class OrientedPlatform extends Platform implements IOrientationAxesService {
        private final Axes m_axes;

        /**
         * The extension is added at construction, so each platform carries its model graphics
         * before it joins a display.
         */
        OrientedPlatform(Point location, Axes axes, ModelGraphics graphics) {
            setLocationPoint(location);
            m_axes = axes;
            getExtensions().add(new ModelGraphicsExtension(graphics));
        }

        @Override
        public Axes getOrientationAxes() {
            return m_axes;
        }
    }

    private static ModelGraphics model(String uri) {
        ModelGraphics graphics = new ModelGraphics();
        graphics.setUri(constant(URI.create(uri)));
        return graphics;
    }

    /** A model in the Earth's fixed axes at the given spot. */
    private static OrientedPlatform fixedModelAt(double longitudeDegrees, ModelGraphics graphics) {
        // Earth-fixed axes at latitude 0 and height 0, so the model's orientation matches the
        // frame the position is given in.
        return new OrientedPlatform(pointAt(longitudeDegrees, 0, 0), EARTH.getFixedFrame().getAxes(), graphics);
    }

    /** first from 0 s to 100 s after J2000, second from 101 s to 200 s. */
    private static <T> TimeIntervalGraphicsParameter<T> changing(T first, T second) {
        TimeIntervalCollection1<T> intervals = new TimeIntervalCollection1<T>();
        intervals.add(new TimeInterval1<T>(date(0), date(100), first));
        // The tests render at 50 s and 150 s, one date in each interval.
        intervals.add(new TimeInterval1<T>(date(101), date(200), second));
        return new TimeIntervalGraphicsParameter<T>(intervals);
    }

    /** A display of the providers in one scene, whose camera is returned. */
    private static Camera sceneWith(ServiceProviderDisplay display, IServiceProvider... providers) {
        for (IServiceProvider provider : providers) {
            display.getServiceProviders().add(provider);
        }
        Scene scene = new Scene();
        // Adding the scene to SceneManager's scenes lets raiseRendering reach it; the returned
        // camera is the one the distance tests move.
        SceneManager.getScenes().add(scene);
        return scene.getCamera();
    }

    private static void render(ServiceProviderDisplay display, JulianDate date) {
        display.update(date);
        // Rendering is raised after the update so that distance culling sees the values set for
        // this date.
        SceneManager.raiseRendering();
    }

    private static boolean shown(OrientedPlatform platform) {
        for (ModelPrimitive model : primitives(ModelPrimitive.class)) {
            // Compared by identity: the test relies on each model primitive being tagged with the
            // platform that owns it.
            if (model.getTag() == platform) {
                return true;
            }
        }
        return false;
    }

    private static ModelPrimitive onlyModel() {
        // Requires exactly one model in the scene before returning it, so a duplicate primitive
        // fails here.
        assertEquals(1, primitives(ModelPrimitive.class).size());
        return primitives(ModelPrimitive.class).get(0);
    }

    private static void assertTurns(ModelPrimitive model, Cartesian modelAxis, Cartesian frameAxis) {
        // The model axis is turned by the primitive's orientation and must land on the expected
        // frame axis to within 1e-9.
        Cartesian turned = modelAxis.rotate(model.getOrientation());
        assertTrue(turned.equalsEpsilon(frameAxis, 1e-9), turned.toString());
    }

    @Test
    void platformModelIsLoadedPlacedOrientedScaledAndColoured() {
        ModelGraphics graphics = model("aircraft.glb");
        graphics.setColor(constant(Color.RED));
        graphics.setScale(constant(2.5));
        Point site = pointAt(0, 0, 100);
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        sceneWith(display, new OrientedPlatform(site, new AxesNorthEastDown(EARTH, site), graphics));
        render(display, date(0));

        ModelPrimitive model = onlyModel();
        assertEquals(URI.create("aircraft.glb"), model.getUri());
        assertEquals(fixedPosition(0, 0, 100), model.getPosition());
        assertSame(EARTH.getFixedFrame(), model.getReferenceFrame());
        // North-east-down at longitude 0, latitude 0: the model's north lies along the Earth's
        // axis, its down towards the centre.
        assertTurns(model, new Cartesian(1, 0, 0), new Cartesian(0, 0, 1));
        // At longitude 0 and latitude 0 the site lies on the fixed +X axis, so the model's down
        // (+Z) maps to −X.
        assertTurns(model, new Cartesian(0, 0, 1), new Cartesian(-1, 0, 0));
        // The scale parameter reaches the primitive as the same number, 2.5.
        assertEquals(2.5, model.getScale());
        assertEquals(Color.RED, model.getColor());
    }

    @Test
    void modelInItsFramesOwnAxesIsNotTurned() {
        Point site = pointAt(0, 0, 0);
        AxesNorthEastDown northEastDown = new AxesNorthEastDown(EARTH, site);
        // A frame centred on the site with north-east-down axes, in which the model's point and
        // orientation are both given.
        ReferenceFrame local = new ReferenceFrame(site, northEastDown);
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        // The orientation axes are the local frame's own axes, so relative to that frame the
        // rotation is the identity.
        sceneWith(display, new OrientedPlatform(new PointInReferenceFrame(pointAt(0, 0, 100), local), northEastDown, model("a.glb")));
        render(display, date(0));

        ModelPrimitive model = onlyModel();
        // Compared by definition, since the primitive's frame need not be the same object as the
        // local frame.
        assertTrue(local.isSameDefinition(model.getReferenceFrame()));
        assertTurns(model, new Cartesian(1, 0, 0), new Cartesian(1, 0, 0));
        assertTurns(model, new Cartesian(0, 0, 1), new Cartesian(0, 0, 1));
    }

    private static Articulation articulation(String name, String transformation, GraphicsParameter<Double> value, URI uri) {
        Articulation articulation = new Articulation();
        articulation.setName(name);
        articulation.setTransformation(transformation);
        articulation.setValue(value);
        articulation.setUri(uri);
        return articulation;
    }

    private static double value(ModelPrimitive model, String articulation, String transformation) {
        // Reads the current value of one named transformation inside one named articulation of the
        // loaded model.
        return model.getArticulations().getByName(articulation).getByName(transformation).getCurrentValue();
    }

    @Test
    void articulationsReachTheirNamedTransformations() {
        ModelGraphics graphics = model("aircraft.glb");
        // The caller names the model by a URI of its own, equal to the model's.
        graphics.getArticulations().add(articulation("gear", "extend", constant(0.5), URI.create("aircraft.glb")));
        // Without a URI this articulation is applied to the platform's model.
        graphics.getArticulations().add(articulation("rudder", "yaw", changing(10.0, 20.0), null));
        // other.glb does not match the model's aircraft.glb, so the test expects the flap's angle
        // to keep 0.0.
        graphics.getArticulations().add(articulation("flap", "angle", constant(3.0), URI.create("other.glb")));
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        sceneWith(display, fixedModelAt(0, graphics));

        // At 50 s the rudder takes its first value, 10.
        render(display, date(50));
        ModelPrimitive model = onlyModel();
        assertEquals(0.5, value(model, "gear", "extend"));
        assertEquals(10.0, value(model, "rudder", "yaw"));
        assertEquals(0.0, value(model, "flap", "angle"));

        // At 150 s the rudder switches to 20, while the constant gear value stays 0.5.
        render(display, date(150));
        assertEquals(0.5, value(model, "gear", "extend"));
        assertEquals(20.0, value(model, "rudder", "yaw"));
    }

    @Test
    void modelIsShownOnlyWithinItsDistancesFromTheCamera() {
        ModelGraphics graphics = model("a.glb");
        // Shown only while the camera is between 100 m and 10 km from the model.
        graphics.getDisplayParameters().setMinimumDistance(constant(100.0));
        graphics.getDisplayParameters().setMaximumDistance(constant(10000.0));
        OrientedPlatform platform = fixedModelAt(0, graphics);
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        Camera camera = sceneWith(display, platform);

        // The camera is directly above the model at 5000 m height, so the distance is 5000 m,
        // inside the bounds.
        camera.setPosition(fixedPosition(0, 0, 5000));
        render(display, date(0));
        assertTrue(shown(platform));

        // 20,000 m is beyond the 10 km maximum.
        camera.setPosition(fixedPosition(0, 0, 20000));
        SceneManager.raiseRendering();
        assertFalse(shown(platform));

        // 50 m is below the 100 m minimum.
        camera.setPosition(fixedPosition(0, 0, 50));
        SceneManager.raiseRendering();
        assertFalse(shown(platform));
    }

    @Test
    void oneSidedAndTimeVaryingDistancesCullAtTheCurrentBounds() {
        ModelGraphics minimumOnly = model("a.glb");
        minimumOnly.getDisplayParameters().setMinimumDistance(constant(100.0));
        ModelGraphics varyingMaximum = model("b.glb");
        // The maximum is 1 m until 100 s and 1e8 m afterwards.
        varyingMaximum.getDisplayParameters().setMaximumDistance(changing(1.0, 1e8));
        // With a minimum only, any distance of at least 100 m shows this model.
        OrientedPlatform nearOnlyHidden = fixedModelAt(0, minimumOnly);
        // Placed at longitude 10, apart from the first model.
        OrientedPlatform growing = fixedModelAt(10, varyingMaximum);
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        // The camera stays at the Earth's centre, thousands of kilometres from both models.
        sceneWith(display, nearOnlyHidden, growing);

        // At 50 s the growing model's maximum is 1 m while the camera is thousands of kilometres
        // away, so only the minimum-only model is shown.
        render(display, date(50));
        assertTrue(shown(nearOnlyHidden));
        assertFalse(shown(growing));

        // At 150 s the 1e8 m maximum exceeds the distance from the Earth's centre to the surface,
        // so the model appears.
        render(display, date(150));
        assertTrue(shown(growing));
    }
}
