/*
 * Keeps one 16-bit mono clip, lets the user choose one of eight effects and a speed, and renders,
 * plays, saves as WAV or shares the result. The constructor restores the effect, speed and sample
 * rate from preferences and the raw samples from a little-endian PCM file, then builds the views
 * and calls buildEffectButtons, updateSpeedRow and updateControls so the screen matches that
 * state. renderEffect produces outputSamples on a worker thread and caches them by a key of effect
 * and speed; onPicked writes that cached render with writeWav. Detaching from the window stops the
 * worker, resets playback and turns off keep-screen-on.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

/** Records a short voice clip, applies an effect to it, and plays, saves or shares the result. */
public final class VoiceChangerView extends BaseToolPanel {
    /**
     * Length cap for a clip: the constructor loads at most this many seconds of samples, and while
     * playing is true the time label shows elapsed time against 0:30.
     */
    private static final long RECORDABLE_MS = 30_000L;

    /**
     * effectIndex indexes this array; index 7 is the only effect whose speed row is shown and
     * whose speed enters the render key.
     */
    public static final int[] EFFECT_LABELS = {
            R.string.ap_voice_fx_normal, R.string.ap_voice_fx_chipmunk,
            R.string.ap_voice_fx_deep, R.string.ap_voice_fx_robot,
            R.string.ap_voice_fx_echo, R.string.ap_voice_fx_reverse,
            R.string.ap_voice_fx_alien, R.string.ap_voice_fx_speed};

    /**
     * Posts to the main thread; resetPlayback removes progressTicker from this handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SharedPreferences prefs;
    public final File clipFile;

    public final TextView timeLabel;
    public final TextView recordButton;
    public final TextView hintLabel;
    public final EqualizerView waveformView;
    public final LinearLayout effectsSection;
    public final ProgressBar progressBar;
    public final LinearLayout effectGrid;
    public final LinearLayout speedRow;
    public final TextView speedLabel;
    public final TextView playButton;

    public final SoundPlayer levelMeter = new SoundPlayer();
    /**
     * sampleCount is the number of valid entries in samples; it stays 0 when no clip was loaded,
     * and updateControls hides the effects section in that case.
     */
    public short[] samples;
    public int sampleCount;
    public int sampleRate;
    /**
     * Volatile because stopPlaybackThread clears it for other threads to see; while true,
     * updateControls shows elapsed time since startTime and a stop label.
     */
    public volatile boolean playing;
    public long startTime;
    public int effectIndex;
    public float speed;

    // Effect render cache: re-render only when the effect or speed goes dirty.
    public short[] outputSamples;
    /**
     * Cache key of the last render; with outputSamples still null the cache check in renderEffect
     * fails, so the first request always renders.
     */
    public int renderKey = -1;

    public Thread playbackThread;
    /**
     * -1 means nothing is playing; any value of 0 or more makes the play button read stop and
     * makes resetPlayback restore channel gains.
     */
    public int playingIndex = -1;
    /** When the current playback began and how long it lasts. */
    public long playStartTime;
    public long playDurationMs;
    public long lastPosition;
    public long lastTime;
    public final ColorResetRunnable progressTicker = new ColorResetRunnable(this, (byte) 15);

    public VoiceChangerView(ToolActivity host) {
        super(host);
        prefs = host.getSharedPreferences("app_voice_changer", Context.MODE_PRIVATE);
        effectIndex = PrefsHelper.getClampedInt(prefs, "effect", 1, EFFECT_LABELS.length - 1, 0);
        // Default speed 1.5 maps to seek bar progress 100 below.
        speed = prefs.getFloat("speed", 1.5f);

        File dir = new File(host.getFilesDir(), "apps/voice_changer");
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        clipFile = new File(dir, "clip.pcm");
        sampleRate = prefs.getInt("rate", 0);
        if (clipFile.exists() && sampleRate > 0) {
            // Reading is capped at sampleRate times 2 bytes times 30 seconds; at 44100 Hz that is
            // 2,646,000 bytes, which also keeps the int cast in range.
            int byteCount = (int) Math.min(clipFile.length(), sampleRate * 2L * (RECORDABLE_MS / 1000));
            byte[] bytes = new byte[byteCount];
            try (DataInputStream in = new DataInputStream(new FileInputStream(clipFile))) {
                in.readFully(bytes);
                // sampleCount is set only after readFully succeeds, so an IOException leaves it at
                // 0 and samples null.
                sampleCount = byteCount / 2;
                samples = new short[sampleCount];
                for (int i = 0; i < sampleCount; i++) {
                    // Little-endian decode: the low byte is masked to 0 to 255 and the high byte
                    // keeps its sign, so bytes 0x34, 0x12 give 4660 and 0xFF, 0xFF give -1; an odd
                    // trailing byte is dropped by byteCount / 2.
                    samples[i] = (short) ((bytes[i * 2] & 0xff) | (bytes[i * 2 + 1] << 8));
                }
            } catch (IOException ignored) { }
        }

        ScrollView scroll = new ScrollView(host);
        LinearLayout cmp = ParcelWriter.createColumn(host);
        int pad16 = dp(16f);
        cmp.setPadding(pad16, dp(4f), pad16, dp(24f));
        scroll.addView(cmp);
        // On wide screens the effects go into a second column.
        ViewGroup effectsColumn;
        // In the wide layout cmp is repointed at the left column, so the recording card and note
        // go left while the effects section goes into the right column, weighted 1.2 against 1.
        if (LayoutFactory.isWide(host)) {
            LinearLayout row = ParcelWriter.createRow(host);
            row.setGravity(Gravity.TOP);
            LinearLayout left = ParcelWriter.createColumn(host);
            LinearLayout right = ParcelWriter.createColumn(host);
            row.addView(left, LayoutFactory.weightParams(1f));
            ViewGroup.MarginLayoutParams rlp = LayoutFactory.weightParams(1.2f);
            rlp.setMarginStart(pad16);
            row.addView(right, rlp);
            cmp.addView(row);
            cmp = left;
            effectsColumn = right;
        } else {
            effectsColumn = cmp;
        }
        addView(scroll);
        LinearLayout recCard = ViewFactory2.createCard(host);
        recCard.setGravity(Gravity.CENTER_HORIZONTAL);
        recCard.setPadding(dp(16f), dp(16f), dp(16f), dp(16f));

        waveformView = new EqualizerView(this, host);
        recCard.addView(waveformView, new LinearLayout.LayoutParams(-1, dp(72f)));
        timeLabel = ViewFactory2.createText(host, 28f, R.color.tg_text_primary, true);
        timeLabel.setGravity(Gravity.CENTER);
        timeLabel.setPadding(0, dp(8f), 0, dp(8f));
        recCard.addView(timeLabel);
        recordButton = ParcelWriter.createButton(host, "", new VoiceRecorderClickListener(this, (byte) 0));
        recordButton.setMinWidth(dp(180f));
        recordButton.setMinHeight(dp(52f));
        recCard.addView(recordButton);
        hintLabel = ViewFactory2.createText(host, 13f, R.color.tg_text_secondary, false);
        hintLabel.setGravity(Gravity.CENTER);
        hintLabel.setPadding(0, dp(10f), 0, 0);
        recCard.addView(hintLabel);
        cmp.addView(recCard);

        effectsSection = ParcelWriter.createColumn(host);
        View fxHeader = ViewFactory2.createHeader(host, host.getString(R.string.ap_voice_effects));
        effectsSection.addView(fxHeader);

        ViewGroup fxCard = ViewFactory2.createCard(host);
        effectGrid = ParcelWriter.createColumn(host);
        fxCard.addView(effectGrid);

        speedRow = ParcelWriter.createRow(host);
        speedLabel = ViewFactory2.createText(host, 14f, R.color.tg_text_primary, true);
        speedLabel.setMinWidth(dp(56f));
        speedRow.addView(speedLabel);

        SeekBar speedBar = new SeekBar(host);
        // Progress 0 to 150 maps to speed 0.5 to 2.0 in steps of 0.01, so speed 1.5 sets progress
        // 100.
        speedBar.setMax(150);
        int accent = host.getColor(R.color.tg_accent);
        InputUtils.tintSeekBar(speedBar, accent);
        speedBar.setProgress(Math.round((speed - 0.5f) * 100f));
        speedBar.setContentDescription(host.getString(R.string.ap_voice_fx_speed));
        speedBar.setOnSeekBarChangeListener(new SeekBarListener(this, (byte) 8));
        speedRow.addView(speedBar, new LinearLayout.LayoutParams(0, dp(48f), 1f));
        fxCard.addView(speedRow);
        effectsSection.addView(fxCard);

        LinearLayout playCard = ViewFactory2.createCard(host);
        playCard.setPadding(dp(16f), dp(14f), dp(16f), dp(14f));
        progressBar = new ProgressBar(host, null, android.R.attr.progressBarStyleHorizontal);
        // Playback progress uses a scale of 0 to 1000.
        progressBar.setMax(1000);
        playCard.addView(progressBar, new LinearLayout.LayoutParams(-1, dp(16f)));

        LinearLayout actions = ParcelWriter.createRow(host);
        actions.setPadding(0, dp(10f), 0, 0);

        playButton = ParcelWriter.createButton(host, "", new VoiceRecorderClickListener(this, (byte) 1));
        playButton.setMinHeight(dp(48f));
        actions.addView(playButton, LayoutFactory.weightParams(1.4f));

        TextView saveButton = DisplayUtils.textButton(host, host.getString(R.string.ap_voice_save), new VoiceRecorderClickListener(this, (byte) 2));
        LayoutFactory.styleButton(saveButton);
        ViewGroup.MarginLayoutParams slp = LayoutFactory.weightParams(1f);
        slp.setMarginStart(dp(8f));
        actions.addView(saveButton, slp);

        TextView shareButton = DisplayUtils.textButton(host, host.getString(R.string.ap_voice_share), new VoiceRecorderClickListener(this, (byte) 3));
        LayoutFactory.styleButton(shareButton);
        ViewGroup.MarginLayoutParams shlp = LayoutFactory.weightParams(1f);
        shlp.setMarginStart(dp(8f));
        actions.addView(shareButton, shlp);
        playCard.addView(actions);

        TextView deleteButton = DisplayUtils.textButton(host, host.getString(R.string.ap_voice_delete), new VoiceRecorderClickListener(this, (byte) 4));
        LayoutFactory.styleButton(deleteButton);
        deleteButton.setTextColor(0xFFE53935);
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(-2, -2);
        dlp.topMargin = dp(10f);
        dlp.gravity = Gravity.CENTER_HORIZONTAL;
        playCard.addView(deleteButton, dlp);

        effectsSection.addView(playCard);
        effectsColumn.addView(effectsSection);

        cmp.addView(ViewFactory2.createHint(host, host.getString(R.string.ap_voice_note)));

        // These run last because updateControls and the effect grid touch views that only exist
        // once the constructor has assigned them.
        buildEffectButtons();
        updateSpeedRow();
        updateControls();
        // The waveform is drawn only when a stored clip was loaded.
        if (sampleCount > 0) waveformView.setWaveform(samples, sampleCount);
    }

    /**
     * OutputStream.write(int) keeps the low 8 bits, so shifting emits the bytes lowest first:
     * 44100 (0xAC44) is written as 44 AC 00 00.
     */
    public static void writeLittleEndianInt(BufferedOutputStream o, int v) throws IOException {
        o.write(v);
        o.write(v >> 8);
        o.write(v >> 16);
        o.write(v >> 24);
    }

    /** Linearly resamples to playback speed; speed 2.0 returns every other sample. */
    public static float[] resample(short[] input, int inputLen, double step) {
        // step must be positive; with 10 input samples and step 1.5, outputLen is 6, and output
        // index 1 reads source 1.5, averaging input[1] and input[2] equally.
        int outputLen = (int) (inputLen / step);
        float[] output = new float[outputLen];
        for (int i = 0; i < outputLen; i++) {
            double source = i * step;

            int s = (int) source;
            double f = source - s;
            double a = input[s];
            // (outputLen - 1) * step stays below inputLen, so s is always a valid index and only s
            // + 1 needs clamping to the last sample.
            double b = input[Math.min(inputLen - 1, s + 1)];
            // Dividing by 32768 scales 16-bit values into floats from -1 up to just below 1.
            output[i] = (float) ((a * (1 - f) + b * f) / 32768.0);
        }
        return output;
    }

    public static String formatTime(long ms) {
        // Minutes are unpadded and seconds are padded to two digits, so 75,500 ms gives 1:15.
        return String.format(Locale.getDefault(), "%d:%02d", ms / 1000 / 60, ms / 1000 % 60);
    }

    /** Writes a 16-bit mono PCM header followed by the samples in little-endian order. */
    public static void writeWav(OutputStream out, short[] samples, int sampleRate) throws IOException {
        BufferedOutputStream o = new BufferedOutputStream(out);
        // For 1000 samples dataBytes is 2000, and the RIFF size written below is 36 + 2000 = 2036,
        // which is the file length minus the first 8 bytes.
        int dataBytes = samples.length * 2;
        byte[] buffer = new byte[4096];
        int bufferPos = 0;
        o.write(new byte[]{'R', 'I', 'F', 'F'});
        writeLittleEndianInt(o, 36 + dataBytes);
        o.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        writeLittleEndianInt(o, 16);
        // These fields follow the standard WAV fmt chunk: format 1 (PCM), 1 channel, sample rate,
        // byte rate rate * 2, block align 2 and 16 bits per sample, all as little-endian 16- or
        // 32-bit values.
        o.write(1);
        o.write(0);
        o.write(1);
        o.write(0);
        writeLittleEndianInt(o, sampleRate);
        writeLittleEndianInt(o, sampleRate * 2);
        o.write(2);
        o.write(0);
        o.write(16);
        o.write(0);
        o.write(new byte[]{'d', 'a', 't', 'a'});
        writeLittleEndianInt(o, dataBytes);
        for (short s : samples) {
            buffer[bufferPos++] = (byte) s;
            buffer[bufferPos++] = (byte) (s >> 8);
            // The buffer length is even, so it fills exactly after a whole sample and a flush
            // never splits a sample's two bytes.
            if (bufferPos == buffer.length) {
                o.write(buffer);
                bufferPos = 0;
            }
        }
        // Writes the partly filled tail; the stream is flushed but not closed, so the caller still
        // owns and closes out.
        o.write(buffer, 0, bufferPos);
        o.flush();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The worker is stopped first so it is no longer running when resetPlayback clears the
        // playback state and refreshes the views.
        if (playing) stopPlaybackThread();
        resetPlayback();
        levelMeter.stop();
        ((ToolActivity) getContext()).setKeepScreenOn(false);
    }

    @Override
    public final void onPicked(int requestCode, List uris) {
        // Only request code 4101 with at least one URI is handled, and only once a render exists,
        // since the saved data is the effect output rather than the raw clip.
        if (requestCode == 4101 && !uris.isEmpty() && outputSamples != null) {
            // Mode wt opens for writing and truncates, so an existing target file is replaced
            // rather than partly overwritten.
            try (OutputStream out = getContext().getContentResolver().openOutputStream((Uri) uris.get(0), "wt")) {
                if (out == null) throw new IOException("no stream");
                writeWav(out, outputSamples, sampleRate);
                LayoutFactory.toast(getContext(), getContext().getString(R.string.ap_voice_saved));
            } catch (IOException | SecurityException e) {
                LayoutFactory.toast(getContext(), getContext().getString(R.string.ap_voice_save_failed));
            }
        }
    }

    @Override
    public final void pause() {
        levelMeter.stop();
    }

    /**
     * A label such as Deep Voice becomes voice_deep_voice.wav; a label that is empty after
     * lowercasing gives voice_clip.wav.
     */
    public String buildFileName() {
        String label = getContext().getString(EFFECT_LABELS[effectIndex])
                .toLowerCase(Locale.ROOT)
                .replaceAll("\\s+", "_");
        return "voice_" + (label.isEmpty() ? "clip" : label) + ".wav";
    }

    public void buildEffectButtons() {
        Context fx = getContext();
        effectGrid.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < EFFECT_LABELS.length; i++) {
            // A new row starts every four chips, so the eight labels form two rows; i = 0 always
            // creates the first row before row is used.
            if (i % 4 == 0) {
                row = ParcelWriter.createRow(fx);
                effectGrid.addView(row);
            }
            TextView chip = ParcelWriter.chip(fx, fx.getString(EFFECT_LABELS[i]), effectIndex == i, new AmountClickListener(this, i, (byte) 6));
            chip.setSingleLine(true);
            // Only unselected chips get the cell background; the selected chip keeps the look
            // ParcelWriter.chip gives it.
            if (effectIndex != i) {
                chip.setBackground(ParcelWriter.roundedBackground(dp(20f), fx.getColor(R.color.tg_sheet_cell)));
            }
            chip.setPadding(dp(6f), dp(8f), dp(6f), dp(8f));
            ViewGroup.MarginLayoutParams lp = LayoutFactory.weightParams(1f);
            lp.setMargins(dp(3f), dp(4f), dp(3f), dp(4f));
            row.addView(chip, lp);
        }
    }

    public void updateSpeedRow() {
        // The speed control only matters for effect 7, so it is hidden for every other effect; the
        // label shows speed with two decimals, such as 1.50×.
        speedRow.setVisibility(effectIndex == 7 ? View.VISIBLE : View.GONE);
        speedLabel.setText(String.format(Locale.getDefault(), "%.2f×", speed));
    }

    public void updateControls() {
        Context c = getContext();
        // hasClip is false while playing is true, so the effects section is hidden during that
        // phase even if a clip exists.
        boolean hasClip = sampleCount > 0 && !playing;
        effectsSection.setVisibility(hasClip ? View.VISIBLE : View.GONE);
        if (playing) {
            long elapsed = System.currentTimeMillis() - startTime;
            timeLabel.setText(formatTime(elapsed) + " / " + formatTime(RECORDABLE_MS));
            recordButton.setText("" + c.getString(R.string.ap_voice_stop));
            recordButton.setBackground(DrawableFactory.roundedRect(dp(26f), 0xFFE53935, c));
            hintLabel.setText(R.string.ap_voice_speak);
        } else {
            // Clip length is sampleCount * 1000 / sampleRate, so 66,150 samples at 44100 Hz give
            // 1500 ms, shown as 0:01; this division relies on sampleRate being positive whenever
            // sampleCount is.
            timeLabel.setText(formatTime(hasClip ? sampleCount * 1000L / sampleRate : 0));

            SpannableString label = new SpannableString(MathUtils3.appendString(c, hasClip ? R.string.ap_voice_record_again : R.string.ap_voice_record, new StringBuilder("")));
            // Only the first character of the record label gets the red-pink color span.
            label.setSpan(new ForegroundColorSpan(0xFFFF4D5E), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            recordButton.setText(label);
            recordButton.setBackground(ThemeUtils.cellBackground(dp(26f), c));
            hintLabel.setText(hasClip ? R.string.ap_voice_pick_effect : R.string.ap_voice_empty);
        }
        playButton.setText(playingIndex >= 0
                ? MathUtils3.appendString(c, R.string.ap_voice_stop, new StringBuilder(""))
                : MathUtils3.appendString(c, R.string.ap_voice_play, new StringBuilder("")));
    }

    public void resetPlayback() {
        // Gains are restored only when playback was active, under the lock on the channel array,
        // as volume times master volume over 100 for each of the 24 slots; volume 0.8 with master
        // 50 gives 0.4.
        if (playingIndex >= 0) {
            // Restore every active channel's gain from its volume and the master volume.
            SoundPlayer meter = levelMeter;
            synchronized (meter.channels) {
                for (int i = 0; i < 24; i++) {
                    if (meter.channels[i] != null) {
                        meter.gains[i] = meter.volumes[i] * (meter.masterVolume * 0.01f);
                    }
                }
            }
        }
        playingIndex = -1;
        handler.removeCallbacks(progressTicker);
        progressBar.setProgress(0);
        updateControls();
    }

    public void stopPlaybackThread() {
        // playing is cleared before anything else so a worker loop reading it can exit, and the
        // field is nulled so a second call returns at once.
        playing = false;
        Thread t = playbackThread;
        playbackThread = null;
        if (t == null) return;
        try {
            // Waits at most 600 ms; if interrupted, the flag is set again on the current thread so
            // callers can still see it.
            t.join(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Renders the effect-applied samples used by play/save/share on a background thread,
     * reusing the cached render when effect and speed are unchanged, then runs the callback.
     */
    public void renderEffect(Runnable thenRun) {
        // With no clip the method returns without running thenRun.
        if (sampleCount == 0) return;
        // Effect 3 gives key 3000; effect 7 at speed 1.5 gives 7150; speed only counts for effect
        // 7, so moving the slider does not invalidate other effects' renders.
        int key = effectIndex * 1000 + (effectIndex == 7 ? Math.round(speed * 100) : 0);
        if (outputSamples != null && renderKey == key) {
            thenRun.run();
            return;
        }
        // Fields are copied to locals so that later changes on the UI thread do not affect the
        // render already running.
        short[] sourceSamples = this.samples;
        int count = sampleCount;
        int rate = sampleRate;
        int fx = effectIndex;
        float playbackSpeed = speed;
        // The play button is disabled before the worker starts, so it cannot be pressed again
        // while this render is running.
        playButton.setEnabled(false);
        new Thread(new ResampleTask(this, sourceSamples, count, rate, fx, playbackSpeed, key, thenRun), "voice-fx").start();
    }
}
