package lannoria.jna.data;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Random;

import latmath.algorithm.BasicLaterationAlgorithm;

/**
 * The result of a simulation: for each output variant that is set up, the position error of
 * every position of the canvas, row by row. NaN marks a missed position, one for which no
 * position could be computed.
 */
public class LS2Result {
    
    /**
     * The largest ranging error the simulation adds to a true distance, in pixels
     */
    public static final float MAX_RANGE_ERROR = 10f;
    
    // the canvas size
    private final int width;
    private final int height;
    // the errors of each variant, null for a variant that is not set up
    private float[][] data = new float[0][];
    
    /**
     * Creates a result for a canvas
     * @param width The canvas width
     * @param height The canvas height
     */
    public LS2Result(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    /**
     * Makes room for the output variants; none of them is set up yet
     * @param count The number of output variants
     */
    public void initData(int count) {
        data = new float[count][];
    }
    
    /**
     * Sets up an output variant, so that the simulation computes it
     * @param index The index of the output variant
     */
    public void initDataAt(int index) {
        data[index] = new float[width * height];
    }
    
    /**
     * Gets the errors of an output variant
     * @param index The index of the output variant
     * @return The errors, or null if the variant is not set up
     */
    public float[] getDataAt(int index) {
        return data[index];
    }
    
    /**
     * @return true if any output variant is set up
     */
    public boolean hasData() {
        for (float[] d : data) {
            if (d != null) {
                return true;
            }
        }
        return false;
    }
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }
    
    /**
     * Computes an output variant: for every position the ranges to the anchors are simulated as
     * the true distance plus a ranging error of at most MAX_RANGE_ERROR, the algorithm laterates
     * them, and the distance from the computed to the true position is kept.
     * @param index The index of the output variant, which must be set up
     * @param anchors The anchors
     * @param algorithm The lateration algorithm
     */
    public void simulate(int index, Point[] anchors, BasicLaterationAlgorithm algorithm) {
        Random random = new Random();
        double[] ranges = new double[anchors.length];
        float[] errors = data[index];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int i = 0; i < anchors.length; i++) {
                    ranges[i] = anchors[i].distance(x, y) + (2 * random.nextDouble() - 1) * MAX_RANGE_ERROR;
                }
                Point2D p = algorithm.laterate(anchors, ranges);
                errors[y * width + x] = p == null ? Float.NaN : (float)p.distance(x, y);
            }
        }
    }
}
