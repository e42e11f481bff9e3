package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Kind 0: the icon picker's search. The grid (picker's adapter in secondary) keeps the matching
 * icons, the clear button shows while there is text, and the empty text shows when nothing matches.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final MultiTypeHelper picker;
    public final View clearButton;
    public final TextView emptyView;
    public final byte kind;

    public SearchTextWatcher(MultiTypeHelper picker, View clearButton, TextView emptyView, byte kind) {
        this.picker = picker;
        this.clearButton = clearButton;
        this.emptyView = emptyView;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        IconAdapter adapter = (IconAdapter) this.picker.secondary;
        adapter.filter(text);
        this.clearButton.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        this.emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
