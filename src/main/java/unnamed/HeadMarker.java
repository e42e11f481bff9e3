package unnamed;

/**
 * Marker node whose only behaviour here is its fixed string form.
 */
public final class HeadMarker extends ModifierNodeBase {
    @Override
    public final String toString() {
        return "<Head>";
    }
}
