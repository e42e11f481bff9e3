/*
 * Tracks a contiguous range of a sorted color array and the tightest red, green and blue bounds
 * around it. Colors pack five bits per channel, with red highest. The constructor fits the bounds
 * at once, and fitBox has to run again after upperIndex changes.
 */
package unnamed;

/** A box of the 15-bit color space over the owner's sorted colors [lowerIndex, upperIndex], fitted to the colors inside. */
public final class ColorBox {
    /**
     * primary holds the 15-bit colors and secondary a histogram, indexed by color, of pixel
     * counts.
     */
    public final TaggedPayload owner;
    public final int lowerIndex;
    public int upperIndex;
    public int population;
    public int minRed;
    public int maxRed;
    public int minGreen;
    public int maxGreen;
    public int minBlue;
    public int maxBlue;

    public ColorBox(TaggedPayload owner, int lowerIndex, int upperIndex) {
        this.owner = owner;
        this.lowerIndex = lowerIndex;
        this.upperIndex = upperIndex;
        fitBox();
    }

    /**
     * Counts cells inclusive at both ends, e.g. red 2..5, green 0..0 and blue 10..11 give 4*1*2 =
     * 8.
     */
    public int getVolume() {
        return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) * (maxBlue - minBlue + 1);
    }

    /** Shrinks the bounds to the colors in the box and counts its pixels. */
    public void fitBox() {
        int[] colors = (int[]) owner.primary;
        int[] histogram = (int[]) owner.secondary;
        int minR = Integer.MAX_VALUE, minG = Integer.MAX_VALUE, minB = Integer.MAX_VALUE;
        int maxR = Integer.MIN_VALUE, maxG = Integer.MIN_VALUE, maxB = Integer.MIN_VALUE;
        int count = 0;
        // upperIndex is inclusive. An empty range leaves minimums at MAX_VALUE, maximums at
        // MIN_VALUE and population 0.
        for (int i = lowerIndex; i <= upperIndex; i++) {
            int color = colors[i];
            count += histogram[color];
            // E.g. 0x0421 splits into r=1, g=1, b=1.
            int r = color >> 10 & 31;
            int g = color >> 5 & 31;
            int b = color & 31;
            minR = Math.min(minR, r);
            maxR = Math.max(maxR, r);
            minG = Math.min(minG, g);
            maxG = Math.max(maxG, g);
            minB = Math.min(minB, b);
            maxB = Math.max(maxB, b);
        }
        minRed = minR;
        maxRed = maxR;
        minGreen = minG;
        maxGreen = maxG;
        minBlue = minB;
        maxBlue = maxB;
        population = count;
    }
}
