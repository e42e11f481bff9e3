/*
 * Builds the recorder panel and keeps it in step with the static activeRecording. The button
 * either starts a recording through a permission request and TaskRunner kind 17 or calls
 * stopRecording. updateUi redraws the button, status and list from activeRecording, outputDir and
 * playingFile, and while recording, tick reposts itself every 500 ms to update the elapsed time.
 * Playback uses one MediaPlayer at a time, which play and stopPlayback replace and clear; pause
 * stops playback and the ticker but leaves a recording running.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * The voice recorder: one button starts (after the microphone permission) or stops a recording
 * into outputDir as .m4a; the list below plays a recording on tap and offers share, rename and
 * delete on long press. Lengths are kept in prefs under "len:" plus the file name.
 */
public final class RecorderScreen extends BaseToolPanel {

    /** The recording in progress, kept across panel rebuilds. */
    public static AudioRecording activeRecording;

    public final SharedPreferences prefs;
    public final File outputDir;
    public final TextView recordButton;
    public final TextView statusView;
    public final LinearLayout listView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field so that removeCallbacks can remove the same Runnable object.
     */
    public final Runnable ticker = this::tick;
    public MediaPlayer player;
    public File playingFile;

    public RecorderScreen(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_recorder", Context.MODE_PRIVATE);
        outputDir = new File(activity.getFilesDir(), "recordings");
        // Creates the folder if it does not exist yet.
        outputDir.mkdirs();
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(16f), dp(16f), dp(16f));
        recordButton = ParcelWriter.createButton(activity, "", v -> {
            if (activeRecording == null) {
                activity.runWithPermission(new TaskRunner(this, (byte) 17), "android.permission.RECORD_AUDIO");
            } else {
                stopRecording();
            }
        });
        column.addView(recordButton);
        statusView = ViewFactory2.createText(activity, 16f, R.color.tg_text_primary, false);
        statusView.setPadding(0, dp(8f), 0, dp(8f));
        column.addView(statusView);
        listView = ParcelWriter.createColumn(activity);
        column.addView(listView);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(column);
        addView(scroll);
        updateUi();
    }

    /** Stops the recording in progress and stores its length. */
    public void stopRecording() {
        AudioRecording recording = activeRecording;
        if (recording == null) return;
        // activeRecording is cleared first, so a second call returns early and the button shows
        // record again.
        activeRecording = null;
        // The length is measured before stop, from the start time kept in the recording.
        long length = SystemClock.elapsedRealtime() - recording.startedAtMillis;
        try {
            recording.recorder.stop();
            prefs.edit().putLong("len:" + recording.outputFile.getName(), length).apply();
        } catch (RuntimeException e) {
            // Stopped too soon after starting: no valid file was written.
            recording.outputFile.delete();
            Toast.makeText(getContext(), R.string.ap_recorder_failed, Toast.LENGTH_SHORT).show();
        }
        // release runs whether stop succeeded or not.
        recording.recorder.release();
        ((ToolActivity) getContext()).setKeepScreenOn(false);
        updateUi();
    }

    /** Shows the button state, the running time and the list of recordings, newest first. */
    public void updateUi() {
        Context context = getContext();
        boolean recording = activeRecording != null;
        recordButton.setText(recording ? R.string.tl_rec_stop : R.string.tl_rec_record);
        // Any pending tick is removed before tick may start a new chain, so only one 500 ms loop
        // runs.
        handler.removeCallbacks(ticker);
        if (recording) tick(); else statusView.setText("");
        listView.removeAllViews();
        File[] files = outputDir.listFiles((dir, name) -> name.endsWith(".m4a"));
        if (files == null || files.length == 0) {
            listView.addView(DisplayUtils.textView(context, context.getString(R.string.tl_rec_empty)));
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            // The file still being recorded is left out of the list.
            if (recording && file.equals(activeRecording.outputFile)) continue;
            // Drops the four characters of ".m4a".
            String name = file.getName().substring(0, file.getName().length() - 4);
            // -1 means no length was saved under this name, and the label is then the bare name.
            long length = prefs.getLong("len:" + file.getName(), -1);
            String label = length < 0 ? name : name + "  " + format(length);
            if (file.equals(playingFile)) label = "▶ " + label;
            TextView row = DisplayUtils.textView(context, label);
            row.setPadding(0, dp(10f), 0, dp(10f));
            row.setOnClickListener(v -> {
                // A tap on the playing file stops it; a tap on any other row plays that file
                // instead.
                if (file.equals(playingFile)) stopPlayback(); else play(file);
                updateUi();
            });
            row.setOnLongClickListener(v -> {
                new AlertDialog.Builder(context).setItems(new CharSequence[]{
                        context.getString(R.string.tl_rec_share), context.getString(R.string.tl_rec_rename),
                        context.getString(R.string.tl_rec_delete)}, new DialogChoiceListener(this, file, context, (byte) 9)).show();
                return true;
            });
            listView.addView(row);
        }
    }

    private void tick() {
        AudioRecording recording = activeRecording;
        // With no recording, the chain ends here without posting again.
        if (recording == null) return;
        statusView.setText(getContext().getString(R.string.tl_rec_recording,
                format(SystemClock.elapsedRealtime() - recording.startedAtMillis)));
        handler.postDelayed(ticker, 500L);
    }

    public static String format(long ms) {
        // Truncates to whole seconds: 125 999 ms gives 125 s, shown as "2:05".
        long s = ms / 1000;
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    public void play(File file) {
        // Stopping first keeps at most one MediaPlayer alive.
        stopPlayback();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(file.getPath());
            // prepare runs synchronously; on failure the player is released, and nothing is stored
            // in player or playingFile.
            mp.prepare();
        } catch (Exception e) {
            mp.release();
            Toast.makeText(getContext(), R.string.ap_recorder_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // At the end of the file, stopPlayback clears the state and updateUi removes the play
        // mark.
        mp.setOnCompletionListener(m -> {
            stopPlayback();
            updateUi();
        });
        mp.start();
        player = mp;
        playingFile = file;
    }

    public void stopPlayback() {
        MediaPlayer mp = player;
        // The fields are cleared before the old player is handed to TaskRunner kind 19, so
        // updateUi no longer marks the file.
        player = null;
        playingFile = null;
        if (mp != null) new TaskRunner(mp, (byte) 19).run();
    }

    /** Asks for a new name; ViewCallbacks kind 9 renames the file. */
    public void showRenameDialog(File file, String name) {
        // The input dialog's value goes to ViewCallbacks kind 9, together with this panel and the
        // file.
        ParcelWriter.showInput(getContext(), R.string.tl_rec_rename, R.string.tl_rec_rename, name,
                value -> new ViewCallbacks(this, file, (byte) 9).onResult(value));
    }

    @Override
    public void pause() {
        stopPlayback();
        // The ticker stops but activeRecording does not; the updateUi in resume restarts the time
        // display if a recording is still set.
        handler.removeCallbacks(ticker);
    }

    @Override
    public void resume() {
        updateUi();
    }
}
