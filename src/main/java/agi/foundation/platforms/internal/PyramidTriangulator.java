package agi.foundation.platforms.internal;

import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.discrete.WindingOrder;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.graphics.advanced.BoundingSphere;

import javax.annotation.Nonnull;

/**
 * A triangulator that returns meshes for a pyramid.
 */
@Deprecated
@Internal
public final class PyramidTriangulator
{
    private PyramidTriangulator()
    {
        //totally static - no construction
    }

    /**
     * Computes the mesh for a pyramid and sets it on the given primitive.
     * @param length The length of the pyramid.
     * @param width The width of the base.
     * @param mesh The primitive that receives the mesh.
     */
    public static void compute(double length, double width, SolidPrimitive mesh)
    {
        // The apex sits at +length/2 on Z and the square base at -length/2, centring the pyramid
        // on the origin. Example: length 2, width 2 gives apex (0, 0, 1) and ne (1, 1, -1).
        Cartesian apex = new Cartesian(0, 0, length * 0.5);
        Cartesian ne = new Cartesian(width * 0.5, width * 0.5, -length * 0.5);
        Cartesian se = new Cartesian(width * 0.5, -width * 0.5, -length * 0.5);
        Cartesian sw = new Cartesian(-width * 0.5, -width * 0.5, -length * 0.5);
        Cartesian nw = new Cartesian(-width * 0.5, width * 0.5, -length * 0.5);

        // Cross products of edges from the apex give the side normals. Example: with the numbers
        // above, the first one is (0, 4, 2) before normalizing.
        Cartesian frontRightSideNormal = Cartesian.toCartesian(ne.subtract(apex).cross(nw.subtract(apex)).normalize());
        Cartesian frontSideNormal = Cartesian.toCartesian(sw.subtract(apex).cross(se.subtract(apex)).normalize());
        Cartesian rearRightSideNormal = Cartesian.toCartesian(se.subtract(apex).cross(ne.subtract(apex)).normalize());
        Cartesian rearSideNormal = Cartesian.toCartesian(nw.subtract(apex).cross(sw.subtract(apex)).normalize());
        Cartesian baseNormal = Cartesian.toCartesian(ne.subtract(nw).cross(sw.subtract(nw)).normalize());

        // Values in s_indices and s_outlineIndices index this array, so its order must stay apex,
        // nw, ne, se, sw.
        Cartesian[] positions = new Cartesian[] { apex, nw, ne, se, sw };
        Cartesian[] normals = new Cartesian[] { frontRightSideNormal, frontSideNormal, rearRightSideNormal, rearSideNormal, baseNormal };

        // A radius of length encloses every vertex only while width² ≤ 1.5·length², so a wider
        // base takes the distance of its corners. Example: length 2, width 2 puts the corners 1.73
        // from the origin.
        mesh.set(ArrayHelper.arrayAsList(positions), ArrayHelper.arrayAsList(normals), ArrayHelper.arrayAsList(s_indices), ArrayHelper.arrayAsList(s_outlineIndices), WindingOrder.COUNTER_CLOCKWISE, new BoundingSphere(Cartesian.getZero(), Math.max(length, ne.getMagnitude())), true);
    }

    /**
     * Four side triangles share the apex, and two triangles split the base. Each triple's vertex
     * order decides which way the triangle faces under COUNTER_CLOCKWISE winding.
     */
    @Nonnull
    private static int[] s_indices = new int[] {   0,2,1,
                                                   0,3,2,
                                                   0,4,3,
                                                   0,1,4,

                                                   1,2,3,
                                                   3,4,1,
                                                 };

    /**
     * Pairs of vertex indices, one pair per line segment. The base diagonal 1–3 used by the
     * triangles is not drawn.
     */
    @Nonnull
    private static int[] s_outlineIndices = new int[] {  0,1,
                                                         0,2,
                                                         0,3,
                                                         0,4,

                                                         1,2,
                                                         2,3,
                                                         3,4,
                                                         4,1,
                                                     };
}
