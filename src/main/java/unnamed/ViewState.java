package unnamed;

/**
 * A view whose text colour follows the wallpaper behind it (ViewLuminanceTracker): whether an
 * update is posted, the last answer (null before the first) and who is told when it changes.
 */
public final class ViewState {

    public final BooleanCallback callback;
    public boolean scheduled;
    public Boolean lastDark;

    public ViewState(BooleanCallback callback) {
        this.callback = callback;
    }
}
