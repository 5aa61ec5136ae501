package lannoria.util;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import lannoria.jna.data.LS2Result;
import lannoria.jna.data.ShooterTGAImage;

/**
 * A set of error images of one canvas size, one for each computed output variant, of which one is
 * the current image.
 */
public class LaterationImage {
    
    /**
     * The engines that compute lateration images
     */
    public enum Engine { LS2, LATMATH }
    
    /**
     * The colours of a compare image where the first image has the smaller error, where the
     * second has, and where both are equal
     */
    public static final Color FIRST_BETTER = new Color(0, 170, 0);
    public static final Color SECOND_BETTER = new Color(210, 0, 0);
    public static final Color EQUAL = Color.WHITE;
    
    // the image size
    private final int width;
    private final int height;
    // the engine that computed the images
    private final Engine engine;
    // true if the images are differences of two images
    private final boolean compareImage;
    // the images and the index of the current one
    private final List<LaterationImageData> images = new ArrayList<LaterationImageData>();
    private int index;
    // the rendering of the current image, made when it is first asked for
    private RenderedImage rendered;
    
    private LaterationImage(int width, int height, Engine engine, boolean compareImage) {
        this.width = width;
        this.height = height;
        this.engine = engine;
        this.compareImage = compareImage;
    }
    
    /**
     * Creates a lateration image with one image for each computed output variant of a result
     * @param result The simulation result
     * @param variants The names of the output variants, which tag the images
     * @param engine The engine that computed the result
     */
    public LaterationImage(LS2Result result, String[] variants, Engine engine) {
        this(result.getWidth(), result.getHeight(), engine, false);
        for (int i = 0; i < variants.length; i++) {
            if (result.getDataAt(i) != null) {
                images.add(new LaterationImageData(variants[i], result.getDataAt(i)));
            }
        }
    }
    
    /**
     * Creates a compare image: for every position the error of the first image less the error of
     * the second. A missed position counts as the largest error, so two missed ones are equal.
     * @param first The first lateration image
     * @param firstIndex The index of the image in the first
     * @param second The second lateration image, of the same size
     * @param secondIndex The index of the image in the second
     * @return The compare image
     */
    public static LaterationImage compare(LaterationImage first, int firstIndex, LaterationImage second, int secondIndex) {
        LaterationImageData a = first.getLaterationImageData(firstIndex);
        LaterationImageData b = second.getLaterationImageData(secondIndex);
        float[] diff = new float[a.errors.length];
        for (int p = 0; p < diff.length; p++) {
            diff[p] = largestIfMissed(a.errors[p]) - largestIfMissed(b.errors[p]);
        }
        LaterationImage img = new LaterationImage(first.width, first.height, first.engine, true);
        img.images.add(new LaterationImageData(a.getTag() + " vs " + b.getTag(), diff));
        return img;
    }
    
    private static float largestIfMissed(float error) {
        return Float.isNaN(error) ? Float.MAX_VALUE : error;
    }
    
    public boolean hasImages() {
        return !images.isEmpty();
    }
    
    public boolean isCompareImage() {
        return compareImage;
    }
    
    public Engine getEngine() {
        return engine;
    }
    
    public int getImageWidth() {
        return width;
    }
    
    public int getImageHeight() {
        return height;
    }
    
    public int getImageIndex() {
        return index;
    }
    
    public int getImageCount() {
        return images.size();
    }
    
    /**
     * @return The data of the current image
     */
    public LaterationImageData getLaterationImageData() {
        return images.get(index);
    }
    
    public LaterationImageData getLaterationImageData(int i) {
        return images.get(i);
    }
    
    public void firstImage() {
        index = 0;
    }
    
    public void previousImage() {
        index = Math.max(index - 1, 0);
    }
    
    public void nextImage() {
        index = Math.min(index + 1, images.size() - 1);
    }
    
    public void lastImage() {
        index = images.size() - 1;
    }
    
    /**
     * @return The rendering of the current image
     */
    public RenderedImage getRenderedImage() {
        if (rendered == null || rendered.index != index) {
            rendered = new RenderedImage(index);
        }
        return rendered;
    }
    
    /**
     * The tag and the errors of one image
     */
    public static class LaterationImageData {
        
        private final String tag;
        private final float[] errors;
        
        private LaterationImageData(String tag, float[] errors) {
            this.tag = tag;
            this.errors = errors;
        }
        
        public String getTag() {
            return tag;
        }
    }
    
    /**
     * One image painted with the colour map, and its statistics
     */
    public class RenderedImage {
        
        /**
         * Every position in the colour of its error; in a compare image, in the colour of the
         * better image
         */
        public final BufferedImage image;
        /**
         * Bin k counts the positions whose error is k % of MAX_RANGE_ERROR, capped at 249; bin
         * 250 counts the missed positions
         */
        public final int[] histogram = new int[ShooterTGAImage.MISSED + 1];
        /**
         * The error, in % of MAX_RANGE_ERROR, within which 50, 75 and 90 % of the positions stay
         */
        public final int[] percentage = new int[3];
        /**
         * The mean error of the positions that are not missed
         */
        public double average;
        /**
         * The number of missed positions
         */
        public int positionErrors;
        // the index of the image rendered
        private final int index;
        
        private RenderedImage(int index) {
            this.index = index;
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            float[] errors = images.get(index).errors;
            // the RGB value of each colour map entry, made once rather than for every position
            byte[] colorMap = ShooterTGAImage.buildColorMap(50);
            int[] rgb = new int[histogram.length];
            for (int i = 0; i < rgb.length; i++) {
                rgb[i] = new Color(ShooterTGAImage.btoi(colorMap[i * 3 + 2]), ShooterTGAImage.btoi(colorMap[i * 3 + 1]),
                        ShooterTGAImage.btoi(colorMap[i * 3])).getRGB();
            }
            double sum = 0;
            for (int p = 0; p < errors.length; p++) {
                if (compareImage) {
                    Color color = errors[p] < 0 ? FIRST_BETTER : errors[p] > 0 ? SECOND_BETTER : EQUAL;
                    image.setRGB(p % width, p / width, color.getRGB());
                } else {
                    int bin = ShooterTGAImage.MISSED;
                    if (!Float.isNaN(errors[p])) {
                        bin = Math.min(Math.round(errors[p] * 100 / LS2Result.MAX_RANGE_ERROR), ShooterTGAImage.MISSED - 1);
                        sum += errors[p];
                    }
                    histogram[bin]++;
                    image.setRGB(p % width, p / width, rgb[bin]);
                }
            }
            // a compare image has no statistics
            if (compareImage) {
                return;
            }
            positionErrors = histogram[ShooterTGAImage.MISSED];
            average = positionErrors < errors.length ? sum / (errors.length - positionErrors) : 0;
            // the smallest bin up to which the histogram holds each share of the positions
            int[] shares = {50, 75, 90};
            int count = 0;
            int bin = 0;
            for (int i = 0; i < shares.length; i++) {
                while (count * 100L < shares[i] * (long)errors.length) {
                    count += histogram[bin++];
                }
                percentage[i] = bin - 1;
            }
        }
        
        /**
         * @return The count of positions that fills the histogram's height, 40 % of all
         */
        public double getCutoff() {
            return 0.4 * width * height;
        }
    }
}
