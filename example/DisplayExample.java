/*
 * Builds three platforms and a link, hands them to a ServiceProviderDisplay, and prints the
 * primitives the display put into the SceneManager at two times. platform() attaches marker, text
 * and point graphics to each Platform as extensions, and Link exposes its line graphics through
 * getService, so all drawing is found through the providers' services. run() updates the display
 * at each date, lists each primitive through describe() and remembers the marker batch. It then
 * turns a pick of one batch item back into its provider. The try-with-resources block disposes the
 * display before the final count of remaining primitives is printed.
 */
import agi.foundation.IServiceProvider;
import agi.foundation.LicenseException;
import agi.foundation.access.ILinkService;
import agi.foundation.celestial.CentralBodiesFacet;
import agi.foundation.celestial.CentralBody;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.geometry.PointCartographic;
import agi.foundation.graphics.BatchPrimitiveIndex;
import agi.foundation.graphics.MarkerBatchPrimitive;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PointBatchPrimitive;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.TextBatchPrimitive;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.platforms.ConstantGraphicsParameter;
import agi.foundation.platforms.LineGraphics;
import agi.foundation.platforms.LinkGraphicsExtension;
import agi.foundation.platforms.MarkerGraphics;
import agi.foundation.platforms.MarkerGraphicsExtension;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.PointGraphics;
import agi.foundation.platforms.PointGraphicsExtension;
import agi.foundation.platforms.ServiceProviderDisplay;
import agi.foundation.platforms.TextGraphics;
import agi.foundation.platforms.TextGraphicsExtension;
import agi.foundation.platforms.TimeIntervalGraphicsParameter;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;
import agi.foundation.time.TimeInterval1;
import agi.foundation.time.TimeIntervalCollection1;

import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;
import java.util.List;

/**
 * Three platforms on the Earth with markers, texts and points, a link between two of them, shown
 * by a ServiceProviderDisplay at two dates; then one marker is picked and the display disposed.
 * Without a licence it stops at the first library constructor, prints the refusal and exits with 1.
 */
public class DisplayExample {
    /**
     * Fetched once from the current context's central bodies. Every platform position and the
     * conversion back to longitude and latitude in describe() use it.
     */
    static final CentralBody EARTH = CentralBodiesFacet.getFromContext().getEarth();

    /** The example's own link: a caller hands the library the two ends and the link's graphics. */
    static final class Link implements ILinkService, IServiceProvider {
        /**
         * The two ends as given to the constructor; the getters return them unchanged.
         */
        final IServiceProvider m_transmitter, m_receiver;
        final LinkGraphicsExtension m_graphics;

        Link(IServiceProvider transmitter, IServiceProvider receiver, LineGraphics graphics) {
            m_transmitter = transmitter;
            m_receiver = receiver;
            // The line graphics are wrapped once here, so getService hands out the same extension
            // object on every call.
            m_graphics = new LinkGraphicsExtension(graphics);
        }

        public IServiceProvider getTransmitter() { return m_transmitter; }

        public IServiceProvider getReceiver() { return m_receiver; }

        @Override
        public Object getService(Class<?> serviceType) {
            // Answers with the graphics extension for any type it is an instance of, such as
            // LinkGraphicsExtension itself or one of its supertypes, and with null for every other
            // type.
            return serviceType.isInstance(m_graphics) ? m_graphics : null;
        }
    }

    /**
     * Wraps a fixed value as a graphics parameter, so the value is the same at every time. Every
     * setting here uses it except the ship's label.
     */
    static <T> ConstantGraphicsParameter<T> constant(T value) {
        return new ConstantGraphicsParameter<T>(value);
    }

    /** A platform at a spot given in degrees and metres, with a marker, a text and a point. */
    static Platform platform(String name, double lon, double lat, double height, Color color, GraphicsParameter<String> label) {
        Platform platform = new Platform(name);
        // Longitude and latitude arrive in degrees and are converted to radians for Cartographic,
        // whose order is longitude, latitude, height; the station's -75.6° becomes about -1.3195
        // rad.
        platform.setLocationPoint(new PointCartographic(EARTH, new Cartographic(Math.toRadians(lon), Math.toRadians(lat), height)));
        MarkerGraphics marker = new MarkerGraphics();
        // Each call loads its own Texture2D from the path "marker.png". Each graphics object is
        // wrapped in its matching extension and added to the platform, which is how the display
        // finds it.
        marker.setTexture(constant(new Texture2D("marker.png")));
        marker.setColor(constant(color));
        platform.getExtensions().add(new MarkerGraphicsExtension(marker));
        TextGraphics text = new TextGraphics();
        text.setText(label);
        text.setFont(constant(new Font("Dialog", Font.PLAIN, 12)));
        text.setColor(constant(color));
        platform.getExtensions().add(new TextGraphicsExtension(text));
        PointGraphics point = new PointGraphics();
        point.setColor(constant(color));
        point.setPixelSize(constant(6f));
        platform.getExtensions().add(new PointGraphicsExtension(point));
        return platform;
    }

    public static void main(String[] args) {
        // Only a LicenseException is turned into a message and exit code; any other exception from
        // run() propagates out of main.
        try {
            run();
        } catch (LicenseException e) {
            System.err.println("Licence check refused: " + e.getMessage());
            System.exit(1);
        }
    }

    static void run() {
        // The ship's label changes a minute after the start.
        JulianDate start = TimeConstants.J2000;
        // Two intervals: "in port" from the start to 60 s, and "under way" from 61 s to one day
        // after. The updates at 0 s and 120 s therefore fall in the first and second interval.
        TimeIntervalCollection1<String> shipText = new TimeIntervalCollection1<String>();
        shipText.add(new TimeInterval1<String>(start, start.addSeconds(60), "Ship: in port"));
        shipText.add(new TimeInterval1<String>(start.addSeconds(61), start.addDays(1), "Ship: under way"));
        // Heights are in metres: the station and ship sit on the ellipsoid, and the aircraft is
        // 9000 m above it.
        Platform station = platform("Station", -75.6, 40.0, 0, Color.GREEN, constant("Station"));
        Platform ship = platform("Ship", -70.0, 38.0, 0, Color.CYAN, new TimeIntervalGraphicsParameter<String>(shipText));
        Platform aircraft = platform("Aircraft", -72.0, 41.0, 9000, Color.ORANGE, constant("Aircraft"));

        LineGraphics line = new LineGraphics();
        line.setColor(constant(Color.YELLOW));
        line.setWidth(constant(2f));

        // Closing the display at the end of this block disposes it, so the count printed after the
        // block shows what disposal left in the SceneManager.
        try (ServiceProviderDisplay display = new ServiceProviderDisplay()) {
            // The link joins the station to the aircraft, and the ship has no link. Both ends are
            // also providers in their own right, so their graphics are drawn as well.
            display.getServiceProviders().addAll(Arrays.asList(station, ship, aircraft, new Link(station, aircraft, line)));
            // The first update applies the providers by itself; later changes need applyChanges().
            MarkerBatchPrimitive markers = null;
            // The second date, 120 s after the start, falls in the ship's second label interval,
            // so its text differs between the two listings.
            for (JulianDate date : Arrays.asList(start, start.addSeconds(120))) {
                display.update(date);
                // secondsDifference measures from start to date, giving 0 and then 120.
                System.out.println("Scene at " + start.secondsDifference(date) + " s after J2000:");
                // The whole scene is listed after each update. markers keeps the last
                // MarkerBatchPrimitive seen and stays null if none appears.
                for (Primitive primitive : SceneManager.getPrimitives()) {
                    describe(primitive);
                    markers = primitive instanceof MarkerBatchPrimitive ? (MarkerBatchPrimitive) primitive : markers;
                }
            }

            // A pick of the marker batch's second item (in the renderer this comes from a click).
            PickResult hit = new PickResult(Arrays.asList(new BatchPrimitiveIndex(markers, 1)));
            // pick maps the batch index back to the providers drawn there. The cast to Platform
            // holds because only platforms carry marker graphics in this program.
            for (IServiceProvider picked : display.pick(hit)) {
                System.out.println("Picked marker 1: " + ((Platform) picked).getName());
            }
        }
        System.out.println("Disposed; primitives left in the scene: " + SceneManager.getPrimitives().size());
    }

    /**
     * Gathers per-item positions and, where the primitive type has them, per-item colours and
     * texts, then prints one line per position. A primitive of any other type gets an empty
     * position list and prints only its class name.
     */
    static void describe(Primitive primitive) {
        List<Cartesian> positions;
        List<Color> colors = null;
        List<String> texts = null;
        if (primitive instanceof MarkerBatchPrimitive) {
            positions = ((MarkerBatchPrimitive) primitive).getPositions();
            colors = ((MarkerBatchPrimitive) primitive).getOptionalParameters().getColors();
        } else if (primitive instanceof TextBatchPrimitive) {
            positions = ((TextBatchPrimitive) primitive).getPositions();
            texts = ((TextBatchPrimitive) primitive).getText();
            colors = ((TextBatchPrimitive) primitive).getOptionalParameters().getColors();
        } else if (primitive instanceof PointBatchPrimitive) {
            positions = ((PointBatchPrimitive) primitive).getPositions();
            colors = ((PointBatchPrimitive) primitive).getColors();
        } else if (primitive instanceof PolylinePrimitive) {
            positions = ((PolylinePrimitive) primitive).getPositions();
            colors = ((PolylinePrimitive) primitive).getColors();
        } else {
            positions = List.of();
        }
        System.out.println("  " + primitive.getClass().getSimpleName());
        for (int i = 0; i < positions.size(); i++) {
            // Each Cartesian is taken as a point on the Earth's shape and turned back into
            // longitude, latitude and height for printing.
            Cartographic at = EARTH.getShape().cartesianToCartographic(positions.get(i));
            // A missing or empty colour list falls back to the primitive's single colour.
            // Otherwise the i-th colour is taken, which assumes the list is as long as the
            // positions.
            Color color = colors == null || colors.isEmpty() ? primitive.getColor() : colors.get(i);
            // The mask 0xffffff drops the alpha byte of getRGB, so Color.GREEN (0xff00ff00) prints
            // as #00ff00. Heights are rounded to whole metres, and texts appear only for text
            // batches.
            System.out.printf("    lon %.2f lat %.2f h %d m, colour #%06x%s%n",
                Math.toDegrees(at.getLongitude()), Math.toDegrees(at.getLatitude()), Math.round(at.getHeight()),
                color.getRGB() & 0xffffff, texts == null ? "" : ", text \"" + texts.get(i) + "\"");
        }
    }
}
