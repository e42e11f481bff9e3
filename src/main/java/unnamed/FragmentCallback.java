package unnamed;

/**
 * Kind 9: the explorer's permanent-delete callback. After one file is deleted the next selected
 * one is asked about; after the last, the folder is listed again.
 */
public final class FragmentCallback {
    public final FileExplorerFragment fragment;
    public final byte kind;

    public FragmentCallback(FileExplorerFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public void onComplete() {
        if (fragment.selectedEntries != null && !fragment.selectedEntries.isEmpty()) {
            fragment.confirmDelete();
        } else {
            fragment.reload();
            fragment.notifyMainActivity();
        }
    }
}
