// Replacement for the core toolkit: triangulates an ellipsoid centred on the origin.
package agi.foundation.geometry.discrete;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;

import javax.annotation.Nonnull;

/**
 * Triangulates an ellipsoid with semi-axes along X, Y, Z: a slices-and-stacks mesh with poles on
 * ±Z, normals (x/a², y/b², z/c²) normalized, counter-clockwise seen from outside. The outline is the
 * three principal ellipses. Zero radii give a flat but valid mesh.
 */
public final class EllipsoidTriangulator
{
    private static final int STACKS = 16;
    private static final int SLICES = 32;

    private EllipsoidTriangulator()
    {
    }

    /**
     * Computes the mesh.
     * @param radii The semi-axis lengths along X, Y and Z.
     * @return The closed mesh.
     */
    @Nonnull
    public static SolidTriangulatorResult compute(@Nonnull Cartesian radii)
    {
        if (radii == null)
            throw new ArgumentNullException("radii");
        double a = Math.abs(radii.getX());
        double b = Math.abs(radii.getY());
        double c = Math.abs(radii.getZ());
        int rings = STACKS - 1;
        int count = 2 + rings * SLICES;
        Cartesian[] positions = new Cartesian[count];
        Cartesian[] normals = new Cartesian[count];
        int south = count - 1;
        positions[0] = new Cartesian(0, 0, c);
        normals[0] = new Cartesian(0, 0, 1);
        positions[south] = new Cartesian(0, 0, -c);
        normals[south] = new Cartesian(0, 0, -1);
        for (int i = 1; i <= rings; ++i)
        {
            double theta = Math.PI * i / STACKS;
            for (int j = 0; j < SLICES; ++j)
            {
                double phi = 2.0 * Math.PI * j / SLICES;
                double dx = Math.sin(theta) * Math.cos(phi);
                double dy = Math.sin(theta) * Math.sin(phi);
                double dz = Math.cos(theta);
                int index = vertex(i, j);
                positions[index] = new Cartesian(a * dx, b * dy, c * dz);
                // (x/a², y/b², z/c²) scaled by abc, which stays finite for zero radii.
                Cartesian n = new Cartesian(dx * b * c, dy * a * c, dz * a * b);
                double length = n.getMagnitude();
                normals[index] = length > 0.0 ? n.divide(length) : new Cartesian(dx, dy, dz);
            }
        }

        int[] indices = new int[3 * (2 * SLICES + 2 * SLICES * (rings - 1))];
        int k = 0;
        for (int j = 0; j < SLICES; ++j)
        {
            int next = (j + 1) % SLICES;
            indices[k++] = 0;
            indices[k++] = vertex(1, j);
            indices[k++] = vertex(1, next);
            for (int i = 1; i < rings; ++i)
            {
                int upper = vertex(i, j);
                int upperNext = vertex(i, next);
                int lower = vertex(i + 1, j);
                int lowerNext = vertex(i + 1, next);
                indices[k++] = upper;
                indices[k++] = lower;
                indices[k++] = lowerNext;
                indices[k++] = upper;
                indices[k++] = lowerNext;
                indices[k++] = upperNext;
            }
            indices[k++] = south;
            indices[k++] = vertex(rings, next);
            indices[k++] = vertex(rings, j);
        }

        // Equator ring, then the meridians at phi = 0/180 and 90/270 degrees.
        int[] outline = new int[2 * SLICES + 8 * STACKS];
        int o = 0;
        for (int j = 0; j < SLICES; ++j)
        {
            outline[o++] = vertex(STACKS / 2, j);
            outline[o++] = vertex(STACKS / 2, (j + 1) % SLICES);
        }
        for (int m = 0; m < 2; ++m)
        {
            int[] column = { m * SLICES / 4, m * SLICES / 4 + SLICES / 2 };
            for (int side = 0; side < 2; ++side)
            {
                int previous = 0;
                for (int i = 1; i <= STACKS; ++i)
                {
                    int current = i == STACKS ? south : vertex(i, column[side]);
                    outline[o++] = previous;
                    outline[o++] = current;
                    previous = current;
                }
            }
        }
        return new SolidTriangulatorResult(positions, normals, indices, WindingOrder.COUNTER_CLOCKWISE, outline, true);
    }

    private static int vertex(int ring, int slice)
    {
        return 1 + (ring - 1) * SLICES + slice;
    }
}
