// Replacement for the core toolkit: triangulates an axis-aligned box centred on the origin.
package agi.foundation.geometry.discrete;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;

import javax.annotation.Nonnull;

/**
 * Triangulates a box centred on the origin: flat faces of four vertices each (24 vertices, face
 * normals), 12 triangles counter-clockwise seen from outside, and the 12 edges as outline.
 */
public final class BoxTriangulator
{
    private BoxTriangulator()
    {
    }

    /**
     * Computes the mesh.
     * @param size The full edge lengths along X, Y and Z.
     * @return The closed mesh.
     */
    @Nonnull
    public static SolidTriangulatorResult compute(@Nonnull Cartesian size)
    {
        if (size == null)
            throw new ArgumentNullException("size");
        Cartesian x = new Cartesian(1, 0, 0);
        Cartesian y = new Cartesian(0, 1, 0);
        Cartesian z = new Cartesian(0, 0, 1);
        double[] half = { size.getX() * 0.5, size.getY() * 0.5, size.getZ() * 0.5 };
        // Each face: outward normal n (axis index, sign) and tangents u, v with u × v = n.
        Cartesian[][] faces = {
            { x, y, z }, { x.negate(), z, y },
            { y, z, x }, { y.negate(), x, z },
            { z, x, y }, { z.negate(), y, x },
        };
        int[] normalAxis = { 0, 0, 1, 1, 2, 2 };
        int[] uAxis = { 1, 2, 2, 0, 0, 1 };
        int[] vAxis = { 2, 1, 0, 2, 1, 0 };
        double[][] corners = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };

        Cartesian[] positions = new Cartesian[24];
        Cartesian[] normals = new Cartesian[24];
        int[] indices = new int[36];
        for (int f = 0; f < 6; ++f)
        {
            Cartesian n = faces[f][0];
            Cartesian center = n.multiply(half[normalAxis[f]]);
            for (int c = 0; c < 4; ++c)
            {
                positions[4 * f + c] = center.add(faces[f][1].multiply(corners[c][0] * half[uAxis[f]]))
                                             .add(faces[f][2].multiply(corners[c][1] * half[vAxis[f]]));
                normals[4 * f + c] = n;
            }
            int[] quad = { 0, 1, 2, 0, 2, 3 };
            for (int i = 0; i < 6; ++i)
                indices[6 * f + i] = 4 * f + quad[i];
        }
        // +Z face (16..19) and -Z face (20..23) rings, plus the vertical edges of the ±X faces.
        int[] outline = {
            16, 17, 17, 18, 18, 19, 19, 16,
            20, 21, 21, 22, 22, 23, 23, 20,
            1, 2, 3, 0,
            4, 5, 7, 6,
        };
        return new SolidTriangulatorResult(positions, normals, indices, WindingOrder.COUNTER_CLOCKWISE, outline, true);
    }
}
