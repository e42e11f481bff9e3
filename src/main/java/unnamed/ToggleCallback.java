package unnamed;

/**
 * Told when the favourite state of the item at a position is switched.
 */
public interface ToggleCallback {
    void onFavoriteChanged(int position, boolean isFavorite);
}
