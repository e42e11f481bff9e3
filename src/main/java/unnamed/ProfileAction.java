/*
 * Serves both as the photo picker's activity-result callback (kind 5) and as the callback for the
 * profile screen's background requests, switching on kind. Request answers arrive as a KeyList
 * whose value or error is read; each case resets the screen's saving state as needed, then rebinds
 * the profile or shows a toast. Choosing a built-in avatar starts a save request whose answer
 * comes back through a new kind 0 instance.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;

import com.calroro.os14launcher.games.LeaderboardActivity;
import com.calroro.os14launcher.games.PlayerProfileActivity;
import com.system.launcher.ios14.R;

import java.util.List;

/**
 * The player profile screen's answers; kind picks which. 0: a name or photo change came back;
 * 1: the profile was deleted; 3: the profile loaded; 4: the built-in avatars loaded;
 * 5: a photo was picked (or not).
 */
public final class ProfileAction implements SettingsChangeListener, ActivityResultCallback {
    public final PlayerProfileActivity activity;
    public final byte kind;

    public ProfileAction(PlayerProfileActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        // A null result means the picker was closed without a choice; otherwise the chosen image
        // is handed to the activity's ioExecutor for processing.
        if (kind == 5 && result != null) {
            Uri uri = (Uri) result;
            PlayerProfileActivity.ioExecutor.execute(() -> activity.processPickedImage(uri));
        }
    }

    @Override
    public void onSettingsChanged(KeyList keys) {
        // Answers can arrive after the screen has started closing, and its views are then left
        // alone.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        switch (kind) {
            case 0:
                // Clears the saving flag and restores the save button to full opacity whether the
                // save succeeded or not.
                activity.isSaving = false;
                activity.saveButton.setAlpha(1f);
                if (keys.isSuccessful()) {
                    activity.bindProfile((LeaderboardResult) keys.value);
                    // As with an unchanged name (PlayerProfileActivity.saveName): opened with
                    // "before_submit", the caller gets RESULT_OK and this screen closes.
                    if (activity.getIntent().getBooleanExtra("before_submit", false)) {
                        activity.setResult(android.app.Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        activity.showToast(activity.getString(R.string.lb_saved));
                    }
                } else {
                    // String.valueOf turns a null error into the text "null" instead of throwing.
                    activity.showToast(LeaderboardActivity.errorMessage(activity, String.valueOf(keys.error)));
                }
                return;
            case 1:
                if (keys.isSuccessful()) {
                    activity.finish();
                } else {
                    activity.showToast(LeaderboardActivity.errorMessage(activity, String.valueOf(keys.error)));
                }
                return;
            case 3:
                activity.isSaving = false;
                if (keys.isSuccessful()) {
                    activity.bindProfile((LeaderboardResult) keys.value);
                }
                return;
            case 4: {
                if (!keys.isSuccessful()) {
                    return;
                }
                List avatars = (List) keys.value;
                GridLayout grid = activity.avatarGrid;
                grid.removeAllViews();
                // Each avatar is a 52 dp square; avatar[1] feeds the image load and avatar[0] is
                // what the save request sends.
                int size = activity.dpToPx(52);
                int margin = activity.dpToPx(6);
                for (Object o : avatars) {
                    String[] avatar = (String[]) o;
                    ImageView choice = new ImageView(activity);
                    GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                    lp.width = size;
                    lp.height = size;
                    lp.setMargins(margin, margin, margin, margin);
                    grid.addView(choice, lp);
                    LeaderboardActivity.loadAvatar(choice, avatar[1], 52);
                    choice.setOnClickListener(v -> {
                        // isSaving blocks further taps until the kind 0 answer clears it.
                        if (activity.isSaving) {
                            return;
                        }
                        activity.isSaving = true;
                        BackgroundExecutors.enqueue(new ProfileAction(activity, (byte) 0),
                                new WeatherTask(activity.getApplicationContext(), avatar[0], (byte) 3));
                    });
                }
                // The label is hidden when no avatars came back.
                activity.pickAvatarLabel.setVisibility(avatars.isEmpty() ? View.GONE : View.VISIBLE);
                return;
            }
            default:
                // Kinds without a case here, including 2 and 5, throw.
                throw new IllegalStateException("ProfileAction kind " + kind);
        }
    }
}
