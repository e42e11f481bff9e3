/*
 * Handles the intro's button clicks by kind. The first constructor serves kinds 0 and 1, which use
 * the activity; the second serves permission rows, which only run their action. A listener built
 * with the wrong constructor for its kind leaves the needed field null.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.MainActivity;

/**
 * The intro's buttons: kind 0 next (done on the last page), kind 1 skip, kind 2 a permission row
 * that runs its action.
 */
public final class IntroClickListener implements View.OnClickListener {
    public final IntroActivity activity;
    public final Runnable action;
    public final byte kind;

    public IntroClickListener(IntroActivity activity, byte kind) {
        this.activity = activity;
        this.action = null;
        this.kind = kind;
    }

    public IntroClickListener(Runnable action, byte kind) {
        this.activity = null;
        this.action = action;
        this.kind = kind;
    }

    /** Ends the intro and opens the home screen. */
    public static void finishIntro(IntroActivity activity) {
        // The home screen is started first, and the intro is then finished so that Back does not
        // return to it.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                int current = activity.pager.getCurrentItem();
                // With 4 pages, pages 0 to 2 scroll smoothly to the next one, and a tap on page 3
                // ends the intro.
                if (current < activity.pages.size() - 1) {
                    activity.pager.setCurrentItem(current + 1, true);
                } else {
                    finishIntro(activity);
                }
                break;
            }
            case 1:
                finishIntro(activity);
                break;
            // Every kind other than 0 and 1 runs the row's action.
            default:
                action.run();
                break;
        }
    }
}
