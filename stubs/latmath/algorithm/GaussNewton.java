/*
 * Stand-in for the latmath library: nonlinear least squares lateration by Gauss-Newton steps.
 */
package latmath.algorithm;

import java.awt.Frame;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

/**
 * Nonlinear least squares: starts at the centroid of the anchors and takes a number of
 * Gauss-Newton steps that minimise the squared range residuals. The number of steps is its
 * setting.
 */
public class GaussNewton extends BasicLaterationAlgorithm {
    
    // the number of Gauss-Newton steps
    private int iterations = 5;
    
    @Override
    public String getName() {
        return "Gauss-Newton";
    }
    
    @Override
    public boolean isConfigurable() {
        return true;
    }
    
    @Override
    public void configure(Frame parent) {
        Object answer = JOptionPane.showInputDialog(parent, "Iterations (1 to 100):", getName(),
                JOptionPane.QUESTION_MESSAGE, null, null, iterations);
        try {
            iterations = Math.max(1, Math.min(100, Integer.parseInt(String.valueOf(answer).trim())));
        } catch (NumberFormatException ex) {
            // cancelled or no number: the setting stays
        }
    }
    
    @Override
    public String toString() {
        return getName() + " (iterations: " + iterations + ")";
    }
    
    @Override
    public Point2D laterate(Point2D[] anchors, double[] ranges) {
        if (anchors.length == 0) {
            return null;
        }
        double x = 0, y = 0;
        for (Point2D a : anchors) {
            x += a.getX() / anchors.length;
            y += a.getY() / anchors.length;
        }
        for (int k = 0; k < iterations; k++) {
            // normal equations J^T J d = -J^T r of the residuals r_i = |p - a_i| - range_i
            double a11 = 0, a12 = 0, a22 = 0, b1 = 0, b2 = 0;
            for (int i = 0; i < anchors.length; i++) {
                double dx = x - anchors[i].getX(), dy = y - anchors[i].getY();
                double d = Math.hypot(dx, dy);
                if (d == 0) {
                    continue;
                }
                double jx = dx / d, jy = dy / d, r = d - ranges[i];
                a11 += jx * jx;
                a12 += jx * jy;
                a22 += jy * jy;
                b1 -= jx * r;
                b2 -= jy * r;
            }
            Point2D step = solve(a11, a12, a22, b1, b2);
            if (step == null) {
                return null;
            }
            x += step.getX();
            y += step.getY();
        }
        return new Point2D.Double(x, y);
    }
}
