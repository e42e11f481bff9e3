package unnamed;

/** Told which home-screen item was selected (HomeScreenView.selectionListener, from TaggedHolder.onItemSelected). */
public interface ItemSelectionListener {
    void select(HomeItem item);
}
