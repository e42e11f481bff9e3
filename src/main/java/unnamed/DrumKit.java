/*
 * Builds the drum tool's screen and runs its sequencer. The constructor restores the twelve row
 * bitmasks and the tempo from preferences, lays out the controls, pad view and step grid, and
 * starts a thread that builds the sounds. Play starts a second thread that walks the sixteen steps
 * and plays each set row through the shared SoundPlayer, while the UI thread edits steps and bpm.
 * The volatile flags carry state between these threads. pause always stops the sequencer, and
 * resume only restarts the player, so play must be pressed again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Random;

/**
 * The drum machine: twelve pads to tap and a sixteen-step sequencer of the same twelve sounds,
 * made in code (DispatchRunnable2 case 27) and mixed by a SoundPlayer. The pattern and tempo are
 * kept in the "tool_drums" preferences.
 */
public final class DrumKit extends BaseToolPanel {

    public static final int[] PAD_LABELS = {
            R.string.ap_drums_kick, R.string.ap_drums_snare, R.string.ap_drums_hat_closed,
            R.string.ap_drums_hat_open, R.string.ap_drums_clap, R.string.ap_drums_rim,
            R.string.ap_drums_tom_low, R.string.ap_drums_tom_mid, R.string.ap_drums_tom_high,
            R.string.ap_drums_crash, R.string.ap_drums_ride, R.string.ap_drums_cowbell};
    public static final int[] PAD_COLORS = {
            0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFFC0CA33, 0xFF43A047, 0xFF00897B,
            0xFF00ACC1, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA, 0xFFD81B60, 0xFF6D4C41};
    /**
     * Per-sound volumes handed to SoundPlayer.play, in the same index order as PAD_LABELS.
     */
    public static final float[] PAD_PLAY_VALUES = {
            1.0f, 0.9f, 0.6f, 0.6f, 0.8f, 0.7f, 0.85f, 0.85f, 0.85f, 0.55f, 0.5f, 0.6f};
    /**
     * These are the same array objects as the pad arrays, so a pad and a sequencer row with one
     * index share label, colour and volume.
     */
    public static final int[] ROW_LABELS = PAD_LABELS;
    public static final int[] ROW_COLORS = PAD_COLORS;
    public static final float[] ROW_VOLUMES = PAD_PLAY_VALUES;
    public static final Random RANDOM = new Random();

    public final SharedPreferences prefs;
    public final SoundPlayer player = new SoundPlayer();
    /** The twelve sounds as 16-bit samples, filled off the main thread. */
    public final short[][] soundIds = new short[12][];
    /**
     * Checked by the sequencer before it reads soundIds; while false, steps still advance but make
     * no sound.
     */
    public volatile boolean soundsLoaded;
    /** One bit per step (bit 0 is step 0) for each of the twelve rows. */
    public final int[] steps = new int[12];
    /**
     * Written on the UI thread and polled by the sequencer thread on each step to know when to
     * leave its loop.
     */
    public volatile boolean playing;
    /** The step playing now, -1 when stopped. */
    public volatile int currentStep = -1;
    public int lastStep = -1;
    public int bpm;
    public final ToolView padView;
    public GridChartView stepView;
    public final TextView playButton;
    public final TextView tempoView;
    public Thread sequencer;

    public DrumKit(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_drums", Context.MODE_PRIVATE);
        for (int i = 0; i < 12; i++) {
            steps[i] = prefs.getInt("row" + i, 0);
        }
        // Tempo is kept within 60..200 bpm: a stored 250 loads as 200, and no stored value gives
        // 110.
        bpm = Math.max(60, Math.min(200, prefs.getInt("bpm", 110)));
        ScrollView scroll = new ScrollView(activity);
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(8f), dp(16f), dp(24f));
        scroll.addView(column);
        addView(scroll);

        LinearLayout controls = ParcelWriter.createRow(activity);
        playButton = ParcelWriter.createButton(activity, activity.getString(R.string.ap_drums_play), v -> setPlaying(!playing));
        controls.addView(playButton, ParcelWriter.wrapParams());
        controls.addView(ParcelWriter.outlinedButton(activity, "−", v -> setTempo(bpm - 5)), ParcelWriter.wrapParams());
        tempoView = ViewFactory2.createText(activity, 15f, R.color.tg_text_primary, true);
        tempoView.setPadding(dp(8f), 0, dp(8f), 0);
        controls.addView(tempoView);
        controls.addView(ParcelWriter.outlinedButton(activity, "+", v -> setTempo(bpm + 5)), ParcelWriter.wrapParams());
        controls.addView(ParcelWriter.outlinedButton(activity, activity.getString(R.string.ap_drums_clear), v -> {
            // Clear empties every row, saves the empty pattern and redraws the grid.
            java.util.Arrays.fill(steps, 0);
            onPatternChanged();
            stepView.invalidate();
        }), ParcelWriter.wrapParams());
        column.addView(controls);

        padView = new ToolView(this, activity);
        LinearLayout.LayoutParams padParams = new LinearLayout.LayoutParams(-1, dp(260f));
        padParams.topMargin = dp(12f);
        column.addView(padView, padParams);
        column.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.ap_drums_sequencer)));
        stepView = new GridChartView(this, activity);
        column.addView(stepView, new LinearLayout.LayoutParams(-1, -2));
        updateLabels();
        // The sounds are made once, off the main thread.
        new Thread(new DispatchRunnable2(this, (byte) 27), "drum-sounds").start();
    }

    public void updateLabels() {
        Context context = getContext();
        playButton.setText(context.getString(playing ? R.string.ap_drums_stop : R.string.ap_drums_play));
        tempoView.setText(context.getString(R.string.ap_drums_bpm, bpm));
    }

    public void setTempo(int value) {
        // Clamped the same way as on load, so pressing + at 200 asks for 205 and stays at 200. The
        // value is saved at once.
        bpm = Math.max(60, Math.min(200, value));
        prefs.edit().putInt("bpm", bpm).apply();
        updateLabels();
    }

    /** Keeps the pattern after a cell changed. */
    public void onPatternChanged() {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < 12; i++) {
            editor.putInt("row" + i, steps[i]);
        }
        editor.apply();
    }

    /** Starts or stops the sequencer; it plays the rows set on each step, four steps a beat. */
    public void setPlaying(boolean on) {
        // Asking for the state already in effect does nothing, so a second start never spawns a
        // second sequencer thread.
        if (on == playing) return;
        playing = on;
        if (on) {
            player.start();
            // Starting at -1 makes the first step (-1 + 1) % 16 = 0.
            currentStep = -1;
            sequencer = new Thread(() -> {
                // Deadlines accumulate from this start time, not from when each sleep ends, so
                // late wakeups add no drift. When the thread falls behind, the wait is not
                // positive and the next step plays at once.
                long next = System.nanoTime();
                while (playing) {
                    int step = (currentStep + 1) % 16;
                    currentStep = step;
                    if (soundsLoaded) {
                        for (int row = 0; row < 12; row++) {
                            // Tests the step's bit in the row's mask, so a row of 0b10001 plays on
                            // steps 0 and 4.
                            if ((steps[row] & (1 << step)) != 0) {
                                player.play(soundIds[row], ROW_VOLUMES[row], 0);
                            }
                        }
                    }
                    // Each step is a quarter beat, 60 s / bpm / 4; at 120 bpm that is 125 000 000
                    // ns (125 ms). bpm is read on every step, so a tempo change applies from the
                    // next step.
                    next += 15_000_000_000L / bpm;
                    long wait = (next - System.nanoTime()) / 1_000_000L;
                    if (wait > 0) {
                        try {
                            Thread.sleep(wait);
                        } catch (InterruptedException e) {
                            // Stopping interrupts the sleep, and returning here ends the thread
                            // without waiting out the step.
                            return;
                        }
                    }
                }
            }, "drum-sequencer");
            sequencer.start();
            // TaskRunner3 (kind 24) is posted to run on the next animation frame.
            postOnAnimation(new TaskRunner3(this, (byte) 24));
        } else {
            // Resets to -1, the stopped value, before the grid is redrawn.
            currentStep = -1;
            if (sequencer != null) sequencer.interrupt();
            sequencer = null;
            stepView.invalidate();
        }
        updateLabels();
    }

    @Override
    public void resume() {
        player.start();
    }

    @Override
    public void pause() {
        setPlaying(false);
        player.stop();
    }

    /** White noise in -1..1. */
    public static double noise() {
        return RANDOM.nextDouble() * 2.0 - 1.0;
    }

    /** Samples in -1..1 as 16-bit PCM, clipped. */
    public static short[] toPcm(float[] buffer) {
        short[] pcm = new short[buffer.length];
        for (int n = 0; n < buffer.length; n++) {
            // Clips to -1..1, scales by 32767 and truncates toward zero: 1.3 gives 32767 and -0.5
            // gives -16383.
            pcm[n] = (short) (Math.max(-1f, Math.min(1f, buffer[n])) * 32767f);
        }
        return pcm;
    }

    /** A hi-hat: high-passed noise decaying over decay seconds. */
    public static short[] hiHat(double decay, int sampleRate) {
        // The length is four decay time constants, by which point the envelope has fallen to e^-4,
        // under 2%. At 44100 Hz with decay 0.05 that is 8820 samples.
        int count = (int) (sampleRate * decay * 4);
        float[] buffer = new float[count];
        double last = 0.0;
        for (int n = 0; n < count; n++) {
            double time = (double) n / sampleRate;
            double noise = noise();
            // Subtracting the previous noise sample is a first difference, which keeps the high
            // frequencies. The 0.5 brings the difference, up to 2 in size, back within ±1.
            buffer[n] = (float) ((noise - last) * 0.5 * Math.exp(-time / decay));
            last = noise;
        }
        return toPcm(buffer);
    }

    /** A tom: a sine falling a little from hz, with a short decay. */
    public static short[] tom(double hz, int sampleRate) {
        int count = (int) (sampleRate * 0.45);
        float[] buffer = new float[count];
        double phase = 0.0;
        for (int n = 0; n < count; n++) {
            double time = (double) n / sampleRate;
            // Phase is accumulated rather than computed from time, so the falling pitch stays
            // continuous. The pitch starts at 1.5 × hz and settles toward hz with a 0.04 s time
            // constant.
            phase += 2 * Math.PI * hz * (1.0 + 0.5 * Math.exp(-time / 0.04)) / sampleRate;
            buffer[n] = (float) (Math.sin(phase) * Math.exp(-time / 0.15) * 0.9);
        }
        return toPcm(buffer);
    }

    /** A cymbal: metallic noise lasting seconds at gain. */
    public static short[] cymbal(double seconds, double gain, int sampleRate) {
        int count = (int) (sampleRate * seconds);
        float[] buffer = new float[count];
        double last = 0.0;
        for (int n = 0; n < count; n++) {
            double time = (double) n / sampleRate;
            double noise = noise();
            // The product of two sines equals tones at their difference and sum, 1590 and 7870 Hz,
            // which give the metallic part. Differenced noise, as in hiHat, is mixed over it.
            double metal = Math.sin(2 * Math.PI * 3140 * time) * Math.sin(2 * Math.PI * 4730 * time);
            // The envelope's time constant is seconds / 4, so the sound has faded to e^-4 by its
            // last sample.
            buffer[n] = (float) (((noise - last) * 0.6 + metal * 0.3) * gain * Math.exp(-time / (seconds / 4)));
            last = noise;
        }
        return toPcm(buffer);
    }
}
