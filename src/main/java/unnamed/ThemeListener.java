package unnamed;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.calroro.os14launcher.activity.WeatherSettings;

/**
 * A back press handler, by kind. Kind 2 closes the weather sheet with a circular reveal back
 * towards the point it opened from.
 */
public final class ThemeListener extends OnBackPressedCallback {

    public final Object target;
    public final byte kind;

    public ThemeListener(Object target, byte kind) {
        super(true);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 0: {
                // Back during a trivia game returns to its menu.
                TriviaView trivia = (TriviaView) target;
                trivia.playing = false;
                trivia.saveState();
                trivia.render();
                return;
            }
            case 1:
                // Back in a typing lesson returns to the lesson list.
                ((TypingPracticeView) target).startLesson(-1);
                return;
            case 2: {
                WeatherSettings activity = (WeatherSettings) target;
                LauncherUtils3.revealView(activity, (View) activity.settingsView.fillPaintOrRoot, activity.offsetX, activity.offsetY);
                return;
            }
            default:
                return;
        }
    }
}
