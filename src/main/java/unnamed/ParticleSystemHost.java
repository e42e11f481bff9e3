/*
 * Loads the piano settings from preferences, clamps the first key so the visible keys fit the
 * C2..C7 range, and builds a column with a chip bar above a PianoView that takes the rest of the
 * height. Every chip handler changes a field and then calls save, which stores all settings,
 * rebuilds the chip bar and redraws the piano, so the bar always matches the fields. MIDI opens
 * asynchronously and is dropped on pause, so after a pause it stays off until turned on again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.midi.MidiDevice;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiInputPort;
import android.media.midi.MidiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.IOException;

/**
 * The piano tool: one or two rows of keys (PianoView) over a five-octave range from C2, played on
 * a SoundPlayer and, when turned on, sent to the first MIDI device that takes input. Octave,
 * rows, key labels, hold and MIDI are kept in the "tool_piano" preferences.
 */
public final class ParticleSystemHost extends BaseToolPanel {

    /**
     * Letter names of the seven white keys, in the same order as WHITE_OFFSETS.
     */
    public static final String[] NOTE_LETTERS = {"C", "D", "E", "F", "G", "A", "B"};
    /**
     * Semitones above C of each white key within one octave.
     */
    private static final int[] WHITE_OFFSETS = {0, 2, 4, 5, 7, 9, 11};
    /** All white keys of the range (C2..C7). */
    public static final int TOTAL_WHITE_KEYS = 36;

    public final SharedPreferences prefs;
    public final SoundPlayer synth = new SoundPlayer();
    public final PianoSampleBank sampleBank = new PianoSampleBank(48000);
    public final PianoView pianoView;
    public final LinearLayout options;
    /** The lowest white key shown (a multiple of 7, so rows start on C). */
    public int firstWhiteKey;
    public int rows;
    public boolean showLabels;
    public boolean holdNotes;
    public boolean midiEnabled;
    public MidiDevice midiDevice;
    public MidiInputPort midiPort;

    public ParticleSystemHost(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_piano", Context.MODE_PRIVATE);
        // Stored row counts outside 1..2 are pulled into range; rows must be set before clampFirst
        // runs, because the allowed start depends on how many keys are shown.
        rows = Math.max(1, Math.min(2, prefs.getInt("rows", 1)));
        showLabels = prefs.getBoolean("labels", true);
        holdNotes = prefs.getBoolean("hold", false);
        firstWhiteKey = clampFirst(prefs.getInt("first", 14));

        LinearLayout page = ParcelWriter.createColumn(activity);
        addView(page);
        options = ParcelWriter.createRow(activity);
        options.setGravity(Gravity.CENTER_VERTICAL);
        options.setPadding(dp(12f), dp(8f), dp(12f), dp(8f));
        page.addView(options, ParcelWriter.matchWidthParams());
        pianoView = new PianoView(this, activity);
        // Zero height with weight 1 lets the piano fill the height left under the chip bar.
        LinearLayout.LayoutParams pianoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        pianoParams.setMargins(dp(8f), 0, dp(8f), dp(8f));
        page.addView(pianoView, pianoParams);
        buildOptions();
    }

    /** MIDI note of white key index (0 = C2 = 36; index 35 = C7 = 96). */
    public static int whiteKeyToNote(int whiteKeyIndex) {
        // Each group of seven white keys is one octave of twelve semitones; for index 9, 36 + 12 *
        // 1 + 4 = 52, which is E3.
        return 36 + 12 * (whiteKeyIndex / 7) + WHITE_OFFSETS[whiteKeyIndex % 7];
    }

    /** Note name with its octave, such as "C4" for 60. */
    public static String noteName(int note) {
        String[] names = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
        // Octaves are numbered so that MIDI 60 falls in octave 4: 60 / 12 - 1 = 4.
        return names[note % 12] + (note / 12 - 1);
    }

    public int rowCount() {
        return rows;
    }

    /** White keys on screen: ten per row on phones, fourteen (two octaves) on wide screens. */
    public int whiteKeyCount() {
        int perRow = getResources().getConfiguration().screenWidthDp >= 600 ? 14 : 10;
        return perRow * rows;
    }

    private int clampFirst(int first) {
        // The last allowed start is TOTAL_WHITE_KEYS minus the keys shown: one row on a phone
        // gives 36 - 10 = 26, two rows 16, two rows on a wide screen 8.
        int max = Math.max(0, TOTAL_WHITE_KEYS - 1 - (whiteKeyCountFor(rows) - 1));
        int clamped = Math.max(0, Math.min(max, first));
        // Rounding down to a multiple of 7 keeps the result at or below max; with two rows on a
        // phone, 21 is first clamped to 16 and then becomes 14.
        return clamped - clamped % 7;
    }

    private int whiteKeyCountFor(int rowCount) {
        int perRow = getContext().getResources().getConfiguration().screenWidthDp >= 600 ? 14 : 10;
        return perRow * rowCount;
    }

    public void buildOptions() {
        Context context = getContext();
        options.removeAllViews();
        options.addView(ParcelWriter.chip(context, "\u2212", false, v -> shiftOctave(-1)), ParcelWriter.chipParams(context));
        TextView range = ViewFactory2.createText(context, 14, R.color.tg_text_primary, true);
        range.setText(noteName(whiteKeyToNote(firstWhiteKey)));
        range.setPadding(dp(6f), 0, dp(6f), 0);
        options.addView(range);
        options.addView(ParcelWriter.chip(context, "+", false, v -> shiftOctave(1)), ParcelWriter.chipParams(context));
        options.addView(ParcelWriter.chip(context, context.getString(R.string.ap_piano_two_rows), rows == 2, v -> {
            rows = rows == 2 ? 1 : 2;
            // Two rows show more keys, so the start is clamped again to keep them inside the
            // range.
            firstWhiteKey = clampFirst(firstWhiteKey);
            save();
        }), ParcelWriter.chipParams(context));
        options.addView(ParcelWriter.chip(context, context.getString(R.string.ap_piano_labels), showLabels, v -> {
            showLabels = !showLabels;
            save();
        }), ParcelWriter.chipParams(context));
        options.addView(ParcelWriter.chip(context, context.getString(R.string.ap_piano_hold), holdNotes, v -> {
            holdNotes = !holdNotes;
            save();
        }), ParcelWriter.chipParams(context));
        options.addView(ParcelWriter.chip(context, "MIDI", midiEnabled, v -> setMidiEnabled(!midiEnabled)), ParcelWriter.chipParams(context));
    }

    private void shiftOctave(int delta) {
        // Seven white keys make one octave; at the top of the range the clamp brings the start
        // back, so 21 + 7 on a phone with one row returns to 21.
        firstWhiteKey = clampFirst(firstWhiteKey + 7 * delta);
        save();
    }

    private void save() {
        prefs.edit().putInt("rows", rows).putBoolean("labels", showLabels).putBoolean("hold", holdNotes)
                .putInt("first", firstWhiteKey).apply();
        buildOptions();
        pianoView.invalidate();
    }

    /** Opens (or closes) the first MIDI device with an input port. */
    public void setMidiEnabled(boolean enabled) {
        // Any open device is closed first, so enabling reopens from scratch and disabling only
        // closes.
        closeMidi();
        midiEnabled = false;
        if (enabled) {
            MidiManager manager = (MidiManager) getContext().getSystemService(Context.MIDI_SERVICE);
            MidiDeviceInfo target = null;
            if (manager != null) {
                for (MidiDeviceInfo info : manager.getDevices()) {
                    if (info.getInputPortCount() > 0) {
                        target = info;
                        break;
                    }
                }
            }
            if (target == null) {
                ParcelWriter.showToast(getContext(), R.string.ap_piano_no_midi);
            } else {
                // The flag is set before the device opens so the chip shows on at once; the
                // callback checks it again.
                midiEnabled = true;
                // The open finishes later with its callback on the main thread; a null device
                // means the open failed and nothing is kept.
                manager.openDevice(target, device -> {
                    if (device == null) return;
                    // If MIDI was turned off while the device was opening, the device that arrives
                    // late is closed instead of kept.
                    if (!midiEnabled) {
                        try {
                            device.close();
                        } catch (IOException ignored) {
                        }
                        return;
                    }
                    midiDevice = device;
                    midiPort = device.openInputPort(0);
                }, new Handler(Looper.getMainLooper()));
            }
        }
        buildOptions();
    }

    /** Sends note on (on = 1) or off (on = 0) on channel 1. */
    public void sendMidi(int note, int on) {
        // The field is read once so the null test and the send use the same port.
        MidiInputPort port = midiPort;
        if (port == null) return;
        // Status 0x90 is note on and 0x80 note off on channel 1; the third byte is the velocity,
        // 100 for on and 0 for off.
        byte[] message = {(byte) (on == 1 ? 0x90 : 0x80), (byte) note, (byte) (on == 1 ? 100 : 0)};
        try {
            port.send(message, 0, message.length);
        } catch (IOException ignored) {
        }
    }

    private void closeMidi() {
        try {
            if (midiPort != null) midiPort.close();
            if (midiDevice != null) midiDevice.close();
        } catch (IOException ignored) {
        }
        // The fields are cleared even when closing threw, so a later sendMidi finds no port.
        midiPort = null;
        midiDevice = null;
    }

    @Override
    public void resume() {
        synth.start();
    }

    @Override
    public void pause() {
        synth.stop();
        closeMidi();
        midiEnabled = false;
    }
}
