/*
 * Inflates activity_themes_new without a parent and resolves the section action button and the
 * title once from the root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.system.launcher.ios14.R;

/** The views of the catalogue screen's layout (activity_themes_new). */
public final class ThemesNewBinding {
    public final LinearLayout root;
    public final LinearLayout contentLayout;
    public final MaterialButton button;
    public final TextView title;

    public ThemesNewBinding(LinearLayout root) {
        this.root = root;
        // contentLayout is the same view as root, not a child of it.
        this.contentLayout = root;
        this.button = root.findViewById(R.id.btn_section_action);
        this.title = root.findViewById(R.id.tv_title);
    }

    public static ThemesNewBinding inflate(LayoutInflater inflater) {
        // With no parent given, the root's layout parameters take effect only once a caller
        // attaches it.
        return new ThemesNewBinding((LinearLayout) inflater.inflate(R.layout.activity_themes_new, null, false));
    }
}
