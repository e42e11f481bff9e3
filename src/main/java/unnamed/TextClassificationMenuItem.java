/*
 * Context-menu entry that holds a TextClassification, its index and an icon, and passes the key up
 * to ValueHolder3. toString reports the inherited value field under the label key, followed by the
 * other three fields.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.textclassifier.TextClassification;

public final class TextClassificationMenuItem extends ValueHolder3 {
    public final TextClassification textClassification;
    public final Drawable icon;
    public final int index;

    public TextClassificationMenuItem(Object key, TextClassification textClassification,
                               int index, Drawable icon) {
        super(key);
        this.textClassification = textClassification;
        this.index = index;
        this.icon = icon;
    }

    @Override
    public final String toString() {
        return "TextContextMenuTextClassificationItem("
                + "key=" + this.value
                + ", textClassification=" + this.textClassification
                + ", index=" + this.index
                + ", icon=" + this.icon
                + ")";
    }
}
