package unnamed;

import android.content.SharedPreferences;
import android.view.View;

/** A tap on a row or button of a tool that carries a number (an index, a size, an amount). */
public final class AmountClickListener implements View.OnClickListener {

    public final byte kind;
    public final Object target;
    public final long value;

    public AmountClickListener(Object target, long value, byte kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        int index = (int) value;
        switch (kind) {
            case 0:
            case 1: {
                // Extract all (0) or the chosen files (1): the size is kept for the progress bar,
                // then the user picks the folder to extract into (request 82): BooleanClickListener's job.
                new BooleanClickListener((ZipToolPage) target, value, kind).onClick(view);
                return;
            }
            case 2: {
                // An answer is picked: it scores when it is the right one.
                TriviaView trivia = (TriviaView) target;
                if (trivia.picked >= 0) return;
                trivia.picked = index;
                boolean right = index == trivia.round.optJSONObject(trivia.index).optInt("answer_index");
                if (right) trivia.score++;
                short[] tone = right ? trivia.toneRight : trivia.toneWrong;
                if (tone != null) trivia.sound.play(tone, 0.5f, 0);
                trivia.saveState();
                trivia.render();
                return;
            }
            case 4:
                ((TypingPracticeView) target).startLesson(index);
                return;
            case 5: {
                // Removes item index of the unit price list; the later items move up one.
                ToolPanelView4 prices = (ToolPanelView4) target;
                SharedPreferences prefs = prices.prefs;
                int count = prices.getItemCount();
                SharedPreferences.Editor editor = prefs.edit();
                for (int i = index; i < count - 1; i++) {
                    editor.putString("name" + i, prefs.getString("name" + (i + 1), ""))
                            .putString("price" + i, prefs.getString("price" + (i + 1), ""))
                            .putString("qty" + i, prefs.getString("qty" + (i + 1), ""))
                            .putInt("unit" + i, prefs.getInt("unit" + (i + 1), 0));
                }
                int last = count - 1;
                editor.remove("name" + last).remove("price" + last).remove("qty" + last).remove("unit" + last)
                        .putInt("count", last).apply();
                prices.rebuildPriceRows();
                return;
            }
            case 6: {
                VoiceChangerView voice = (VoiceChangerView) target;
                voice.effectIndex = index;
                voice.prefs.edit().putInt("effect", index).apply();
                voice.buildEffectButtons();
                voice.updateControls();
                return;
            }
            case 8:
                ((ToolModuleView) target).logWater(index);
                return;
            case 9: {
                // Shows another of the chosen photos.
                MultiModeToolView watermark = (MultiModeToolView) target;
                watermark.index = index;
                watermark.prefs.edit().putInt("shown", index).apply();
                watermark.refreshPreview();
                watermark.buildOptions();
                return;
            }
            default:
                break;
        }
    }
}
