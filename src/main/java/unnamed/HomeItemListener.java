package unnamed;

/** Events of the icons on a home page: menu, selection, updates, and whether the page is in edit mode. */
public interface HomeItemListener {
    void showItemMenu(HomeItem item, float x, float y);

    void onItemSelected(HomeItem item, LauncherItemView itemView);

    boolean isEditing();
}
