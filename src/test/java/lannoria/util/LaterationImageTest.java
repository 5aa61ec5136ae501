/*
 * Tests the statistics, colouring and comparison of LaterationImage without any GUI. Each image is
 * built from a one-row LS2Result holding a single variant named "v" whose error values are given
 * directly, with NaN marking a missed position.
 */
package lannoria.util;

import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;

import lannoria.jna.data.LS2Result;
import lannoria.jna.data.ShooterTGAImage;

public class LaterationImageTest {
    
    /**
     * An image of one variant whose positions have the given errors, in a row
     */
    private static LaterationImage image(float... errors) {
        // Width errors.length and height 1, so position x is read back with getRGB(x, 0);
        // initData(1) sets up one variant and initDataAt(0) allocates its data before the copy.
        LS2Result result = new LS2Result(errors.length, 1);
        result.initData(1);
        result.initDataAt(0);
        System.arraycopy(errors, 0, result.getDataAt(0), 0, errors.length);
        return new LaterationImage(result, new String[] {"v"}, LaterationImage.Engine.LS2);
    }
    
    /**
     * Each colour-map entry is three bytes with red at offset 2 and blue at offset 0.
     */
    private static int colorAt(byte[] map, int entry) {
        return new Color(ShooterTGAImage.btoi(map[entry * 3 + 2]), ShooterTGAImage.btoi(map[entry * 3 + 1]),
                ShooterTGAImage.btoi(map[entry * 3])).getRGB();
    }
    
    @Test
    public void statisticsOfAKnownErrorField() {
        float m = LS2Result.MAX_RANGE_ERROR;
        // Errors are fractions of MAX_RANGE_ERROR, one bin per percent: 0, 0.1m and 0.2m fall in
        // bins 0, 10 and 20, 5m (500 %) is capped to 249, and NaN goes to MISSED.
        LaterationImage.RenderedImage r = image(0, 0.1f * m, 0.2f * m, 5 * m, Float.NaN).getRenderedImage();
        assertEquals(1, r.histogram[0]);
        assertEquals(1, r.histogram[10]);
        assertEquals(1, r.histogram[20]);
        // errors beyond 249 % are capped, missed ones have the last bin
        assertEquals(1, r.histogram[249]);
        assertEquals(1, r.histogram[ShooterTGAImage.MISSED]);
        // Only the NaN counts as a position error.
        assertEquals(1, r.positionErrors);
        // The average skips the missed position: (0 + 0.1 + 0.2 + 5)·m / 4.
        assertEquals((0.3 + 5) * m / 4, r.average, 1e-4);
        assertArrayEquals(new int[] {20, 249, 250}, r.percentage);
        assertEquals(2.0, r.getCutoff(), 1e-9);
        // each position has the colour of its bin
        byte[] map = ShooterTGAImage.buildColorMap(50);
        // Positions 1 and 3 lie in bins 10 and 249, so they take those entries' colours.
        assertEquals(colorAt(map, 10), r.image.getRGB(1, 0));
        assertEquals(colorAt(map, 249), r.image.getRGB(3, 0));
    }
    
    @Test
    public void aMissedPositionHasAColourOfItsOwn() {
        byte[] map = ShooterTGAImage.buildColorMap(50);
        int missed = colorAt(map, ShooterTGAImage.MISSED);
        // No bin below MISSED shares the missed colour.
        for (int i = 0; i < ShooterTGAImage.MISSED; i++) {
            assertNotEquals(missed, colorAt(map, i));
        }
        assertEquals(missed, image(Float.NaN).getRenderedImage().image.getRGB(0, 0));
    }
    
    @Test
    public void compareShowsWhichImageIsBetter() {
        // Per position: 1 vs 2 favours the first image, 5 vs 5 is equal, NaN vs 3 favours the
        // second, NaN vs NaN is equal, and 2 vs NaN favours the first.
        LaterationImage first = image(1, 5, Float.NaN, Float.NaN, 2);
        LaterationImage second = image(2, 5, 3, Float.NaN, Float.NaN);
        LaterationImage cmp = LaterationImage.compare(first, 0, second, 0);
        assertTrue(cmp.isCompareImage());
        // The compare tag joins both variant tags with " vs ".
        assertEquals("v vs v", cmp.getLaterationImageData().getTag());
        int[] expected = {LaterationImage.FIRST_BETTER.getRGB(), LaterationImage.EQUAL.getRGB(),
            LaterationImage.SECOND_BETTER.getRGB(), LaterationImage.EQUAL.getRGB(), LaterationImage.FIRST_BETTER.getRGB()};
        for (int x = 0; x < expected.length; x++) {
            assertEquals("position " + x, expected[x], cmp.getRenderedImage().image.getRGB(x, 0));
        }
    }
}
