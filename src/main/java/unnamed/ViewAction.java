/*
 * Serves as both a click listener and a Runnable, with kind picking the action on target. A click
 * just calls run. Kinds 0 to 5 cast target to PlayerProfileActivity and kind 11 casts it to
 * CardGameView, so a target of the wrong type throws ClassCastException. Any other kind throws
 * IllegalStateException naming the kind.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.calroro.os14launcher.games.BadgesActivity;
import com.calroro.os14launcher.games.PlayerProfileActivity;

/**
 * A click or a delayed step; kind picks the job. On the player profile: 0 back, 1 the progress
 * card opens the badges, 2 choose a photo, 3 remove the photo, 4 save the name, 5 delete the
 * profile. Kind 11: a card game's computer seat plays its move.
 */
public final class ViewAction implements View.OnClickListener, Runnable {
    public final Object target;
    public final byte kind;

    public ViewAction(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        run();
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((PlayerProfileActivity) target).finish();
                return;
            case 1: {
                PlayerProfileActivity activity = (PlayerProfileActivity) target;
                activity.startActivity(new Intent(activity, BadgesActivity.class));
                return;
            }
            case 2: {
                PlayerProfileActivity activity = (PlayerProfileActivity) target;
                MediaPickRequest request = new MediaPickRequest();
                // ImageOnlyFilter limits the picker to images; the chosen photo reaches whatever
                // callback pickImageLauncher was registered with.
                request.state = ImageOnlyFilter.INSTANCE;
                activity.pickImageLauncher.launch(request, null);
                return;
            }
            case 3: {
                PlayerProfileActivity activity = (PlayerProfileActivity) target;
                // While isSaving is set, further taps on remove do nothing; this method sets it
                // and never clears it.
                if (activity.isSaving) {
                    return;
                }
                activity.isSaving = true;
                // The removal is queued as a ProfileAction kind 0 paired with an ApiTask kind 9
                // built on the application context rather than the activity.
                BackgroundExecutors.enqueue(new ProfileAction(activity, (byte) 0),
                        new ApiTask(activity.getApplicationContext(), (byte) 9));
                return;
            }
            case 4:
                ((PlayerProfileActivity) target).saveName();
                return;
            case 5: {
                PlayerProfileActivity activity = (PlayerProfileActivity) target;
                // Unlike kind 3, this has no isSaving check, so each tap queues another
                // ProfileAction kind 1 with an ApiTask kind 5.
                BackgroundExecutors.enqueue(new ProfileAction(activity, (byte) 1),
                        new ApiTask(activity.getApplicationContext(), (byte) 5));
                return;
            }
            case 11:
                ((CardGameView) target).playAiMove();
                return;
            default:
                throw new IllegalStateException("ViewAction kind " + kind);
        }
    }
}
