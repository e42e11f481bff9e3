package unnamed;

/** How a tile icon animates; TileIconController.applyAnimation branches on the ordinal. */
public enum WidthBehaviour {
    NONE, FADE, CORNER, BOUNCE, SCROLL, STROKE, INTERPOLATED, SEQUENCE, PULSE, SHRINK
}
