/*
 * Stand-in for the latmath library of lateration algorithms, which can't be had here: its base
 * class and two plain algorithms (LLS, GaussNewton), with only what this program calls.
 */
package latmath.algorithm;

import java.awt.Frame;
import java.awt.geom.Point2D;

/**
 * A lateration algorithm: computes a position from anchor positions and measured distances
 */
public abstract class BasicLaterationAlgorithm {
    
    /**
     * @return The name of the algorithm
     */
    public abstract String getName();
    
    /**
     * Computes a position
     * @param anchors The anchor positions
     * @param ranges The measured distance to each anchor
     * @return The position, or null if none can be computed
     */
    public abstract Point2D laterate(Point2D[] anchors, double[] ranges);
    
    /**
     * @return true if the algorithm has a setting that configure changes
     */
    public boolean isConfigurable() {
        return false;
    }
    
    /**
     * Lets the user change the setting of the algorithm
     * @param parent The owner of the dialog
     */
    public void configure(Frame parent) {
    }
    
    @Override
    public String toString() {
        return getName();
    }
    
    /**
     * Solves the symmetric system (a11 a12; a12 a22) p = (b1; b2)
     * @return p, or null if the system is singular
     */
    protected static Point2D solve(double a11, double a12, double a22, double b1, double b2) {
        double det = a11 * a22 - a12 * a12;
        if (Math.abs(det) <= 1e-9 * (a11 * a22 + a12 * a12)) {
            return null;
        }
        return new Point2D.Double((a22 * b1 - a12 * b2) / det, (a11 * b2 - a12 * b1) / det);
    }
}
