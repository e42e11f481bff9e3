package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Looks a view up among the children of a binding's root (the root itself is not matched). */
public final class ChildViewFinder {

    private ChildViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
