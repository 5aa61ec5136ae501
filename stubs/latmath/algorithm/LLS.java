/*
 * Stand-in for the latmath library: linear least squares lateration.
 */
package latmath.algorithm;

import java.awt.geom.Point2D;

/**
 * Linear least squares: subtracting the circle equation of the last anchor from the others
 * leaves a linear system, solved in the least squares sense. Needs three anchors not in a line.
 */
public class LLS extends BasicLaterationAlgorithm {
    
    @Override
    public String getName() {
        return "LLS";
    }
    
    @Override
    public Point2D laterate(Point2D[] anchors, double[] ranges) {
        int n = anchors.length - 1;
        if (n < 2) {
            return null;
        }
        double xn = anchors[n].getX(), yn = anchors[n].getY();
        double a11 = 0, a12 = 0, a22 = 0, b1 = 0, b2 = 0;
        for (int i = 0; i < n; i++) {
            double xi = anchors[i].getX(), yi = anchors[i].getY();
            // row i: 2 (xn - xi) x + 2 (yn - yi) y = c
            double ax = 2 * (xn - xi), ay = 2 * (yn - yi);
            double c = ranges[i] * ranges[i] - ranges[n] * ranges[n] - xi * xi + xn * xn - yi * yi + yn * yn;
            a11 += ax * ax;
            a12 += ax * ay;
            a22 += ay * ay;
            b1 += ax * c;
            b2 += ay * c;
        }
        return solve(a11, a12, a22, b1, b2);
    }
}
