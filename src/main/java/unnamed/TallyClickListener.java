/*
 * Handles clicks on a TallyController's counter controls, with the action fixed by actionType. 0
 * and 1 step the current tally up or down, and 2 resets it. 3 opens a rename dialog. 4 deletes the
 * tally after confirmation, or resets it if it is the last one. Any other value appends a new
 * counter. The owner holds the tally list, the selected index, saving and redrawing.
 */
package unnamed;

import android.text.InputType;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * Click handler for the tally controls; the action type selects what a click does.
 */
public final class TallyClickListener implements View.OnClickListener {

    public final byte actionType;
    public final TallyController owner;

    public TallyClickListener(TallyController controller, byte type) {
        actionType = type;
        owner = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0: {
                // Only the increment action gives haptic feedback.
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                owner.adjustBy(owner.currentTally().step);
                return;
            }
            case 1: {
                // The step is negated: a step of 5 adjusts the tally by -5.
                owner.adjustBy(-owner.currentTally().step);
                return;
            }
            case 2: {
                owner.resetCurrent();
                return;
            }
            case 3: {
                EditText editText = new EditText(owner.getContext());
                // Plain text with sentence capitalisation. The single-line limit is set separately
                // on the next call.
                final int singleLine = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                editText.setInputType(singleLine);
                editText.setSingleLine(true);
                editText.setText(owner.currentTally().name);
                editText.setSelectAllOnFocus(true);
                ThemeStyler.styleEditText(editText);

                LinearLayout padContainer = new LinearLayout(owner.getContext());
                padContainer.setPadding(owner.dpToPx(20.0F), owner.dpToPx(8.0F), owner.dpToPx(20.0F), 0);
                padContainer.addView(editText, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                AlertBuilder builder = new AlertBuilder(owner.getContext());
                AlertParams params = (AlertParams) builder.params;
                params.title = params.context.getText(R.string.tl_tally_rename);
                params.view = padContainer;
                builder.setPositiveButton(android.R.string.ok, new PlaceSelectListener(owner, editText, (byte) 15));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
                // Focus is requested after the dialog is shown, so select-all-on-focus highlights
                // the current name for overtyping.
                editText.requestFocus();
                return;
            }
            case 4: {
                // The last remaining tally is reset instead of deleted, so this path never empties
                // the list.
                if (owner.tallies.size() == 1) {
                    owner.resetCurrent();
                } else {
                    AlertBuilder builder = new AlertBuilder(owner.getContext());
                    // The current tally's name is formatted into the confirmation text.
                    String displayName = owner.getContext().getString(R.string.tl_tally_delete_confirm, owner.currentTally().name);
                    ((AlertParams) builder.params).message = displayName;
                    builder.setPositiveButton(R.string.tl_tally_delete, new DeleteListener(owner, (byte) 1));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                }
                return;
            }
            default: {
                ArrayList<TallyEntry> entries = owner.tallies;
                // The search starts at 1 and moves up on each clash. If names for 1 and 2 already
                // exist, the new counter uses 3. The loop ends because the list is finite.
                int counter = 1;  // Find next available "Counter N" number

                label:
                while (true) {
                    String name = owner.getContext().getString(R.string.tl_tally_counter_n, counter);

                    // Check uniqueness
                    for (TallyEntry entry : entries) {
                        if (entry.name.equals(name)) {
                            counter++;
                            // Restarts the full scan with the next number, because the new name
                            // could match any entry.
                            continue label;
                        }
                    }

                    // No conflict - create new tally
                    TallyEntry newTally = new TallyEntry();
                    newTally.name = owner.getContext().getString(R.string.tl_tally_counter_n, counter);
                    entries.add(newTally);
                    // The new tally is selected before save and refresh, so both the stored state
                    // and the display show it.
                    owner.selected = entries.size() - 1;
                    owner.save();
                    owner.refresh();
                    break;
                }
                return;
            }
        }
    }
}
