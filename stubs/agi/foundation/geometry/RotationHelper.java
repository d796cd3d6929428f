// Replacement for the core toolkit: builds rotations from axis directions under the shared quaternion convention.
package agi.foundation.geometry;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitQuaternion;

/**
 * Builds the quaternion q of axes A relative to P from A's unit axes expressed in P, so that
 * {@code vP.rotate(q)} = (x·vP, y·vP, z·vP).
 */
final class RotationHelper
{
    private RotationHelper()
    {
    }

    /**
     * @param x The X axis of A in P coordinates (unit length).
     * @param y The Y axis of A in P coordinates (unit length, perpendicular to x).
     * @param z The Z axis of A in P coordinates (x × y).
     * @return The rotation of A relative to P.
     */
    static UnitQuaternion fromAxes(Cartesian x, Cartesian y, Cartesian z)
    {
        // Matrix with the axes as columns; its quaternion turns P's axes onto A's.
        double m00 = x.getX(), m01 = y.getX(), m02 = z.getX();
        double m10 = x.getY(), m11 = y.getY(), m12 = z.getY();
        double m20 = x.getZ(), m21 = y.getZ(), m22 = z.getZ();
        double trace = m00 + m11 + m22;
        double w, qx, qy, qz;
        if (trace > 0.0)
        {
            double s = 2.0 * Math.sqrt(trace + 1.0);
            w = 0.25 * s;
            qx = (m21 - m12) / s;
            qy = (m02 - m20) / s;
            qz = (m10 - m01) / s;
        }
        else if (m00 > m11 && m00 > m22)
        {
            double s = 2.0 * Math.sqrt(1.0 + m00 - m11 - m22);
            w = (m21 - m12) / s;
            qx = 0.25 * s;
            qy = (m01 + m10) / s;
            qz = (m02 + m20) / s;
        }
        else if (m11 > m22)
        {
            double s = 2.0 * Math.sqrt(1.0 + m11 - m00 - m22);
            w = (m02 - m20) / s;
            qx = (m01 + m10) / s;
            qy = 0.25 * s;
            qz = (m12 + m21) / s;
        }
        else
        {
            double s = 2.0 * Math.sqrt(1.0 + m22 - m00 - m11);
            w = (m10 - m01) / s;
            qx = (m02 + m20) / s;
            qy = (m12 + m21) / s;
            qz = 0.25 * s;
        }
        return new UnitQuaternion(w, qx, qy, qz);
    }
}
