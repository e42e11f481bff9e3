/*
 * Keeps a playlist as a JSON array of {"u": uri, "n": name} objects plus the current index in
 * SharedPreferences, and plays it with one MediaPlayer at a time. Picked files arrive through
 * onPicked, and every list or index change goes through save and then render. play builds a new
 * player after releasing the old one, and completion chains into the next track. render rebuilds
 * the rows and calls showProgress, which re-posts itself every 500 ms while audio plays.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * The music player: audio files picked by the user make a playlist (kept in "tool_player"), played
 * one after another with play, pause, previous, next and a position slider.
 */
public final class PlayerPanel extends BaseToolPanel {

    /**
     * Request code passed to launchOpenDocument and checked in onPicked.
     */
    public static final int PICK_AUDIO = 4801;

    public final SharedPreferences prefs;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks always matches the one that was posted.
     */
    public final Runnable progressTask = this::showProgress;
    public JSONArray tracks;
    public int current;
    public MediaPlayer player;
    public final TextView titleView;
    public final TextView timeView;
    public final SeekBar positionBar;
    public final TextView playButton;
    public final LinearLayout list;

    public PlayerPanel(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_player", Context.MODE_PRIVATE);
        try {
            tracks = new JSONArray(prefs.getString("tracks", "[]"));
        } catch (JSONException e) {
            tracks = new JSONArray();
        }
        // Clamps the saved index into the list. With no tracks, min gives -1 and max lifts it to
        // 0, so render and play check the length before they index.
        current = Math.max(0, Math.min(prefs.getInt("current", 0), tracks.length() - 1));
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(8f), dp(16f), dp(16f));
        addView(column);
        LinearLayout card = ViewFactory2.createCard(activity);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = ViewFactory2.createText(activity, 18f, R.color.tg_text_primary, true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        card.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        positionBar = new SeekBar(activity);
        positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek. The setProgress calls in showProgress arrive with
                // fromUser false, so polling never seeks back.
                if (fromUser && player != null) player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        card.addView(positionBar, new LinearLayout.LayoutParams(-1, dp(40f)));
        timeView = ViewFactory2.createText(activity, 13f, R.color.tg_text_secondary, false);
        card.addView(timeView);
        LinearLayout buttons = ParcelWriter.createRow(activity);
        buttons.setGravity(Gravity.CENTER);
        // Previous and next pass current ± 1 and rely on play to wrap past either end.
        buttons.addView(ParcelWriter.outlinedButton(activity, "⏮", v -> play(current - 1)), ParcelWriter.wrapParams());
        playButton = ParcelWriter.createButton(activity, "▶", v -> toggle());
        buttons.addView(playButton, ParcelWriter.wrapParams());
        buttons.addView(ParcelWriter.outlinedButton(activity, "⏭", v -> play(current + 1)), ParcelWriter.wrapParams());
        card.addView(buttons);
        column.addView(card);
        column.addView(ParcelWriter.createButton(activity, "+ " + activity.getString(R.string.tl_player_add),
                v -> activity.launchOpenDocument(PICK_AUDIO, "audio/*")), ParcelWriter.matchWidthParams());
        ScrollView scroll = new ScrollView(activity);
        list = ParcelWriter.createColumn(activity);
        scroll.addView(list);
        // Height 0 with weight 1 lets the track list fill the space left under the controls.
        column.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        render();
    }

    @Override
    public void onPicked(int requestCode, List uris) {
        // Results for other request codes are ignored.
        if (requestCode != PICK_AUDIO) return;
        Context context = getContext();
        for (Object item : uris) {
            Uri uri = (Uri) item;
            try {
                // Kept readable after a restart.
                context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException ignored) {
            }
            try {
                tracks.put(new JSONObject().put("u", uri.toString()).put("n", ParcelWriter.displayName(context, uri)));
            } catch (JSONException ignored) {
            }
        }
        save();
        render();
    }

    public void save() {
        prefs.edit().putString("tracks", tracks.toString()).putInt("current", current).apply();
    }

    /** Plays track index (wrapping round the list). */
    public void play(int index) {
        if (tracks.length() == 0) return;
        // Wraps the index, including negatives. For example, with 3 tracks, -1 gives (-1 + 3) % 3
        // = 2, and 3 gives 0.
        current = (index % tracks.length() + tracks.length()) % tracks.length();
        save();
        // Frees the previous player and stops progress polling before a new one is built.
        release();
        try {
            player = new MediaPlayer();
            player.setDataSource(getContext(), Uri.parse(tracks.optJSONObject(current).optString("u")));
            // Completion moves to the next track, and after the last it wraps to the first, so the
            // list loops.
            player.setOnCompletionListener(mp -> play(current + 1));
            // prepare is synchronous, so start may follow at once.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // On failure player ends null, so the next toggle retries through play.
            release();
            ParcelWriter.showToast(getContext(), R.string.tl_player_cannot_play);
        }
        render();
    }

    public void toggle() {
        if (player == null) {
            // With no player (first press, or after a failure or removal), starts the current
            // track.
            play(current);
        } else if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        render();
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static String format(int ms) {
        // Negative times show as 0:00, and 125000 ms gives "2:05".
        int s = Math.max(0, ms) / 1000;
        return String.format(Locale.getDefault(), "%d:%02d", s / 60, s % 60);
    }

    public void showProgress() {
        handler.removeCallbacks(progressTask);
        if (player == null) {
            positionBar.setProgress(0);
            timeView.setText("");
            return;
        }
        // Keeps the bar's max at least 1 when the reported duration is zero or negative.
        positionBar.setMax(Math.max(1, player.getDuration()));
        positionBar.setProgress(player.getCurrentPosition());
        timeView.setText(format(player.getCurrentPosition()) + " / " + format(player.getDuration()));
        // Polling continues only while playing. The removeCallbacks above stops two chains from
        // running at once.
        if (player.isPlaying()) handler.postDelayed(progressTask, 500L);
    }

    public void render() {
        Context context = getContext();
        boolean playing = player != null && player.isPlaying();
        playButton.setText(playing ? "⏸" : "▶");
        titleView.setText(tracks.length() == 0 ? context.getString(R.string.tl_player_empty)
                : tracks.optJSONObject(current).optString("n"));
        // All rows are rebuilt on each render, so the highlight follows current.
        list.removeAllViews();
        for (int i = 0; i < tracks.length(); i++) {
            final int index = i;
            LinearLayout row = ParcelWriter.createRow(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp(48f));
            TextView name = ViewFactory2.createText(context, 15f, i == current ? R.color.tg_accent : R.color.tg_text_primary, i == current);
            name.setText(tracks.optJSONObject(i).optString("n"));
            name.setSingleLine(true);
            name.setOnClickListener(v -> play(index));
            row.addView(name, ParcelWriter.weightParams());
            row.addView(ParcelWriter.iconButton(context, "×", context.getString(R.string.tl_player_remove), v -> {
                // Removing the playing track stops it first.
                if (index == current) release();
                tracks.remove(index);
                // Keeps current on the same track. For example, with current 2, removing index 0
                // gives current 1. Removing the current track itself steps back one, except at 0.
                if (current >= index && current > 0) current--;
                save();
                render();
            }));
            list.addView(row);
        }
        // Refreshes the slider and time, and restarts polling if audio is playing.
        showProgress();
    }

    @Override
    public void pause() {
        // Playback stops when the tool is left.
        if (player != null && player.isPlaying()) player.pause();
        // Polling stops here, and the render below does not re-post it because the player is now
        // paused.
        handler.removeCallbacks(progressTask);
        render();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the player once the panel leaves the window.
        release();
    }
}
