// Replacement for the core toolkit: array helpers.
package agi.foundation.compatibility;

import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Helpers for arrays.
 */
public final class ArrayHelper {
    private ArrayHelper() {}

    /**
     * Gets a fixed-size list view of an array, in array order.
     *
     * @param array The array.
     * @param <T> The element type.
     * @return The list.
     */
    @Nonnull
    public static <T> List<T> arrayAsList(@Nonnull T[] array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        return Arrays.asList(array);
    }

    /**
     * Gets a read-only list view of an int array, in array order.
     *
     * @param array The array.
     * @return The list.
     */
    @Nonnull
    public static List<Integer> arrayAsList(@Nonnull final int[] array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        return new AbstractList<Integer>() {
            @Override
            public Integer get(int index) {
                return array[index];
            }

            @Override
            public int size() {
                return array.length;
            }
        };
    }

    /**
     * Gets a read-only list view of a double array, in array order.
     *
     * @param array The array.
     * @return The list.
     */
    @Nonnull
    public static List<Double> arrayAsList(@Nonnull final double[] array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        return new AbstractList<Double>() {
            @Override
            public Double get(int index) {
                return array[index];
            }

            @Override
            public int size() {
                return array.length;
            }
        };
    }

    /**
     * Replaces {@code arrayHolder[0]} with an array of a new size that keeps the first elements;
     * new slots are null.
     *
     * @param arrayHolder A one-element holder of the array (the array may be null).
     * @param newSize The new size.
     * @param <T> The element type.
     */
    @SuppressWarnings("unchecked")
    public static <T> void resize(@Nonnull T[][] arrayHolder, int newSize) {
        if (arrayHolder == null) {
            throw new ArgumentNullException("arrayHolder");
        }
        T[] old = arrayHolder[0];
        if (old == null) {
            Class<?> componentType = arrayHolder.getClass().getComponentType().getComponentType();
            arrayHolder[0] = (T[]) Array.newInstance(componentType, newSize);
        } else {
            arrayHolder[0] = Arrays.copyOf(old, newSize);
        }
    }

    /**
     * Replaces {@code arrayHolder[0]} with an array of a new size that keeps the first elements;
     * new slots are 0.
     *
     * @param arrayHolder A one-element holder of the array (the array may be null).
     * @param newSize The new size.
     */
    public static void resize(@Nonnull double[][] arrayHolder, int newSize) {
        if (arrayHolder == null) {
            throw new ArgumentNullException("arrayHolder");
        }
        double[] old = arrayHolder[0];
        arrayHolder[0] = old == null ? new double[newSize] : Arrays.copyOf(old, newSize);
    }
}
