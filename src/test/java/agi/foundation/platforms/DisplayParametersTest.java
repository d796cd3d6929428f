/*
 * Tests how DisplayParameters become display conditions on the primitives a ServiceProviderDisplay
 * builds. A vector arrow's solid shows the order and values of the composite condition and its
 * time-varying flag. Three markers show that equal parameters share one batch and unequal ones get
 * another. DisplayParametersHelper instances built from equal parameters compare and hash alike.
 * The last test checks cloning and freezing of a MarkerGraphicsExtension.
 */
package agi.foundation.platforms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agi.foundation.EvaluatorGroup;
import agi.foundation.ObjectFrozenException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.AxesNorthEastDown;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.VectorFixed;
import agi.foundation.graphics.CompositeDisplayCondition;
import agi.foundation.graphics.ConstantDisplayCondition;
import agi.foundation.graphics.DistanceDisplayCondition;
import agi.foundation.graphics.MarkerBatchPrimitive;
import agi.foundation.graphics.PixelSizeDisplayCondition;
import agi.foundation.graphics.Scene;
import agi.foundation.graphics.SceneDisplayCondition;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.graphics.advanced.MarkerBatchUnit;
import agi.foundation.infrastructure.CopyContext;
import agi.foundation.platforms.advanced.DisplayConditionType;
import agi.foundation.platforms.advanced.DisplayParametersHelper;
import agi.foundation.time.TimeInterval1;
import agi.foundation.time.TimeIntervalCollection1;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class DisplayParametersTest extends LicensedTest {
    /**
     * Parameters with only a constant minimum and maximum distance set.
     */
    private static DisplayParameters distanceRange(double minimum, double maximum) {
        DisplayParameters parameters = new DisplayParameters();
        parameters.setMinimumDistance(constant(minimum));
        parameters.setMaximumDistance(constant(maximum));
        return parameters;
    }

    @Test
    void eachDisplayParameterReachesItsConditionOnTheSolids() {
        Scene shown = new Scene();
        // The flag is true from 0 to 100 and false from 101 to 200; the updates at 50 and 150
        // sample one of each.
        TimeIntervalCollection1<Boolean> display = new TimeIntervalCollection1<Boolean>();
        display.add(new TimeInterval1<Boolean>(date(0), date(100), true));
        display.add(new TimeInterval1<Boolean>(date(101), date(200), false));
        DisplayParameters parameters = distanceRange(10, 5000);
        parameters.setDisplay(new TimeIntervalGraphicsParameter<Boolean>(display));
        parameters.setMinimumPixelSize(constant(2));
        parameters.setMaximumPixelSize(constant(300));
        // The cast makes constant() build a parameter of Iterable<Scene> rather than of
        // List<Scene>.
        parameters.setScenes(constant((Iterable<Scene>) Collections.singletonList(shown)));
        VectorGraphics arrow = new VectorGraphics();
        arrow.setLength(constant(10.0));
        arrow.setWidth(constant(2.0));
        arrow.setSolid(new SolidGraphics());
        arrow.getSolid().setDisplayParameters(parameters);
        Point site = pointAt(10, 20, 0);
        ServiceProviderDisplay viewer = new ServiceProviderDisplay();
        // The vector is fixed in north-east-down axes at the site, so (0, 0, -1) points straight
        // up.
        viewer.getServiceProviders().add(new GraphicalVector(
                new VectorFixed(new AxesNorthEastDown(EARTH, site), new Cartesian(0, 0, -1)), site, arrow));

        viewer.update(date(50));
        List<SolidPrimitive> solids = primitives(SolidPrimitive.class);
        // The arrow gives two solids, and both carry one shared composite condition.
        assertEquals(2, solids.size());
        CompositeDisplayCondition condition = (CompositeDisplayCondition) solids.get(0).getDisplayCondition();
        assertSame(condition, solids.get(1).getDisplayCondition());
        // The four parts come in a fixed order: display flag, scenes, pixel size, distance.
        assertEquals(4, condition.size());
        ConstantDisplayCondition flag = (ConstantDisplayCondition) condition.getConditions().get(0);
        assertTrue(flag.getDisplay());
        SceneDisplayCondition scenes = (SceneDisplayCondition) condition.getConditions().get(1);
        assertTrue(scenes.getDisplayInScene(shown));
        // The scene condition shows the solids only in the listed scene; a new Scene is hidden.
        assertFalse(scenes.getDisplayInScene(new Scene()));
        PixelSizeDisplayCondition pixels = (PixelSizeDisplayCondition) condition.getConditions().get(2);
        assertEquals(2, pixels.getMinimumPixelSize());
        assertEquals(300, pixels.getMaximumPixelSize());
        DistanceDisplayCondition distance = (DistanceDisplayCondition) condition.getConditions().get(3);
        assertEquals(10, distance.getMinimumDistance());
        assertEquals(5000, distance.getMaximumDistance());

        // At 150 the same flag object turns false, so the condition is updated rather than
        // rebuilt.
        viewer.update(date(150));
        assertFalse(flag.getDisplay());
    }

    @Test
    void markersBuiltAlikeShareABatchAndTheirDisplayHelpersCompareAndHashAlike() {
        ServiceProviderDisplay viewer = new ServiceProviderDisplay();
        // The first two markers match in every setting but position; the third differs only in its
        // maximum distance.
        double[] maximumDistances = { 1000, 1000, 2000 };
        for (int i = 0; i < maximumDistances.length; ++i) {
            MarkerGraphics graphics = MarkerVisualizerTest.markerGraphics(Color.RED);
            graphics.setSizeUnit(constant(MarkerBatchUnit.METERS));
            graphics.setDisplayParameters(distanceRange(10, maximumDistances[i]));
            Platform platform = platformAt("platform " + i, 10 * i, 20, 0);
            platform.getExtensions().add(new MarkerGraphicsExtension(graphics));
            viewer.getServiceProviders().add(platform);
        }

        viewer.update(date(0));
        List<MarkerBatchPrimitive> batches = primitives(MarkerBatchPrimitive.class);
        // The two equal markers join one batch of two positions, and the 2000 m marker gets a
        // batch of its own. Each batch holds its maximum distance in a per-marker distance
        // condition.
        assertEquals(2, batches.size());
        assertEquals(2, batches.get(0).getPositions().size());
        assertEquals(1000, batches.get(0).getDistanceDisplayConditionPerMarker().getMaximumDistance());
        assertEquals(2000, batches.get(1).getDistanceDisplayConditionPerMarker().getMaximumDistance());

        EvaluatorGroup group = new EvaluatorGroup();
        // Helpers built from two separate but equal DisplayParameters compare the same and hash
        // alike, and so do two helpers built with null parameters.
        DisplayParametersHelper one = new DisplayParametersHelper(distanceRange(10, 1000), group, DisplayConditionType.BATCH);
        DisplayParametersHelper alike = new DisplayParametersHelper(distanceRange(10, 1000), group, DisplayConditionType.BATCH);
        assertTrue(one.isSameDefinition(alike));
        assertEquals(one.getDefinitionHashCode(), alike.getDefinitionHashCode());
        DisplayParametersHelper none = new DisplayParametersHelper(null, group, DisplayConditionType.COMPOSITE);
        assertTrue(none.isSameDefinition(new DisplayParametersHelper(null, group, DisplayConditionType.COMPOSITE)));
        assertEquals(new DisplayParametersHelper(null, group, DisplayConditionType.COMPOSITE).getDefinitionHashCode(), none.getDefinitionHashCode());
    }

    @Test
    void aCloneComparesTheSameAndAFrozenExtensionRefusesASetter() {
        MarkerGraphicsExtension extension = new MarkerGraphicsExtension(MarkerVisualizerTest.markerGraphics(Color.RED));

        // A clone of the extension has the same definition and hash as its source.
        MarkerGraphicsExtension clone = (MarkerGraphicsExtension) extension.clone(new CopyContext());
        assertTrue(clone.isSameDefinition(extension));
        assertEquals(extension.getDefinitionHashCode(), clone.getDefinitionHashCode());

        // Freezing makes the extension's setters throw ObjectFrozenException, while the clone
        // stays unfrozen. Changing the clone's marker graphics then makes the two differ.
        extension.freeze();
        assertThrows(ObjectFrozenException.class, () -> extension.setMarkerGraphics(new MarkerGraphics()));
        clone.setMarkerGraphics(new MarkerGraphics());
        assertFalse(clone.isSameDefinition(extension));
    }
}
