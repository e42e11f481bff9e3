/*
 * Builds one of two tool panels into a single vertical box, chosen by kind, after loading that
 * kind's settings from its own SharedPreferences file. For the metronome, controls call setTempo,
 * refresh and save; refresh copies tempo and beats into the shared MetronomeState, start launches
 * a thread that writes PCM ticks to an AudioTrack and records in the state's ring where each tick
 * starts, and a frame callback posted by start reads that ring. stop clears playing and interrupts
 * the thread, which releases the track itself. For colouring, fills keeps one colour per region
 * index and is saved as comma-separated text, while a PatternTask started off the main thread
 * builds the pattern for the saved difficulty and seed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Two tool panels under one name, chosen by kind:
 * kind 1 the metronome (tempo dial, beat dots, time signature chips, accent and subdivision, and
 * an AudioTrack writer thread whose ticks DispatchRunnable3 kind 26 follows on screen);
 * kind 0 the pattern colouring page (a seeded pattern built by PatternTask/PatternBuilder, shown
 * by ColouringCanvasView, filled region by region with the colour picked from the palettes).
 */
public final class MetronomeView extends BaseToolPanel {
    // ---- metronome ----
    /** Time signature chips: beats per bar, note unit; index 4 is "custom". */
    public static final int[][] TIME_SIGNATURES = {{2, 4}, {3, 4}, {4, 4}, {6, 8}};
    public static final int[] UNIT_VALUES = {2, 4, 8, 16};
    /**
     * setTempo clamps every tempo into this range.
     */
    public static final int MIN_TEMPO = 30, MAX_TEMPO = 250;

    // ---- colouring ----
    /** Palette rows; choosing a row picks its first colour. */
    public static final int[][] TABLE = {
            {0xFFE53935, 0xFFEF5350, 0xFFE57373, 0xFFFF8A80, 0xFFB71C1C, 0xFFFFCDD2},
            {0xFFFB8C00, 0xFFFFA726, 0xFFFFB74D, 0xFFFFD54F, 0xFFFDD835, 0xFFFFF59D},
            {0xFF43A047, 0xFF66BB6A, 0xFF81C784, 0xFF00897B, 0xFF26A69A, 0xFFC5E1A5},
            {0xFF1E88E5, 0xFF42A5F5, 0xFF64B5F6, 0xFF3949AB, 0xFF00ACC1, 0xFFB3E5FC},
            {0xFF8E24AA, 0xFFAB47BC, 0xFFBA68C8, 0xFFD81B60, 0xFFF06292, 0xFFE1BEE7},
            {0xFF6D4C41, 0xFF8D6E63, 0xFFBCAAA4, 0xFF546E7A, 0xFF90A4AE, 0xFFECEFF1}};

    /**
     * 1 builds the metronome; any other value builds the colouring page.
     */
    public final byte kind;
    /**
     * One file per kind: "tool_metronome" or "tool_colouring".
     */
    public final SharedPreferences prefs;
    /** Kind 1: the audio side (MetronomeState). */
    public Object state;

    public int tempo;
    /** A tempo chip's value v stands for v * 10 + tempoBase. */
    public int tempoBase = 40;
    public int beats;
    public int unit;
    /**
     * Reset to -1 by start.
     */
    public long lastTickPosition = -1;
    /** MetronomeDialView. */
    public View dial;
    /** PageDotsView, one dot per beat. */
    public View dots;
    /** The time signature chips (Notifier). */
    public View listener;
    public TextView tempoText;
    public TextView playButton;
    private Thread writer;

    /** Pattern kind: 0..2 rings of growing detail, 3 tiles. */
    public int difficulty;
    public long seed;
    /** Colour of each region (0: not filled yet). */
    public int[] fills = new int[0];
    /**
     * Incremented before each PatternTask is started, and passed to it.
     */
    public int updateToken;
    /** ColouringCanvasView. */
    public View canvas;
    public ArrayList<Path> paths;
    public ArrayList<Region> regions;
    /** Palette page: 0 the palette rows, 1 the plain colours. */
    public int mode;
    public int row;
    /** Colour that a tap fills with. */
    public int value;
    private LinearLayout paletteBox;

    public MetronomeView(ToolActivity activity, byte kind) {
        super(activity);
        this.kind = kind;
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(dp(16), dp(8), dp(16), dp(8));
        addView(box);
        if (kind == 1) {
            prefs = activity.getSharedPreferences("tool_metronome", Context.MODE_PRIVATE);
            MetronomeState st = new MetronomeState();
            state = st;
            // Defaults when nothing is saved: 100 bpm, 4/4, accent on, one tick per beat.
            tempo = prefs.getInt("bpm", 100);
            beats = prefs.getInt("beats", 4);
            unit = prefs.getInt("unit", 4);
            st.enabled = prefs.getBoolean("accent", true);
            st.subdivision = prefs.getInt("sub", 1);
            buildMetronome(activity, box);
        } else {
            prefs = activity.getSharedPreferences("tool_colouring", Context.MODE_PRIVATE);
            difficulty = prefs.getInt("level", 0);
            // With no saved seed a random one is drawn; it is kept only once save runs.
            seed = prefs.getLong("seed", new Random().nextLong());
            row = prefs.getInt("row", 0);
            // The default colour is the first colour of the saved palette row.
            value = prefs.getInt("colour", TABLE[row][0]);
            mode = prefs.getInt("mode", 0);
            buildColouring(activity, box);
        }
    }

    // ------------------------------------------------------------------ metronome

    private void buildMetronome(ToolActivity activity, LinearLayout box) {
        MetronomeDialView d = new MetronomeDialView(activity, new MetronomeIntConsumer(this, (byte) 0));
        d.setBpm(tempo);
        dial = d;
        box.addView(d, new LinearLayout.LayoutParams(dp(260), dp(260)));

        LinearLayout steps = new LinearLayout(activity);
        steps.setGravity(Gravity.CENTER);
        steps.addView(ParcelWriter.chip(activity, "\u2212", false, new ActionClickListener5(this, -1, (byte) 15)));
        tempoText = DisplayUtils.createText(activity, 22f, R.color.tg_text_primary, true);
        tempoText.setPadding(dp(16), 0, dp(16), 0);
        steps.addView(tempoText);
        steps.addView(ParcelWriter.chip(activity, "+", false, new ActionClickListener5(this, 1, (byte) 15)));
        box.addView(steps);

        // Tempo chips 60..200; a chip's value v sets v * 10 + tempoBase.
        LinearLayout presets = new LinearLayout(activity);
        presets.setGravity(Gravity.CENTER);
        // v runs 2, 4, ..., 16, so with tempoBase 40 the chips read 60, 80, ..., 200; e.g. v = 2
        // gives 2 * 10 + 40 = 60.
        for (int v = 2; v <= 16; v += 2) {
            ItemLongClickListener jump = new ItemLongClickListener(this, v, (byte) 1);
            // The same listener object serves the chip's click and its long click.
            TextView chip = ParcelWriter.chip(activity, String.valueOf(v * 10 + tempoBase), false, jump::onLongClick);
            chip.setOnLongClickListener(jump);
            presets.addView(chip, ParcelWriter.chipParams(activity));
        }
        android.widget.HorizontalScrollView presetScroll = new android.widget.HorizontalScrollView(activity);
        presetScroll.setHorizontalScrollBarEnabled(false);
        presetScroll.addView(presets);
        box.addView(presetScroll);

        PageDotsView pd = new PageDotsView(activity);
        // One dot per beat of the bar.
        pd.pageCount = beats;
        dots = pd;
        box.addView(pd, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(28)));

        // Four preset labels such as "3/4", then the custom label at index 4.
        String[] labels = new String[TIME_SIGNATURES.length + 1];
        for (int i = 0; i < TIME_SIGNATURES.length; i++)
            labels[i] = TIME_SIGNATURES[i][0] + "/" + TIME_SIGNATURES[i][1];
        labels[TIME_SIGNATURES.length] = activity.getString(R.string.tl_metronome_custom);
        Notifier signature = new Notifier(activity, labels, signatureIndex(), new MetronomeIntConsumer(this, (byte) 1));
        listener = signature;
        // Saved beats and unit that match no preset select the custom chip and give it the summary
        // text, e.g. "5/4".
        if (signatureIndex() == TIME_SIGNATURES.length) signature.onChanged(summary());
        box.addView(signature);

        String[] subs = {"\u2669", "\u266B", "3", "4"};
        // subdivision runs 1..4, so the selected chip is subdivision - 1.
        box.addView(new Notifier(activity, subs, ((MetronomeState) state).subdivision - 1,
                new MetronomeIntConsumer(this, (byte) 2)));

        CheckBox accent = new CheckBox(activity);
        accent.setText(R.string.tl_metronome_accent);
        accent.setChecked(((MetronomeState) state).enabled);
        accent.setOnCheckedChangeListener(new CheckedChangeHandler(this, (byte) 3));
        box.addView(accent);

        // The same button starts and stops; refresh shows a square while playing and a triangle
        // otherwise.
        playButton = ParcelWriter.chip(activity, "", true, v -> {
            if (((MetronomeState) state).playing) stop();
            else start();
        });
        box.addView(playButton);
        refresh();
    }

    /**
     * Index of the preset equal to beats and unit, or TIME_SIGNATURES.length (4, the custom chip)
     * when none is.
     */
    private int signatureIndex() {
        for (int i = 0; i < TIME_SIGNATURES.length; i++)
            if (TIME_SIGNATURES[i][0] == beats && TIME_SIGNATURES[i][1] == unit) return i;
        return TIME_SIGNATURES.length;
    }

    /** A picker with its caption below, for the custom time signature dialog. */
    public static View createPickerColumn(Context context, NumberPicker picker, int captionRes) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(picker);
        TextView caption = DisplayUtils.createText(context, 13f, R.color.tg_text_secondary, false);
        caption.setText(captionRes);
        column.addView(caption);
        return column;
    }

    /** "beats/unit", as the custom chip shows it. */
    public String summary() {
        return beats + "/" + unit;
    }

    public void setTempo(int bpm) {
        // E.g. 300 becomes 250 and 10 becomes 30.
        tempo = Math.max(MIN_TEMPO, Math.min(MAX_TEMPO, bpm));
        ((MetronomeDialView) dial).setBpm(tempo);
        refresh();
        save();
    }

    /** Shows the current values and pushes them to the writer thread. */
    public void refresh() {
        // The colouring page has no tempo views; only the palette marks are updated.
        if (kind != 1) {
            refreshControls();
            return;
        }
        MetronomeState st = (MetronomeState) state;
        // The writer thread reads these at the start of each tick, so a change is heard from the
        // next tick on.
        st.tempo = tempo;
        st.beats = beats;
        tempoText.setText(String.valueOf(tempo));
        playButton.setText(st.playing ? "\u25A0" : "\u25B6");
    }

    /** After a preset signature: marks its chip and saves. */
    public void syncViews() {
        ((Notifier) listener).setIndex(signatureIndex());
        save();
    }

    public void save() {
        if (kind == 1) {
            prefs.edit().putInt("bpm", tempo).putInt("beats", beats).putInt("unit", unit).apply();
        } else {
            prefs.edit().putInt("level", difficulty).putLong("seed", seed).putInt("row", row)
                    .putInt("colour", value).putInt("mode", mode).putString("fills", fillsText()).apply();
        }
    }

    public void start() {
        MetronomeState st = (MetronomeState) state;
        // Keeps a second writer thread from starting while one runs.
        if (st.playing) return;
        st.playing = true;
        lastTickPosition = -1;
        writer = new Thread(this::writeTicks, "metronome");
        writer.start();
        postOnAnimation(new DispatchRunnable3(this, (byte) 26));
        refresh();
    }

    /** Stops the sound and clears the beat display. */
    public void stop() {
        MetronomeState st = (MetronomeState) state;
        st.playing = false;
        // The writer's loop checks both playing and its interrupt flag; it pauses and releases the
        // track itself in its finally block.
        if (writer != null) writer.interrupt();
        writer = null;
        PageDotsView pd = (PageDotsView) dots;
        pd.selectedIndex = -1;
        pd.invalidate();
        MetronomeDialView d = (MetronomeDialView) dial;
        d.glowLevel = 0f;
        d.pressed = false;
        d.invalidate();
        refresh();
    }

    @Override
    public void pause() {
        // Only the metronome has anything running to stop.
        if (kind == 1) stop();
    }

    /** Writer thread: streams clicks and silence, noting in the ring where each tick starts. */
    private void writeTicks() {
        MetronomeState st = (MetronomeState) state;
        AudioTrack track = null;
        try {
            // Ticks are generated at the device's native output rate for the music stream, so
            // frame counts convert to time with that rate.
            int rate = AudioTrack.getNativeOutputSampleRate(android.media.AudioManager.STREAM_MUSIC);
            int min = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer is at least the minimum size, or 100 ms of 16-bit mono: rate / 10 frames
            // at 2 bytes each, e.g. 9600 bytes at 48000 Hz.
            track = new AudioTrack.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(rate)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                    .setBufferSizeInBytes(Math.max(min, rate / 10 * 2))
                    .setTransferMode(AudioTrack.MODE_STREAM).build();
            // Any failure here goes to the catch below, which reports it only while still playing.
            if (track.getState() != AudioTrack.STATE_INITIALIZED) throw new IllegalStateException();
            // Track, rate and ring index are published under the ring's lock so the reading side
            // sees them together.
            synchronized (st.frameTimes) {
                st.track = track;
                st.sampleRate = rate;
                st.writeIndex = 0;
            }
            // 1760 Hz for the accented first beat, 880 Hz for other beats, 660 Hz for subdivision
            // ticks.
            short[] accent = click(rate, 1760), beat = click(rate, 880), sub = click(rate, 660);
            // Silence is written in 20 ms pieces (rate / 50 frames).
            short[] silence = new short[rate / 50];
            track.play();
            long frame = 0, tick = 0;
            while (st.playing && !Thread.currentThread().isInterrupted()) {
                int perBeat = Math.max(1, st.subdivision);
                int ticksPerBar = st.beats * perBeat;
                // E.g. 4 beats with subdivision 2: ticksPerBar = 8, and tick 5 gives beatInBar 5 /
                // 2 = 2 and subIndex 5 % 2 = 1.
                int beatInBar = (int) (tick % ticksPerBar) / perBeat, subIndex = (int) (tick % perBeat);
                // Frames per tick; e.g. rate 48000, tempo 120, subdivision 2: 48000 * 60 / 240 =
                // 12000 frames, or 250 ms.
                long tickFrames = (long) rate * 60 / ((long) st.tempo * perBeat);
                synchronized (st.frameTimes) {
                    // The ring has 64 slots, so after 64 ticks the oldest entry is overwritten.
                    int n = (int) (st.writeIndex % 64);
                    st.frameTimes[n] = frame;
                    st.tickPositions[n] = tick;
                    st.tickBeats[n] = beatInBar << 4 | subIndex;
                    st.writeIndex++;
                }
                // Subdivision ticks use the low click; the first beat of the bar gets the accent
                // only while enabled.
                short[] sound = subIndex != 0 ? sub : (beatInBar == 0 && st.enabled ? accent : beat);
                // When a tick is shorter than the 30 ms click, the click is cut to the tick's
                // length.
                int len = (int) Math.min(sound.length, tickFrames);
                if (track.write(sound, 0, len) < 0) throw new IllegalStateException();
                long left = tickFrames - len;
                // Silence goes out piece by piece, checking playing between pieces, so stop ends a
                // long tick within about 20 ms of written audio.
                while (left > 0 && st.playing) {
                    int part = (int) Math.min(silence.length, left);
                    if (track.write(silence, 0, part) < 0) throw new IllegalStateException();
                    left -= part;
                }
                // frame counts every frame written so far, so frameTimes holds the frame at which
                // each tick's sound begins.
                frame += tickFrames;
                tick++;
            }
        } catch (RuntimeException e) {
            // Only a failure while still playing is reported to the UI thread; a failure caused by
            // stopping posts nothing.
            if (st.playing) post(new DispatchRunnable4(this, (byte) 23));
        } finally {
            synchronized (st.frameTimes) {
                // Clears the shared track only if it still is the one this thread made.
                if (st.track == track) st.track = null;
            }
            if (track != null) {
                try {
                    // pause or flush can throw on a track that never initialized; ignoring that
                    // lets release still run.
                    track.pause();
                    track.flush();
                } catch (IllegalStateException ignored) {
                }
                track.release();
            }
        }
    }

    /** A 30 ms decaying sine click. */
    private static short[] click(int rate, double hz) {
        // 30 ms of samples, e.g. 1440 at 48000 Hz.
        short[] out = new short[rate * 30 / 1000];
        for (int i = 0; i < out.length; i++) {
            // Decay time constant of 6 ms, so by the click's end the envelope is e^-5, under 1% of
            // its start.
            double env = Math.exp(-i / (rate * 0.006));
            // Peak amplitude is 80% of full 16-bit scale.
            out[i] = (short) (Math.sin(2 * Math.PI * hz * i / rate) * env * 0.8 * Short.MAX_VALUE);
        }
        return out;
    }

    // ------------------------------------------------------------------ colouring

    private void buildColouring(ToolActivity activity, LinearLayout box) {
        // Chip indexes 0..3 match difficulty: three ring levels, then tiles.
        String[] levels = {"1", "2", "3", "\u25A6"};
        box.addView(new Notifier(activity, levels, difficulty, i -> new TaskRunnable(this, i, (byte) 3).run()));
        ColouringCanvasView c = new ColouringCanvasView(activity, this);
        canvas = c;
        box.addView(c, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        String[] pages = {"\u25CF\u25CF\u25CF", "\u25CF"};
        box.addView(new Notifier(activity, pages, mode, i -> new WaveformSettingListener(this, (byte) 0).onTabSelected(i)));
        paletteBox = new LinearLayout(activity);
        paletteBox.setOrientation(LinearLayout.VERTICAL);
        box.addView(paletteBox);
        // fills comes back from the comma-separated text that save writes; with nothing saved it
        // stays empty.
        String saved = prefs.getString("fills", "");
        if (!saved.isEmpty()) {
            String[] parts = saved.split(",");
            fills = new int[parts.length];
            // E.g. "0,-16777216" leaves region 0 unfilled and fills region 1 with opaque black
            // (0xFF000000).
            for (int i = 0; i < parts.length; i++) fills[i] = Integer.parseInt(parts[i]);
        }
        // setMode also saves, writing the current settings back at once.
        setMode(mode);
        updateToken++;
        BackgroundExecutor.execute(new PatternTask(this, difficulty, seed, updateToken, false));
    }

    private String fillsText() {
        StringBuilder sb = new StringBuilder();
        // E.g. {0, 5} becomes "0,5"; an empty array becomes an empty string.
        for (int f : fills) sb.append(sb.length() > 0 ? "," : "").append(f);
        return sb.toString();
    }

    /** Shows palette page m: the rows of TABLE (a row strip and its colours) or the plain colours. */
    public void setMode(int m) {
        mode = m;
        paletteBox.removeAllViews();
        Context c = getContext();
        // Page 0 shows two strips, row colours then the chosen row's colours; page 1 shows one
        // strip of JsonUtils.VALUES.
        if (m == 0) {
            int[] firsts = new int[TABLE.length];
            for (int i = 0; i < TABLE.length; i++) firsts[i] = TABLE[i][0];
            paletteBox.addView(new ColorSwatchScrollView(c, firsts, new WaveformSettingListener(this, (byte) 1)));
            paletteBox.addView(new ColorSwatchScrollView(c, TABLE[row], new WaveformSettingListener(this, (byte) 2)));
        } else {
            paletteBox.addView(new ColorSwatchScrollView(c, JsonUtils.VALUES, new WaveformSettingListener(this, (byte) 3)));
        }
        refreshControls();
        save();
    }

    /** New pattern: nothing filled yet. */
    public void reset() {
        // With regions null, onRegionTapped ignores taps until a new pattern sets them again.
        paths = null;
        regions = null;
        save();
    }

    /** Marks the current colour in the palette strips (and the current row). */
    public void refreshControls() {
        if (paletteBox == null) return;
        // Two children means the row page; its colour strip is rebuilt so it shows the current
        // row, then the current colour is marked in it.
        if (mode == 0 && paletteBox.getChildCount() == 2) {
            ((ColorSwatchScrollView) paletteBox.getChildAt(0)).select(TABLE[row][0]);
            paletteBox.removeViewAt(1);
            ColorSwatchScrollView colours = new ColorSwatchScrollView(getContext(), TABLE[row],
                    new WaveformSettingListener(this, (byte) 2));
            paletteBox.addView(colours);
            colours.select(value);
        } else if (paletteBox.getChildCount() == 1) {
            ((ColorSwatchScrollView) paletteBox.getChildAt(0)).select(value);
        }
    }

    /** A tap on region i (regions.size(): outside every region) fills it with the current colour. */
    public void onRegionTapped(int i) {
        // Taps are ignored until a pattern is loaded, and so is index regions.size(), which means
        // outside every region.
        if (regions == null || i >= regions.size()) return;
        // Grows fills with zeros (unfilled) when the pattern has more regions than saved colours.
        if (fills.length < regions.size()) fills = java.util.Arrays.copyOf(fills, regions.size());
        // Tapping a region already holding the current colour clears it; any other tap fills it.
        fills[i] = fills[i] == value ? 0 : value;
        ((ColouringCanvasView) canvas).rebuildBitmap();
        save();
    }

    /** Paints the pattern: every region filled with its colour (white when unfilled), outlined. */
    public static void drawRegions(Canvas canvas, List paths, int[] colors, Paint outline, Paint fill) {
        fill.setStyle(Paint.Style.FILL);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.DKGRAY);
        outline.setStrokeWidth(2.5f);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < paths.size(); i++) {
            Path p = (Path) paths.get(i);
            // Regions beyond the end of colors, or with colour 0, are painted white.
            fill.setColor(i < colors.length && colors[i] != 0 ? colors[i] : Color.WHITE);
            // Fill first, then outline, so each outline stays visible on top of its region.
            canvas.drawPath(p, fill);
            canvas.drawPath(p, outline);
        }
    }

    /** The coloured pattern as a 1000 x 1000 bitmap (for saving or sharing). */
    public static Bitmap renderBitmap(List layers, int[] colors) {
        Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        drawRegions(new Canvas(bitmap), layers, colors, new Paint(Paint.ANTI_ALIAS_FLAG),
                new Paint(Paint.ANTI_ALIAS_FLAG));
        return bitmap;
    }
}
