/*
 * One TextWatcher whose kind picks how edits are handled on several screens: saving preferences,
 * fading views, clearing errors, choosing a resize side or scoring typing practice. owner and
 * target are cast differently for each kind. beforeTextChanged changes state only for the default
 * typing kind, saving the pre-edit text that afterTextChanged then compares against. Kinds 4 and 9
 * do nothing, and onTextChanged never acts.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.os14launcher.games.ChallengesActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.text.Normalizer;
import java.util.Locale;

public final class FieldTextWatcher implements TextWatcher {
    /**
     * Values 0 to 9 have explicit cases. Any other value, such as the 10 set by the typing
     * constructor, takes the default typing-practice path.
     */
    public final byte kind;
    /**
     * Not final because the typing kind overwrites it with the previous text before each edit.
     */
    public Object target;
    public final Object owner;

    public FieldTextWatcher(TextInputLayout layout, EditText editText) {
        this.kind = 6;
        this.owner = editText;
        this.target = layout;
    }

    public FieldTextWatcher(Object owner, Object target, byte kind) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }

    /**
     * Starting from "" makes the first edit count every typed character as a new keystroke.
     */
    public FieldTextWatcher(TypingPracticeView view) {
        this.kind = 10;
        this.owner = view;
        this.target = "";
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        byte kind = this.kind;
        switch (kind) {
            case 0: {
                BreathingTool breathingTool = (BreathingTool) this.owner;
                SharedPreferences.Editor editor = breathingTool.prefs.edit();
                String key = (String) this.target;
                String currentText = editable.toString();

                int value = 0;
                try {
                    // Clamped to 0..20, so "25" stores 20, "-3" stores 0, and "abc" or "" stores
                    // 0.
                    value = Math.max(0, Math.min(20, Integer.parseInt(currentText.trim())));
                } catch (NumberFormatException e) {
                    value = 0;
                }

                editor.putInt(key, value).apply();
                return;
            }
            case 1:
                TextView textView = (TextView) this.target;
                // Exactly six characters gives full opacity, any other length 0.45. The error view
                // is hidden on every edit.
                float alpha = editable.length() == 6 ? 1.0F : 0.45F;
                textView.setAlpha(alpha);
                ChallengesActivity activity = (ChallengesActivity) this.owner;
                activity.errorView.setVisibility(View.GONE);
                return;
            case 2:
                NotificationAdapter controller = (NotificationAdapter) this.owner;
                NotificationViewHolder holder = (NotificationViewHolder) this.target;
                NotificationState state = controller.findState(holder);
                // Text is kept only for a holder that is not dismissed and whose state exists and
                // is persistent.
                if (!holder.dismissed && state != null && state.isPersistent) {
                    controller.pendingText = editable.toString();
                }
                return;
            case 3:
                CalculatorsView calculatorsView = (CalculatorsView) this.owner;
                String textValue = editable.toString();
                String preferenceKey = (String) this.target;
                ((SharedPreferences) calculatorsView.store).edit()
                    .putString(preferenceKey, textValue)
                    .apply();
                Handler handler = (Handler) calculatorsView.primaryView;
                DispatchRunnable2 dispatchRunnable = (DispatchRunnable2) calculatorsView.tertiaryView;
                // Debounce: the pending run is removed and reposted 120 ms later, so fast typing
                // triggers one dispatch 120 ms after the last edit.
                handler.removeCallbacks(dispatchRunnable);
                handler.postDelayed(dispatchRunnable, 120L);
                return;
            case 5: {
                ImageResizePanel panel = (ImageResizePanel) this.owner;
                String sizeText = editable.toString();

                int desiredSize;
                try {
                    desiredSize = Integer.parseInt(sizeText.trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Values from 16 to 4096 that differ from the current side are accepted. "8" is
                // ignored, while "512" sets the side. The loop keeps the last matching option
                // index, or -1 when none of the eight options match.
                if (desiredSize >= 16 && desiredSize <= 4096 && desiredSize != panel.side) {
                    panel.side = desiredSize;
                    int selectedIndex = -1;
                    for (int i = 0; i < 8; i++) {
                        if (ImageResizePanel.SIDE_OPTIONS[i] == panel.side) {
                            selectedIndex = i;
                        }
                    }
                    JsonUtils.selectIndex((CheckboxFactory) this.target, selectedIndex);
                    panel.savePrefs();
                    return;
                }
                return;
            }
            case 6:
                TextInputLayout layout = (TextInputLayout) this.target;
                // Removing the listener after clearing makes this run only on the first edit after
                // an error was shown.
                layout.setError((CharSequence) null);
                layout.setErrorEnabled(false);
                ((EditText) this.owner).removeTextChangedListener(this);
                return;
            case 7:
                PercentTool percentTool = (PercentTool) this.owner;
                percentTool.prefs.edit()
                    .putString((String) this.target, editable.toString())
                    .apply();
                // The text is saved before pendingUpdate runs.
                percentTool.pendingUpdate.run();
                return;
            case 8:
                QrCodeToolView qrView = (QrCodeToolView) this.owner;
                qrView.prefs.edit()
                    .putString("f_".concat((String) this.target), editable.toString())
                    .apply();
                qrView.scheduleRefresh();
                return;
            case 4:
            case 9:
                return;
            default:
                TypingPracticeView typingView = (TypingPracticeView) this.owner;
                String previous = (String) this.target;
                String value = editable.toString();
                // A nonzero finishedAt marks the lesson as done, so later edits are ignored.
                if (typingView.finishedAt > 0L) {
                    return;
                }
                // setText fires this watcher again with the clipped text, and that second pass
                // does the counting. This pass only trims and returns.
                if (value.length() > typingView.targetText.length()) {
                    String clipped = value.substring(0, typingView.targetText.length());
                    typingView.inputField.setText(clipped);
                    typingView.inputField.setSelection(clipped.length());
                    return;
                }
                if (typingView.startedAt == 0L && !value.isEmpty()) {
                    typingView.startedAt = System.currentTimeMillis();
                }
                // Only pure appends are counted. Going from "th" to "the" adds one key, and one
                // error if 'e' differs from the target's third character. Deletions and edits in
                // the middle count nothing.
                if (value.length() > previous.length() && value.startsWith(previous)) {
                    for (int i = previous.length(); i < value.length(); i++) {
                        typingView.keyCount++;
                        if (value.charAt(i) != typingView.targetText.charAt(i)) {
                            typingView.errorCount++;
                        }
                    }
                }
                typingView.typedText = value;
                if (value.length() == typingView.targetText.length()) {
                    // Stores elapsed time, not a timestamp, with a floor of 1000 ms. A non-empty
                    // start always sets startedAt, and the floor keeps the value positive so it
                    // also works as the finished flag.
                    typingView.finishedAt = Math.max(
                        1000L,
                        System.currentTimeMillis() - typingView.startedAt
                    );
                    int wpm = typingView.computeWpm(typingView.finishedAt);
                    int accuracy = typingView.accuracy();
                    SharedPreferences prefs = typingView.prefs;
                    int bestKey = prefs.getInt("best" + typingView.lesson, 0);
                    // A new best needs more WPM than the stored best and at least 80% accuracy.
                    // The score is still saved when no best exists yet (0), so the first finish is
                    // kept even below 80%.
                    boolean newBest = wpm > bestKey && accuracy >= 80;
                    Interpolator3.putBoolean(prefs, "newBest", newBest);
                    if (newBest || bestKey == 0) {
                        prefs.edit()
                            .putInt("best" + typingView.lesson, wpm)
                            .putInt("acc" + typingView.lesson, accuracy)
                            .apply();
                    }
                    typingView.savePrefs();
                    typingView.buildViews();
                } else {
                    typingView.savePrefs();
                    typingView.refreshPreview();
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        byte kind = this.kind;
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return;
            default:
                // Saves the pre-edit text that afterTextChanged uses to spot appended characters.
                this.target = text.toString();
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
