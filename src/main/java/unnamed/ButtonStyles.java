package unnamed;

/** Gradient colours of the games hub's buttons and badges. */
public final class ButtonStyles {
    /** The challenge card's versus badge, red to violet. */
    public static final int[] VERSUS_GRADIENT = {0xFFFF5A5F, 0xFF8E44FF};
    /** The challenge card's join button, light to deep green. */
    public static final int[] JOIN_GRADIENT = {0xFF4CD964, 0xFF1E9E4A};

    private ButtonStyles() {
    }
}
