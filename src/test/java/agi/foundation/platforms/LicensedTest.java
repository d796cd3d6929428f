package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.CentralBody;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.geometry.PointCartographic;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

/**
 * Base of the tests that run behind the licence check: the one static licence call is replaced by
 * a Mockito static mock for the length of each test, and the renderer stand-in starts empty.
 */
public abstract class LicensedTest {
    protected static final CentralBody EARTH = CentralBodiesFacet.getFromContext().getEarth();

    private MockedStatic<ComponentLibrary> m_licence;

    @BeforeEach
    void mockLicence() {
        m_licence = Mockito.mockStatic(ComponentLibrary.class);
        m_licence.when(ComponentLibrary::getPlatformsGraphics).thenReturn(Mockito.mock(ComponentLibrary.ProductLicense.class));
        SceneManager.reset();
    }

    @AfterEach
    void closeLicence() {
        m_licence.close();
        SceneManager.reset();
    }

    /** A date the given number of seconds after J2000. */
    protected static JulianDate date(double secondsAfterJ2000) {
        return TimeConstants.J2000.addSeconds(secondsAfterJ2000);
    }

    /** A fixed point on the Earth, in degrees and metres. */
    protected static PointCartographic pointAt(double longitudeDegrees, double latitudeDegrees, double height) {
        return new PointCartographic(EARTH, cartographic(longitudeDegrees, latitudeDegrees, height));
    }

    protected static Cartographic cartographic(double longitudeDegrees, double latitudeDegrees, double height) {
        return new Cartographic(Math.toRadians(longitudeDegrees), Math.toRadians(latitudeDegrees), height);
    }

    /** The Earth-fixed position of a spot given in degrees and metres. */
    protected static Cartesian fixedPosition(double longitudeDegrees, double latitudeDegrees, double height) {
        return EARTH.getShape().cartographicToCartesian(cartographic(longitudeDegrees, latitudeDegrees, height));
    }

    /** A platform standing on the Earth at the given spot. */
    protected static Platform platformAt(String name, double longitudeDegrees, double latitudeDegrees, double height) {
        Platform platform = new Platform(name);
        platform.setLocationPoint(pointAt(longitudeDegrees, latitudeDegrees, height));
        return platform;
    }

    protected static <T> ConstantGraphicsParameter<T> constant(T value) {
        return new ConstantGraphicsParameter<T>(value);
    }

    /** The primitives of the given kind that the scene holds, in the order they were added. */
    protected static <T extends Primitive> List<T> primitives(Class<T> kind) {
        List<T> result = new ArrayList<T>();
        for (Primitive primitive : SceneManager.getPrimitives()) {
            if (kind.isInstance(primitive)) {
                result.add(kind.cast(primitive));
            }
        }
        return result;
    }
}
