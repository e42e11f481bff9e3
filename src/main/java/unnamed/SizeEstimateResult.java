package unnamed;

/**
 * Main-thread end of an ImageResizePanel size estimate (WorkTask kind 4): unless a newer estimate was started
 * (resizeGeneration moved on), stores the measured bytes per pixel (-1: no sample) and updates the size labels.
 */
public final class SizeEstimateResult implements Runnable {
    public final ImageResizePanel panel;
    public final int generation;
    public final double bytesPerPixel;

    public SizeEstimateResult(ImageResizePanel panel, int generation, double bytesPerPixel) {
        this.panel = panel;
        this.generation = generation;
        this.bytesPerPixel = bytesPerPixel;
    }

    @Override
    public void run() {
        if (generation != panel.resizeGeneration) {
            return;
        }
        panel.bytesPerPixel = bytesPerPixel;
        panel.updateSizeLabels();
    }
}
