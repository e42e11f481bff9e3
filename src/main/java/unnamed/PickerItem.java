package unnamed;

/** One row of the apps list's picker part (BackgroundTask kind 0): a heading (key null) or an entry with its key and label. */
public final class PickerItem {
    public final String key;
    public final String label;

    public PickerItem(String key, String label) {
        this.key = key;
        this.label = label;
    }
}
