/*
 * Stand-in for the native LS2 simulation library and its binding, which can't be had here. Its
 * output variants are the algorithms of the latmath stand-in, and it fills an LS2Result with
 * LS2Result.simulate, the same simulation the verification runs in Java.
 */
package lannoria.jna;

import java.awt.Point;

import lannoria.jna.data.LS2Result;
import latmath.algorithm.BasicLaterationAlgorithm;
import latmath.algorithm.GaussNewton;
import latmath.algorithm.LLS;

/**
 * The LS2 simulation engine
 */
public class LS2 {
    
    // the algorithm behind each output variant
    private static final BasicLaterationAlgorithm[] VARIANTS = {new LLS(), new GaussNewton()};
    
    /**
     * @return The names of the output variants
     */
    public static String[] getOutputVariants() {
        String[] names = new String[VARIANTS.length];
        for (int i = 0; i < VARIANTS.length; i++) {
            names[i] = VARIANTS[i].getName();
        }
        return names;
    }
    
    /**
     * Computes every output variant that is set up in the result
     * @param result The result, set up for the output variants
     * @param anchors The anchors
     */
    public static void simulate(LS2Result result, Point[] anchors) {
        for (int i = 0; i < VARIANTS.length; i++) {
            if (result.getDataAt(i) != null) {
                result.simulate(i, anchors, VARIANTS[i]);
            }
        }
    }
}
