package unnamed;

/**
 * Marker interface that adds nothing beyond Density.
 */
public interface GameCallback extends Density {}
