/*
 * Lets the user pick an audio file, reads its stored or freshly decoded peak data, and builds a
 * trimming panel with a waveform, start/end steppers, fade choices, a preview button and
 * save/share actions. Decoding and saving run one at a time on a shared static single-thread
 * executor, and the static currentJob is the only record of which source the work belongs to and
 * whether it is still running (state 0). Every change of source, peaks or job goes through
 * rebuild(), which clears both columns and recreates the widgets from that state. The main-thread
 * positionTicker is posted from resume(), startDecode() and save(), and is removed in release()
 * and onDetachedFromWindow().
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AudioTrimPanel extends ToolPage {

    // Fade lengths offered, in milliseconds (0 = off).
    public static final long[] fadeOptionsMs = {0, 1000, 2000, 3000};

    /**
     * Single background worker shared by all panels, and the most recent
     * decode or save job.
     */
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory((byte) 0));
    /**
     * Static, so a job outlives the panel that started it; the constructor and startDecode compare
     * its source with the stored URI before starting another decode. rebuild reads state 0 as
     * running, state 1 as success and any other state as failure.
     */
    public static TrimJob currentJob;

    /**
     * Holds the source under "uri" and "name", the selection under "start"/"end", the fade lengths
     * under "fade_in"/"fade_out", and "peaks_for", the URI that peaks.bin was written for.
     */
    public final SharedPreferences prefs;
    /**
     * Directory that holds peaks.bin, which loadPeaks reads and the decode task is given.
     */
    public final File trimDir;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final WaveformView waveform;
    /**
     * On narrow layouts topColumn and bottomColumn are the same object, so code that clears or
     * adds views must allow for both fields pointing at one column.
     */
    public final LinearLayout topColumn;
    public final LinearLayout bottomColumn;

    // Widgets created by rebuild().
    public TextView statusText;
    /**
     * These stay null until rebuild builds the matching section, and the update methods check for
     * null before using them.
     */
    public ProgressBar savingProgress;
    public TextView playButton;
    public TextView startLabel;
    public TextView endLabel;
    public TextView lengthLabel;

    // Decoded peaks and the selection, in milliseconds.
    public float[] peaks;
    /**
     * Length in milliseconds, taken from the microsecond value in peaks.bin; the selection below
     * is kept within 0..durationMs.
     */
    public long durationMs;
    public long startMs;
    public long endMs;

    // The preview player.
    public MediaPlayer player;
    /**
     * True only while the preview is playing; stopPlayback clears it and updatePlayButton reads it
     * to choose the Play or Stop label.
     */
    public boolean playing;

    /** Job state the panel was last built for; -1 when none. */
    public int lastState = -1;
    /**
     * Set by resume() and cleared by release(); startDecode posts the ticker only when this is
     * true.
     */
    public boolean active;

    /** Periodic refresh posted while the panel is shown. */
    public final TaskRunner3 positionTicker = new TaskRunner3(this, (byte) 5);

    /**
     * Builds the fixed scroll and column layout once; rebuild() only fills the columns later.
     */
    public AudioTrimPanel(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_audio_trim", Context.MODE_PRIVATE);
        trimDir = ParcelWriter.toolDir(activity, "audio_trim");
        waveform = new WaveformView(activity);
        waveform.listener = new PanelListener(this, (byte) 1);

        ScrollView scroll = new ScrollView(activity);
        LinearLayout body = ParcelWriter.createColumn(activity);
        body.setPadding(dp(16), dp(4), dp(16), dp(24));
        scroll.addView(body);
        // Wide layouts show two columns side by side; otherwise a single column.
        if (LayoutFactory.isWide(activity)) {
            LinearLayout pane = ParcelWriter.createRow(activity);
            pane.setGravity(Gravity.TOP);
            topColumn = ParcelWriter.createColumn(activity);
            bottomColumn = ParcelWriter.createColumn(activity);
            pane.addView(topColumn, LayoutFactory.weightParams(1.3f));
            ViewGroup.MarginLayoutParams right = LayoutFactory.weightParams(1);
            right.setMarginStart(dp(16));
            pane.addView(bottomColumn, right);
            body.addView(pane);
        } else {
            // Both fields share the body column, so content meant for the bottom column is
            // appended under the top content.
            topColumn = bottomColumn = body;
        }
        addView(scroll);

        // Loads peaks first so that a source whose peaks.bin is still valid is shown at once
        // instead of being decoded again.
        loadPeaks();
        // Decode the source when no peaks are stored and no job for it exists.
        TrimJob job = currentJob;
        if (!sourceUri().isEmpty()
                && peaks == null
                && (job == null || !job.source.equals(sourceUri()))) {
            // startDecode calls rebuild itself, so the constructor returns here to avoid building
            // the panel twice.
            startDecode();
            return;
        }
        rebuild();
    }

    /** The currently opened source's content URI, or "" when none. */
    public final String sourceUri() {
        return prefs.getString("uri", "");
    }

    public final void pickAudio() {
        // Only a running save blocks picking. A running decode is allowed because onPicked marks
        // it cancelled.
        TrimJob job = currentJob;
        if (job != null && job.state == 0 && job.exporting) {
            ParcelWriter.showToast(getContext(), R.string.tl_audio_trim_busy);
            return;
        }
        ((ToolActivity) getContext()).launchOpenDocument(9701, "audio/*");
    }

    @Override
    public final void onPicked(int requestCode, List uris) {
        // An empty pick changes nothing, and only the first URI is used.
        if (uris.isEmpty()) return;
        Uri uri = (Uri) uris.get(0);
        if (requestCode == 9701) {
            // Stops and drops the player so a later preview cannot play the previous source.
            stopPlayback();
            if (player != null) {
                player.release();
                player = null;
            }
            // A decode still running for the old source is marked abandoned.
            TrimJob job = currentJob;
            // Setting cancelled lets startDecode treat this job as finished and queue a new one.
            // On the single worker thread, the new task runs after the old one ends.
            if (job != null && !job.exporting && job.state == 0) job.cancelled = true;
            // Clearing start/end makes loadPeaks fall back to the full length. "peaks_for" is left
            // unchanged, so the old peaks.bin no longer matches the new URI.
            prefs.edit()
                    .putString("uri", uri.toString())
                    .putString("name", ParcelWriter.displayName(getContext(), uri))
                    .remove("start").remove("end")
                    .apply();
            // Clearing the peaks before startDecode makes rebuild show the reading state instead
            // of the old waveform.
            peaks = null;
            durationMs = 0;
            startDecode();
        } else if (requestCode == 9702) {
            // The second request code sends the chosen document to save() as its destination, with
            // the default cache output file.
            save(uri, null);
        }
    }

    @Override
    public final void release() {
        // Clearing active stops startDecode from posting the ticker, and the player is released
        // because it holds the opened source.
        active = false;
        mainHandler.removeCallbacks(positionTicker);
        stopPlayback();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public final void resume() {
        active = true;
        // Removing the ticker before posting it keeps a single copy queued when resume() runs more
        // than once.
        mainHandler.removeCallbacks(positionTicker);
        mainHandler.post(positionTicker);
    }

    public final void startDecode() {
        String uri = sourceUri();
        if (uri.isEmpty()) return;
        TrimJob job = currentJob;
        // A cancelled job counts as idle here, even though its task may still be running on the
        // executor.
        if (job != null && job.state == 0 && !job.cancelled) {
            // Another job is still running: show this source's decode, or
            // report that the tool is busy.
            if (job.exporting || !job.source.equals(uri)) {
                ParcelWriter.showToast(getContext(), R.string.tl_audio_trim_busy);
                return;
            }
            // The same source is already being decoded, so only the progress view is redrawn.
            rebuild();
            return;
        }
        // The worker gets the application context, which outlives this panel's view context.
        final Context appContext = getContext().getApplicationContext();
        final TrimJob fresh = new TrimJob(false, uri);
        currentJob = fresh;
        // Same file that loadPeaks reads, so a finished decode can be loaded again after the panel
        // is recreated.
        File peaksFile = new File(trimDir, "peaks.bin");
        executor.execute(new TaskRunnable3(this, appContext, uri, fresh, peaksFile));
        rebuild();
        // The ticker starts 50 ms later so it can follow the new job's progress, but only while
        // the panel is active.
        if (active) {
            mainHandler.removeCallbacks(positionTicker);
            mainHandler.postDelayed(positionTicker, 50);
        }
    }

    /** One row of fade choices stored under the given pref key. */
    public final void addFadeOptions(int titleRes, LinearLayout column, String key) {
        Context context = getContext();
        TextView title = DisplayUtils.createText(context, 13f, R.color.tg_text_secondary, false);
        title.setText(titleRes);
        title.setPadding(dp(4), dp(10), 0, dp(2));
        column.addView(title);
        ViewGroup chips = new CheckboxFactory(context);
        // A key that was never stored reads as 0, so "Off" is selected by default.
        long current = prefs.getLong(key, 0);
        for (int i = 0; i < 4; i++) {
            long option = fadeOptionsMs[i];
            // A value of 0 shows the "off" string; 3000 is formatted as "3" inside the seconds
            // string.
            String text = option == 0
                    ? context.getString(R.string.tl_audio_trim_off)
                    : context.getString(R.string.tl_audio_trim_seconds,
                    String.format(Locale.getDefault(), "%d", option / 1000));
            boolean selected = option == current;
            // Each chip gets a listener that carries this key and its own option value.
            PrefChoiceListener listener = new PrefChoiceListener(this, key, option, (byte) 0);
            chips.addView(ParcelWriter.chip(context, text, selected, listener));
        }
        column.addView(chips);
    }

    /** Loads the persisted peaks + last selection for the current URI —
     *  peaks.bin is trusted only while the "peaks_for" pref matches the
     *  URI; otherwise peaks stay null. */
    public final void loadPeaks() {
        // Clearing first means that every early return leaves no peaks and a zero duration.
        peaks = null;
        durationMs = 0;
        String uri = sourceUri();
        if (uri.isEmpty()) return;
        // A peaks.bin written for another source is ignored, and the caller then decides whether
        // to decode.
        if (!uri.equals(prefs.getString("peaks_for", ""))) return;
        File peaksFile = new File(trimDir, "peaks.bin");
        // Layout: a long duration in microseconds, an int count, then that many floats, matching
        // savePeaks.
        try (DataInputStream in = new DataInputStream(
                new BufferedInputStream(new FileInputStream(peaksFile)))) {
            long duration = in.readLong();
            int count = in.readInt();
            // Rejects counts outside 1..5,000,000 before allocating the array, so a damaged header
            // cannot ask for a huge allocation. Returning here also skips restoring the selection.
            if (count <= 0 || count > 5_000_000) return;
            float[] arr = new float[count];
            for (int i = 0; i < count; i++) arr[i] = in.readFloat();
            peaks = arr;
            durationMs = duration / 1000;
        } catch (IOException e) {
            peaks = null;
            return;
        }
        // Clamps the stored start into 0..duration. If the stored end is missing, not after the
        // start, or beyond the duration, the end becomes the full length; for example an end of
        // 120,000 ms with a duration of 90,000 ms becomes 90,000.
        startMs = Math.max(0, Math.min(prefs.getLong("start", 0), durationMs));
        endMs = prefs.getLong("end", durationMs);
        if (endMs <= startMs || endMs > durationMs) endMs = durationMs;
    }

    /**
     * Writes the header and values in the order loadPeaks reads them. A write error is swallowed,
     * and loadPeaks then rejects the partial or missing file through its IOException or count
     * check.
     */
    public static void savePeaks(File peaksFile, PeakData w) {
        try (DataOutputStream out = new DataOutputStream(
                new BufferedOutputStream(new FileOutputStream(peaksFile)))) {
            float[] values = w.peaks;
            out.writeLong(w.durationUs);
            out.writeInt(values.length);
            for (float p : values) out.writeFloat(p);
        } catch (IOException ignored) {
        }
    }

    /** Moves the start or end of the selection, keeping at least 100 ms selected. */
    public final void nudge(boolean isStart, long deltaMs) {
        // Stops the preview first because the range it was playing is about to change.
        stopPlayback();
        if (isStart) {
            // Start stays within 0..end−100; for example start 2000, end 2150 and delta −100 give
            // 1900.
            startMs = Math.max(0, Math.min(endMs - 100, startMs + deltaMs));
        } else {
            // End stays within start+100..duration; for example start 2000, end 2150 and delta
            // −100 give max(2100, 2050) = 2100, not 2050.
            endMs = Math.min(durationMs, Math.max(startMs + 100, endMs + deltaMs));
        }
        waveform.selectionStart = startMs;
        waveform.selectionEnd = endMs;
        waveform.invalidate();
        updateTimeLabels();
        // Each nudge is saved so loadPeaks can restore the selection for this source later.
        prefs.edit().putLong("start", startMs).putLong("end", endMs).apply();
    }

    /** Output name: the source name without its extension, a suffix and ".m4a". */
    public final String outputFileName() {
        String name = prefs.getString("name", "Audio");
        // Because of the dot > 0 test, "song.mp3" gives "song", while ".mp3" keeps the whole name
        // since its only dot is at index 0.
        int dot = name.lastIndexOf('.');
        return StringFormatter.builderOf(dot > 0 ? name.substring(0, dot) : name, " ")
                .append(getContext().getString(R.string.tl_audio_trim_file_suffix))
                .append(".m4a").toString();
    }

    /** Rebuilds the panel from the current state (source / peaks / job). */
    public final void rebuild() {
        Context context = getContext();
        // Nulls the widget references that some branches do not recreate, so later progress and
        // label updates do not touch views that were removed.
        topColumn.removeAllViews();
        if (bottomColumn != topColumn) bottomColumn.removeAllViews();
        savingProgress = null;
        statusText = null;
        playButton = null;
        String uri = sourceUri();
        TrimJob job = currentJob;
        // Counts as decoding only when the current job is a decode of this source and is still
        // running.
        boolean decoding = job != null && !job.exporting && job.source.equals(uri) && job.state == 0;
        // Job kind (decode 0x, save 1x) plus its state, or -1 when no job
        // belongs to this source.
        lastState = job != null && job.source.equals(uri) ? (job.exporting ? 1 : 0) * 10 + job.state : -1;

        // With no source, only the choose card and the note are shown, then the method returns.
        if (uri.isEmpty()) {
            LinearLayout card = DisplayUtils.card(context);
            card.setGravity(Gravity.CENTER_HORIZONTAL);
            card.setPadding(dp(16), dp(8), dp(16), dp(20));
            card.addView(ParcelWriter.emptyState(context,
                    context.getString(R.string.tl_audio_trim_empty_title),
                    context.getString(R.string.tl_audio_trim_empty_hint)));
            card.addView(ParcelWriter.createButton(context,
                    context.getString(R.string.tl_audio_trim_choose),
                    new TrimClickListener(this, (byte) 2)));
            topColumn.addView(card);
            MathUtils3.addNote(context, R.string.tl_audio_trim_note, context, topColumn);
            return;
        }

        // --- Source card: name and duration, with a Change button ---
        LinearLayout card = DisplayUtils.card(context);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(dp(16), dp(12), dp(12), dp(12));

        LinearLayout info = ParcelWriter.createColumn(context);
        TextView name = DisplayUtils.createText(context, 16f, R.color.tg_text_primary, true);
        name.setText(prefs.getString("name", ""));
        name.setMaxLines(2);
        name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        info.addView(name);
        TextView duration = DisplayUtils.createText(context, 13f, R.color.tg_text_secondary, false);
        duration.setText(durationMs > 0 ? formatTime(durationMs) : "");
        info.addView(duration);
        card.addView(info, LayoutFactory.weightParams(1));

        TextView change = DisplayUtils.textButton(context,
                context.getString(R.string.tl_audio_trim_change),
                new TrimClickListener(this, (byte) 3));
        LayoutFactory.styleSecondary(change);
        card.addView(change);
        topColumn.addView(card);

        // --- Waveform + selection (once peaks are ready and no decode is
        //     running) ---
        LinearLayout trim = DisplayUtils.card(context);
        trim.setPadding(dp(12), dp(12), dp(12), dp(12));
        // The waveform is shown only when peaks exist and no decode of this source is running;
        // every other case falls through to the status branch.
        if (!decoding && peaks != null) {
            // The same WaveformView is reused across rebuilds, and Android lets a view have only
            // one parent, so it is detached from the old column first.
            if (waveform.getParent() != null) {
                ((ViewGroup) waveform.getParent()).removeView(waveform);
            }
            waveform.peaks = peaks;
            waveform.durationMs = durationMs;
            // Scale to the loudest peak, with a floor for near-silent audio.
            waveform.maxPeak = 0.05f;
            if (peaks != null) {
                for (float p : peaks) {
                    waveform.maxPeak = Math.max(waveform.maxPeak, p);
                }
            }
            waveform.invalidate();
            waveform.selectionStart = startMs;
            waveform.selectionEnd = endMs;
            waveform.invalidate();
            trim.addView(waveform, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(150)));
            // The returned time views are kept in fields so updateTimeLabels can refresh them
            // after nudges.
            startLabel = addTimeRow(trim, R.string.tl_audio_trim_start, true);
            endLabel = addTimeRow(trim, R.string.tl_audio_trim_end, false);
            lengthLabel = DisplayUtils.addRow(trim,
                    context.getString(R.string.tl_audio_trim_length));
            topColumn.addView(trim);

            // Preview / stop.
            playButton = ParcelWriter.createButton(context, "", new TrimClickListener(this, (byte) 5));
            playButton.setMinHeight(dp(52));
            topColumn.addView(playButton, LayoutFactory.paramsWithMargins(context,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 4));

            // --- Fade options ---
            bottomColumn.addView(DisplayUtils.header(
                    context, context.getString(R.string.tl_audio_trim_fades)));
            LinearLayout fades = DisplayUtils.card(context);
            fades.setPadding(dp(16), dp(4), dp(16), dp(12));
            addFadeOptions(R.string.tl_audio_trim_fade_in, fades, "fade_in");
            addFadeOptions(R.string.tl_audio_trim_fade_out, fades, "fade_out");
            bottomColumn.addView(fades);

            // --- Save + Share, or the save-in-flight / result panel ---
            LinearLayout actions = DisplayUtils.card(context);
            actions.setPadding(dp(16), dp(14), dp(16), dp(14));
            // saving covers both a running save and a finished save of this source.
            boolean saving = job != null && job.exporting && job.source.equals(uri);
            if (saving && job.state == 0) {
                statusText = DisplayUtils.createText(context, 14f, R.color.tg_text_primary, false);
                statusText.setText(R.string.tl_audio_trim_saving);
                actions.addView(statusText);
                savingProgress = new ProgressBar(
                        context, null, android.R.attr.progressBarStyleHorizontal);
                savingProgress.setMax(1000);
                // Progress 0..1 is mapped onto the bar's 0..1000 range, so 0.4237 shows as 424.
                savingProgress.setProgress(Math.round(job.progress * 1000));
                ViewStyler.applyProgressStyle(
                        savingProgress, context.getColor(R.color.tg_accent));
                actions.addView(savingProgress, LayoutFactory.paramsWithMargins(context,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 4, 4));
                TextView cancel = DisplayUtils.textButton(context,
                        context.getString(android.R.string.cancel),
                        new ActionListener2(job, (byte) 1));
                LayoutFactory.styleSecondary(cancel);
                actions.addView(cancel, LayoutFactory.paramsWithMargins(context,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 0));
            } else {
                if (saving) {
                    // Result of the last save of this source.
                    TextView result = DisplayUtils.createText(context, 15f, R.color.tg_text_primary, true);
                    // State 1 is success, where job.result chooses the lossless message and the
                    // green colour depends on the theme; any other state shows the red failure
                    // text.
                    if (job.state == 1) {
                        result.setText(job.result
                                ? R.string.tl_audio_trim_saved_lossless
                                : R.string.tl_audio_trim_saved);
                        result.setTextColor(ThemeUtils.isDarkTheme(context) ? 0xFF5BD37A : 0xFF2E7D32);
                    } else {
                        result.setText(R.string.tl_audio_trim_save_failed);
                        result.setTextColor(0xFFE53935);
                    }
                    result.setPadding(0, 0, 0, dp(10));
                    actions.addView(result);
                }
                LinearLayout row = ParcelWriter.createRow(context);
                row.addView(ParcelWriter.createButton(context,
                        context.getString(R.string.tl_audio_trim_save),
                        new TrimClickListener(this, (byte) 0)), LayoutFactory.weightParams(1.4f));
                TextView share = DisplayUtils.textButton(context,
                        context.getString(R.string.tl_audio_trim_share),
                        new TrimClickListener(this, (byte) 1));
                LayoutFactory.styleSecondary(share);
                ViewGroup.MarginLayoutParams shareLp = LayoutFactory.weightParams(1);
                shareLp.setMarginStart(dp(8));
                row.addView(share, shareLp);
                actions.addView(row);
            }
            bottomColumn.addView(actions);
        } else {
            // --- Decoding in progress, or reading failed ---
            statusText = DisplayUtils.createText(context, 14f, R.color.tg_text_primary, false);
            statusText.setText(decoding
                    ? R.string.tl_audio_trim_reading
                    : R.string.tl_audio_trim_failed_read);
            if (!decoding) statusText.setTextColor(0xFFE53935);
            trim.addView(statusText);
            if (decoding) {
                savingProgress = new ProgressBar(
                        context, null, android.R.attr.progressBarStyleHorizontal);
                savingProgress.setMax(1000);
                // job is not null here, because decoding can only be true when a job exists.
                savingProgress.setProgress(Math.round(job.progress * 1000));
                ViewStyler.applyProgressStyle(
                        savingProgress, context.getColor(R.color.tg_accent));
                trim.addView(savingProgress, LayoutFactory.paramsWithMargins(context,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 4));
            } else {
                TextView retry = DisplayUtils.textButton(context,
                        context.getString(R.string.tl_audio_trim_try_again),
                        new TrimClickListener(this, (byte) 4));
                LayoutFactory.styleSecondary(retry);
                trim.addView(retry, LayoutFactory.paramsWithMargins(context,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 0));
            }
            topColumn.addView(trim);
            MathUtils3.addNote(context, R.string.tl_audio_trim_note, context, topColumn);
            // Returns before the label and button updates, because this layout has none of those
            // widgets.
            return;
        }

        bottomColumn.addView(DisplayUtils.createNote(
                context, context.getString(R.string.tl_audio_trim_note)));
        // Fills the labels and the play button just created, using the current selection and
        // playing flag.
        updateTimeLabels();
        updatePlayButton();
    }

    public static String formatTime(long ms) {
        // 83,456 ms gives 834 tenths, shown as "1:23.4". Negative input shows as "0:00.0", and
        // minutes do not roll into hours, so 3,700,000 ms shows as "61:40.0".
        long tenths = Math.max(0, ms) / 100; // tenths of a second
        return String.format(Locale.getDefault(), "%d:%02d.%d", tenths / 600, (tenths / 10) % 60, tenths % 10);
    }

    /** Labeled start/end row: "START    [−]  1:02.3  [+]"; returns the time view. */
    public final TextView addTimeRow(LinearLayout column, int labelRes, boolean isStart) {
        // The minus button's listener uses variant 0 and the plus button's uses variant 1, each
        // with the same isStart flag. The time view starts empty until updateTimeLabels fills it.
        Context context = getContext();
        LinearLayout row = ParcelWriter.createRow(context);
        row.setPadding(0, dp(4), 0, 0);
        TextView label = DisplayUtils.createText(context, 15f, R.color.tg_text_secondary, false);
        label.setText(labelRes);
        row.addView(label, LayoutFactory.weightParams(1));
        row.addView(DeleteDialogUtils.stepButton(context, "\u2212",
                context.getString(R.string.tl_audio_trim_earlier),
                new NudgeClickListener(this, isStart, (byte) 0)));
        TextView time = DisplayUtils.createText(context, 15f, R.color.tg_text_primary, true);
        time.setGravity(Gravity.CENTER);
        time.setMinWidth(dp(76));
        row.addView(time);
        row.addView(DeleteDialogUtils.stepButton(context, "+",
                context.getString(R.string.tl_audio_trim_later),
                new NudgeClickListener(this, isStart, (byte) 1)));
        column.addView(row);
        return time;
    }

    public final void updateTimeLabels() {
        // The labels exist only after rebuild has shown the waveform section, so this method does
        // nothing before then.
        if (startLabel == null || endLabel == null || lengthLabel == null) return;
        startLabel.setText(formatTime(startMs));
        endLabel.setText(formatTime(endMs));
        lengthLabel.setText(formatTime(endMs - startMs));
    }

    public final void updatePlayButton() {
        // There is no button while a decode is running, while reading has failed, or before a
        // source is chosen.
        if (playButton == null) return;
        Context context = getContext();
        playButton.setText(playing
                ? MathUtils3.appendString(context, R.string.tl_audio_trim_stop, new StringBuilder("■  "))
                : MathUtils3.appendString(context, R.string.tl_audio_trim_play, new StringBuilder("▶  ")));
    }

    /**
     * Pausing keeps the player for reuse, while release paths free it. The flag, playhead and
     * button are reset even when nothing was playing.
     */
    public final void stopPlayback() {
        if (playing && player != null) {
            try {
                player.pause();
            } catch (IllegalStateException ignored) {
                // Released behind our back — treat as already stopped.
            }
        }
        playing = false;
        // -1 is written as the playhead position before the waveform redraws.
        waveform.playheadMs = -1L;
        waveform.invalidate();
        updatePlayButton();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticker and frees the player when the panel leaves the window; the playing flag
        // is not reset here.
        mainHandler.removeCallbacks(positionTicker);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Saves the current selection with the chosen fades in a background job.
     *
     * @param destination passed on to the save task; may be null.
     * @param output file to encode into, or null for a file in the cache dir.
     */
    public final void save(Uri destination, File output) {
        TrimJob job = currentJob;
        // Any running job, whether decode or save, blocks a new save.
        if (job != null && job.state == 0) {
            // Only one job at a time.
            ParcelWriter.showToast(getContext(), R.string.tl_audio_trim_busy);
            return;
        }
        stopPlayback();
        final String uri = sourceUri();
        final Context appContext = getContext().getApplicationContext();
        // For example, a selection of 2000..8000 ms becomes 2,000,000..8,000,000 µs, so each fade
        // is capped at 2,000,000 µs: a stored fade-in of 3000 ms is cut to 2 s, and a fade-out of
        // 1000 ms stays at 1 s.
        final long startUs = startMs * 1000;
        final long endUs = endMs * 1000;
        final long fadeInUs = prefs.getLong("fade_in", 0) * 1000;
        // Each fade is capped at a third of the selection.
        final long maxFadeUs = (endUs - startUs) / 3;
        final long fadeIn = Math.min(fadeInUs, maxFadeUs);
        final long fadeOut = Math.min(prefs.getLong("fade_out", 0) * 1000, maxFadeUs);
        final TrimJob fresh = new TrimJob(true, uri);
        currentJob = fresh;
        // Without an explicit output, the same fixed cache file name is used for every save.
        final File outFile = output != null ? output : new File(appContext.getCacheDir(), "audio_trim_out.m4a");
        Analytics.logEvent("tool_audio_trim_save");
        executor.execute(new FileCopyTask(this, appContext, uri, startUs, endUs,
                fadeIn, fadeOut, outFile, fresh, destination));
        rebuild();
        mainHandler.removeCallbacks(positionTicker);
        // Unlike startDecode, this posts the ticker whether or not the panel is active.
        mainHandler.postDelayed(positionTicker, 50);
    }
}
