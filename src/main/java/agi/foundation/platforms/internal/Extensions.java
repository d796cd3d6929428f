/*
 * Static helpers for graphics-parameter code. They build evaluators while tolerating null, decide
 * whether values need updating or agree with each other, and fill arrays with one value. They also
 * return point, vector or axes evaluators expressed in a single frame or set of axes, the one
 * reported by the first defined-in interval.
 */
package agi.foundation.platforms.internal;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.compatibility.DimensionF;
import agi.foundation.compatibility.PointF;
import agi.foundation.compatibility.PrimitiveHelper;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesEvaluator;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.Vector;
import agi.foundation.geometry.VectorEvaluator;
import agi.foundation.graphics.advanced.Origin;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.infrastructure.IIsTimeVarying;
import agi.foundation.platforms.advanced.GraphicsParameter;
import agi.foundation.time.TimeInterval1;

import java.awt.Color;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Deprecated
@Internal public final class Extensions
{
    private Extensions()
    {
    }

    public static <T> Evaluator<T> getEvaluator(GraphicsParameter<T> parameter, @Nonnull EvaluatorGroup evaluatorGroup)
    {
        // A null parameter yields a null evaluator instead of an exception, so optional parameters
        // can be passed in directly.
        return parameter == null ? null : parameter.getEvaluator(evaluatorGroup);
    }

    @Deprecated
    @Internal
    public static boolean shouldUpdate(@Nullable IIsTimeVarying value, boolean updateAllValues)
    {
        // A constant value updates only in the pass that sets all values, a time-varying one only
        // in the later passes, so nothing time-varying is evaluated at that pass's arbitrary date.
        // A null value never updates.
        return value != null && value.getIsTimeVarying() != updateAllValues;
    }

    public static <T> boolean areBothStaticOrTimeVarying(Evaluator<T> one, Evaluator<T> two)
    {
        // True when both are null, or when both are non-null and agree on getIsTimeVarying; a null
        // paired with a non-null evaluator gives false.
        return one == null && two == null || one != null && two != null && one.getIsTimeVarying() == two.getIsTimeVarying();
    }

    public static <T> boolean areAllValuesTheSame(@Nonnull T[] arr)
    {
        // Compares each element with the first, so empty and one-element arrays give true;
        // elements after the first must be non-null because equals is called on them.
        for(int i = 1; i < arr.length; ++i) {
            if(!arr[i].equals(arr[0])) {
                return false;
            }
        }

        return true;
    }

    public static boolean areAllValuesTheSame(@Nonnull double[] arr)
    {
        for(int i = 1; i < arr.length; ++i) {
            // Same check as the generic overload, with each double compared through
            // PrimitiveHelper.equals instead of ==.
            if(!PrimitiveHelper.equals(arr[i], arr[0])) {
                return false;
            }
        }

        return true;
    }

    @Nonnull
    public static Color[] createArray(@Nonnull Color value, int arrayLength)
    {
        // Every slot holds the same reference to value, not a copy; a zero length gives an empty
        // array and a negative length throws NegativeArraySizeException.
        Color[] result = new Color[arrayLength];

        for(int i = 0; i < arrayLength; ++i) {
            result[i] = value;
        }

        return result;
    }

    @Nonnull
    public static Cartesian[] createArray(@Nonnull Cartesian value, int arrayLength)
    {
        Cartesian[] result = new Cartesian[arrayLength];

        for(int i = 0; i < arrayLength; ++i) {
            result[i] = value;
        }

        return result;
    }

    @Nonnull
    public static Origin[] createArray(@Nonnull Origin value, int arrayLength)
    {
        Origin[] result = new Origin[arrayLength];

        for(int i = 0; i < arrayLength; ++i) {
            result[i] = value;
        }

        return result;
    }

    @Nonnull
    public static PointF[] createArray(@Nonnull PointF value, int arrayLength)
    {
        PointF[] result = new PointF[arrayLength];

        for(int i = 0; i < arrayLength; ++i) {
            result[i] = value;
        }

        return result;
    }

    @Nonnull
    public static DimensionF[] createArray(@Nonnull DimensionF value, int arrayLength)
    {
        DimensionF[] result = new DimensionF[arrayLength];

        for(int i = 0; i < arrayLength; ++i) {
            result[i] = value;
        }

        return result;
    }

    @Nonnull
    public static Texture2D[] createArray(Texture2D value, int arrayLength)
    {
        Texture2D[] result = new Texture2D[arrayLength];

        for(int i = 0; i < arrayLength; ++i) {
            result[i] = value;
        }

        return result;
    }

    @Nonnull
    public static double[] createArray(double value, int arrayLength)
    {
        double[] result = new double[arrayLength];

        for(int i = 0; i < arrayLength; ++i) {
            result[i] = value;
        }

        return result;
    }

    @Nonnull
    public static String[] createArray(String value, int arrayLength)
    {
        String[] result = new String[arrayLength];

        for(int i = 0; i < arrayLength; ++i) {
            result[i] = value;
        }

        return result;
    }

    @Nonnull
    public static PointEvaluator observePointInFirstFrame(@Nonnull Point point, @Nonnull EvaluatorGroup evaluatorGroup)
    {
        PointEvaluator evaluator = point.getEvaluator(evaluatorGroup);
        // Searches the defined-in intervals for a frame whose definition differs from the first
        // interval's, and the first interval matches itself. With frames A, A, B, the third
        // interval differs, so the evaluator is replaced by one that observes the point in A
        // throughout and the loop stops. With no intervals the body never runs and the original
        // evaluator is returned.
        Iterator<TimeInterval1<ReferenceFrame>> iterator = evaluator.getDefinedInIntervals().iterator();

        while(iterator.hasNext()) {
            TimeInterval1<ReferenceFrame> interval = iterator.next();
            if(!evaluator.getDefinedInIntervals().get(0).getData().isSameDefinition(interval.getData())) {
                // The first interval's frame is read from the original evaluator before the
                // variable is reassigned.
                evaluator = GeometryTransformer.observePoint(point, evaluator.getDefinedInIntervals().get(0).getData(), evaluatorGroup);
                break;
            }
        }

        return evaluator;
    }

    @Nonnull
    public static VectorEvaluator observeVectorInFirstFrame(@Nonnull Vector vector, @Nonnull EvaluatorGroup evaluatorGroup)
    {
        VectorEvaluator evaluator = vector.getEvaluator(evaluatorGroup);
        // Same search as observePointInFirstFrame, run over axes, with
        // GeometryTransformer.observeVector expressing the vector in the first interval's axes.
        Iterator<TimeInterval1<Axes>> iterator = evaluator.getDefinedInIntervals().iterator();

        while(iterator.hasNext()) {
            TimeInterval1<Axes> interval = iterator.next();
            if(!evaluator.getDefinedInIntervals().get(0).getData().isSameDefinition(interval.getData())) {
                evaluator = GeometryTransformer.observeVector(vector, evaluator.getDefinedInIntervals().get(0).getData(), evaluatorGroup);
                break;
            }
        }

        return evaluator;
    }

    @Nonnull
    public static AxesEvaluator observeAxesInFirstAxes(@Nonnull Axes axes, @Nonnull EvaluatorGroup evaluatorGroup)
    {
        AxesEvaluator evaluator = axes.getEvaluator(evaluatorGroup);
        // Same search again; when the axes differ, the replacement comes from
        // getAxesTransformation between the first interval's axes and the given axes.
        Iterator<TimeInterval1<Axes>> iterator = evaluator.getDefinedInIntervals().iterator();

        while(iterator.hasNext()) {
            TimeInterval1<Axes> interval = iterator.next();
            if(!evaluator.getDefinedInIntervals().get(0).getData().isSameDefinition(interval.getData())) {
                evaluator = GeometryTransformer.getAxesTransformation(evaluator.getDefinedInIntervals().get(0).getData(), axes, evaluatorGroup);
                break;
            }
        }

        return evaluator;
    }
}
