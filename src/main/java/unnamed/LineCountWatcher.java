package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Refreshes the layout's label, counter and placeholder on text changes and restores the
 * edit text's minimum height when lines are removed.
 */
public final class LineCountWatcher implements TextWatcher {
  public final TextInputLayout layout;
  public final EditText editText;
  public int lastLineCount;

  public LineCountWatcher(TextInputLayout layout, EditText editText) {
    this.layout = layout;
    this.editText = editText;
    // Taken at construction. getLineCount() is 0 until the text has been laid out.
    this.lastLineCount = editText.getLineCount();
  }

  @Override
  public final void afterTextChanged(Editable charSequence) {
    layout.w(!layout.W0, false);

    if (layout.G) {
      layout.p(charSequence);
    }
    if (layout.O) {
      layout.x(charSequence);
    }

    int lineCount = editText.getLineCount();
    // Only shrinking has an effect here. Growth just records the new count, and an unchanged count
    // does nothing.
    if (lineCount != lastLineCount) {
      // Fewer lines than before: restore the layout's minimum height.
      if (lineCount < lastLineCount) {
        int minHeight = editText.getMinimumHeight();
        // The height is only set when it differs, which avoids a redundant setMinimumHeight and
        // the layout pass it triggers.
        if (minHeight != layout.P0) {
          editText.setMinimumHeight(layout.P0);
        }
      }

      this.lastLineCount = lineCount;
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
