package lannoria.jna.data;

/**
 * The colour map of the error images: entries 0 to 249 run from small to large error, entry 250
 * is the colour of a missed position. Each entry is a blue, green, red byte triple.
 */
public class ShooterTGAImage {
    
    /**
     * Index of the colour map entry of a missed position, which is also the number of gradient
     * entries before it.
     */
    public static final int MISSED = 250;
    
    /**
     * The colours the gradient runs through, as red, green, blue
     */
    private static final int[][] KEYS = {{0, 255, 0}, {255, 255, 0}, {255, 0, 0}, {255, 0, 255}, {0, 0, 255}, {0, 0, 0}};
    
    /**
     * Builds the colour map
     * @param dist The number of entries from one key colour of the gradient to the next
     * @return 251 blue, green, red byte triples
     */
    public static byte[] buildColorMap(int dist) {
        byte[] map = new byte[3 * (MISSED + 1)];
        for (int i = 0; i < MISSED; i++) {
            // the key colour the entry starts from, and how far it is on its way to the next one
            int k = Math.min(i / dist, KEYS.length - 2);
            double t = Math.min(1.0, (i - k * dist) / (double)dist);
            for (int c = 0; c < 3; c++) {
                map[i * 3 + 2 - c] = (byte)Math.round(KEYS[k][c] + t * (KEYS[k + 1][c] - KEYS[k][c]));
            }
        }
        // a missed position is grey, which the gradient never reaches
        for (int c = 0; c < 3; c++) {
            map[MISSED * 3 + c] = (byte)128;
        }
        return map;
    }
    
    /**
     * Gets the unsigned value of a byte
     * @param b The byte
     * @return Its value from 0 to 255
     */
    public static int btoi(byte b) {
        return b & 0xFF;
    }
}
