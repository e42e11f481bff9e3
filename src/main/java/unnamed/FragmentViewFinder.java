/*
 * Looks up views for a dialog-hosting fragment, preferring the parent finder and falling back to
 * the fragment's dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class FragmentViewFinder extends ViewFinder {
    public final DialogHost fragment;
    public final HostViewFinder parentFinder;

    public FragmentViewFinder(DialogHost fragment, HostViewFinder parentFinder) {
        this.fragment = fragment;
        this.parentFinder = parentFinder;
    }

    @Override
    public final View findView(int i) {
        HostViewFinder finder = this.parentFinder;
        // The parent finder wins whenever it reports a view; the dialog is searched only
        // otherwise, and with neither source the result is null.
        if (finder.hasView()) {
            return finder.findView(i);
        }
        Dialog dialog = this.fragment.dialog;
        if (dialog != null) {
            return dialog.findViewById(i);
        }
        return null;
    }

    @Override
    public final boolean hasView() {
        // True when either source may supply views; the fragment side is judged by its hasDialog
        // flag, not by the dialog field.
        if (this.parentFinder.hasView() || this.fragment.hasDialog) {
            return true;
        }
        return false;
    }
}
