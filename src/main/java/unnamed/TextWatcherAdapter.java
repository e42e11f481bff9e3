/*
 * Text watcher that acts only after the text changes and picks its action by tag. Tag 0 filters an
 * icon list by the typed query. Tag 1 saves the EditText's text into a ToolPageView's store. Any
 * other tag saves it into RandomTool.prefs and then calls notifyChanged. For the two saving tags,
 * value holds the preference key.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextWatcherAdapter implements TextWatcher {
    public final byte tag;
    public final Object owner;
    public final Object value;
    public final TextView view;

    public TextWatcherAdapter(Object obj, Object value, TextView textView, byte b) {
        this.tag = b;
        this.owner = obj;
        this.value = value;
        this.view = textView;
    }

    /**
     * Empty hook that runs after the default tag saves; a subclass can override it to react.
     */
    public void notifyChanged() {}

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.tag) {
            case 0:
                // The value view is visible only while the text is non-empty.
                IconAdapter searchState = (IconAdapter) ((MultiTypeHelper) this.owner).secondary;
                ((View) this.value).setVisibility(editable.length() > 0 ? 0 : 8);
                String charSequence = editable.toString();
                List list = searchState.all;
                // An empty query keeps every item. Otherwise a name matches if its lower-cased
                // form, raw or with '_' and '-' turned to spaces, contains the trimmed query; for
                // example, arrow_left matches arrow l.
                String shortcut = charSequence.trim().toLowerCase(Locale.ROOT);
                ArrayList arrayList = searchState.shown;
                arrayList.clear();
                for (int index = 0; index < list.size(); index++) {
                    IconPickerItem event = (IconPickerItem) list.get(index);
                    if (shortcut.isEmpty() || event.name.replace('_', ' ').replace('-', ' ').toLowerCase(Locale.ROOT).contains(shortcut) || event.name.toLowerCase(Locale.ROOT).contains(shortcut)) {
                        arrayList.add(event);
                    }
                }
                searchState.notifyDataSetChanged();
                int size = searchState.shown.size();
                // The view passed to the constructor shows only when nothing matches.
                this.view.setVisibility(size == 0 ? 0 : 8);
                return;
            case 1:
                ((SharedPreferences) ((ToolPageView) this.owner).store).edit().putString((String) this.value, ((EditText) this.view).getText().toString()).apply();
                return;
            default:
                ((RandomTool) this.owner).prefs.edit().putString((String) this.value, ((EditText) this.view).getText().toString()).apply();
                notifyChanged();
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

}
