package unnamed;

/**
 * Marker interface that adds nothing beyond Compose's Density.
 */
public interface GameCallback extends androidx.compose.ui.unit.Density {}
