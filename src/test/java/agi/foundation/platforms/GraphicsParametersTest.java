/*
 * Tests graphics parameters that drive marker graphics and text from time-varying sources: an
 * access-query parameter that switches a marker's display, a transform that maps a scalar to a
 * colour, and a formatter that joins a constant, an interval value and a scalar into text.
 * SecondsScalar supplies the time-varying value, and rising uses it as the distance of a point
 * that moves away from a site along a fixed vector. The marker tests update a
 * ServiceProviderDisplay at chosen seconds and read the first marker batch primitive back from the
 * scene; the formatter test evaluates its evaluator directly.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.Motion1;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.AxesNorthEastDown;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.Scalar;
import agi.foundation.geometry.ScalarEvaluator;
import agi.foundation.geometry.VectorFixed;
import agi.foundation.graphics.MarkerBatchPrimitive;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.platforms.internal.PointAlongVector;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;
import agi.foundation.time.TimeInterval1;
import agi.foundation.time.TimeIntervalCollection;
import agi.foundation.time.TimeIntervalCollection1;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
class GraphicsParametersTest extends LicensedTest {
    /** The caller's scalar: the number of seconds since J2000. */
    static final class SecondsScalar extends Scalar {
        SecondsScalar() {}

        /**
         * The class holds no settings of its own, so copying passes only through the base
         * constructor.
         */
        private SecondsScalar(SecondsScalar existing, CopyContext context) {
            super(existing, context);
        }

        @Override
        public Object clone(CopyContext context) {
            return new SecondsScalar(this, context);
        }

        @Override
        protected boolean checkForSameDefinition(Scalar other) {
            // Any two instances count as the same definition, since there are no settings that
            // could differ.
            return other instanceof SecondsScalar;
        }

        @Override
        public ScalarEvaluator getEvaluator(EvaluatorGroup group) {
            // Each call makes a new evaluator in the given group.
            return new SecondsEvaluator(group);
        }

        private static final class SecondsEvaluator extends ScalarEvaluator {
            SecondsEvaluator(EvaluatorGroup group) {
                super(group);
            }

            private SecondsEvaluator(SecondsEvaluator existing, CopyContext context) {
                super(existing, context);
            }

            @Override
            public Motion1<Double> evaluate(JulianDate date, int order) {
                // Whatever order is asked, only the value is filled in; date(150) gives 150.
                return new Motion1<Double>(TimeConstants.J2000.secondsDifference(date));
            }

            /**
             * Available at every date and reported as time-varying, so its value is read again on
             * each update.
             */
            @Override public boolean isAvailable(JulianDate date) { return true; }
            @Override public TimeIntervalCollection getAvailabilityIntervals(TimeIntervalCollection considered) { return considered; }
            @Override public boolean getIsTimeVarying() { return true; }
            @Override public boolean getIsThreadSafe() { return true; }
            @Override public Object clone(CopyContext context) { return new SecondsEvaluator(this, context); }
            @Override public void updateEvaluatorReferences(CopyContext context) {}
            @Override protected void dispose(boolean disposing) {}
        }
    }

    /** A point that rises from the site at one metre per second after J2000. */
    private static Point rising(Point site) {
        // The vector (0, 0, -1) in north-east-down axes at the site points up, and the scalar
        // parameter gives the distance along it.
        return new PointAlongVector(site, new VectorFixed(new AxesNorthEastDown(EARTH, site), new Cartesian(0, 0, -1)),
                new ScalarGraphicsParameter(new SecondsScalar()));
    }

    private static List<Cartesian> markerPositionsAt(ServiceProviderDisplay display, double seconds) {
        display.update(date(seconds));
        // Only the first marker batch is read, so update must have made one; at 50 s one exists
        // but its position list is empty.
        return primitives(MarkerBatchPrimitive.class).get(0).getPositions();
    }

    @Test
    void accessParameterShowsAMovingMarkerOnlyWhileAccessExists() {
        MarkerGraphics graphics = MarkerVisualizerTest.markerGraphics(Color.RED);
        // Access exists from 100 to 200 s, and the assertions below show the marker only inside
        // that interval.
        graphics.getDisplayParameters().setDisplay(new AccessQueryGraphicsParameter<Boolean>(
                new IntervalAccessQuery(date(100), date(200)), true, false, false));
        Platform platform = new Platform("moving");
        platform.setLocationPoint(rising(pointAt(10, 20, 0)));
        platform.getExtensions().add(new MarkerGraphicsExtension(graphics));
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(platform);

        assertEquals(Collections.emptyList(), markerPositionsAt(display, 50));
        // The marker batch draws in the point's own frame: origin at the site, Z along the vector.
        assertEquals(Collections.singletonList(new Cartesian(0, 0, 150)), markerPositionsAt(display, 150));
        // After access ends the batch is empty again.
        assertEquals(Collections.emptyList(), markerPositionsAt(display, 250));
    }

    @Test
    void transformTurnsAScalarIntoAMarkerColour() {
        MarkerGraphics graphics = MarkerVisualizerTest.markerGraphics(Color.RED);
        graphics.setColor(new GraphicsParameterTransform<Double, Color>(new ScalarGraphicsParameter(new SecondsScalar()),
                seconds -> new Color(seconds.intValue(), 0, 255 - seconds.intValue())));
        Platform platform = platformAt("coloured", 10, 20, 0);
        platform.getExtensions().add(new MarkerGraphicsExtension(graphics));
        ServiceProviderDisplay display = new ServiceProviderDisplay();
        display.getServiceProviders().add(platform);

        display.update(date(100));
        MarkerBatchPrimitive batch = primitives(MarkerBatchPrimitive.class).get(0);
        assertEquals(Collections.singletonList(new Color(100, 0, 155)), batch.getOptionalParameters().getColors());
        display.update(date(200));
        // The batch fetched at 100 s is read again, so the colour change is made on the same
        // primitive.
        assertEquals(Collections.singletonList(new Color(200, 0, 55)), batch.getOptionalParameters().getColors());
    }

    @Test
    void formatterTextFollowsATimeVaryingArgument() {
        TimeIntervalCollection1<String> phases = new TimeIntervalCollection1<String>();
        phases.add(new TimeInterval1<String>(date(0), date(100), "ascent"));
        // "ascent" covers 0 to 100 s and "coast" 101 to 200 s; the time between 100 and 101 s has
        // no value.
        phases.add(new TimeInterval1<String>(date(101), date(200), "coast"));
        // The arguments fill the placeholders in order, and %.0f prints the seconds with no
        // decimal places.
        GraphicsParameterFormatter formatter = new GraphicsParameterFormatter("%s: %s, %.0f s",
                constant("probe"), new TimeIntervalGraphicsParameter<String>(phases), new ScalarGraphicsParameter(new SecondsScalar()));

        Evaluator<String> evaluator = formatter.getEvaluator(new EvaluatorGroup());

        assertTrue(evaluator.getIsTimeVarying());
        // At 50 s the constant gives "probe", the first interval gives "ascent" and the scalar
        // gives 50.
        assertEquals("probe: ascent, 50 s", evaluator.evaluate(date(50)));
        assertEquals("probe: coast, 150 s", evaluator.evaluate(date(150)));
    }
}
