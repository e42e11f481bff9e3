package unnamed;

/** Keeps a typed name of a tool as it changes, or takes a loaded list; kind picks which. */
public final class NameWatcher implements TextValueListener, OptionPickListener, JsonPageListener {

    public final byte kind;
    public final Object target;

    public NameWatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPrefSaved(String value) {
        switch (kind) {
            case 13:
                // The file name of the archive to make.
                ((ZipToolPage) target).prefs.edit().putString("zip_out_name", value).apply();
                return;
            default:
                break;
        }
    }

    /** Kind 4: a wallpaper-maker style was picked; the new design goes through the history. */
    @Override
    public final void onItemPicked(int index) {
        if (kind == 4) {
            ToolPageView2 page = (ToolPageView2) target;
            WallpaperDesign design = page.copyDesign();
            design.style = index;
            page.addToHistory(design);
        }
    }

    @Override
    public void onJsonLoaded(org.json.JSONArray loaded, int state) {
        switch (kind) {
            case 12: {
                // The would-you-rather categories.
                WouldYouRatherView view = (WouldYouRatherView) target;
                view.categories = loaded;
                view.render();
                return;
            }
            default:
                break;
        }
    }
}
