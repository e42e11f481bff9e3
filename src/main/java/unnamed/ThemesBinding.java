/*
 * Inflates activity_themes without a parent and looks up the default-theme button and the title
 * inside the root once, so callers reach them through the fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.system.launcher.ios14.R;

/** The views of the store screen's layout (activity_themes). */
public final class ThemesBinding {
    public final LinearLayout root;
    public final MaterialButton button;
    public final TextView title;

    public ThemesBinding(LinearLayout root) {
        this.root = root;
        // findViewById returns null when the layout lacks the id, and the field is then null.
        this.button = root.findViewById(R.id.btn_default_theme);
        this.title = root.findViewById(R.id.tv_title);
    }

    public static ThemesBinding inflate(LayoutInflater inflater) {
        return new ThemesBinding((LinearLayout) inflater.inflate(R.layout.activity_themes, null, false));
    }
}
