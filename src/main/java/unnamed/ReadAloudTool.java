/*
 * Provides a tool panel where text is typed, pasted or opened, then read aloud by Android's
 * TextToSpeech one segment at a time while the spoken segment is highlighted. The text lives in a
 * cache file, and voice, speed, pitch and the last position live in the tool_read_aloud
 * preferences. resume creates the engine asynchronously. pause stops speech, saves the text and
 * shuts the engine down, so speaking happens only between these two calls. A byte state (0 idle, 1
 * speaking, 2 paused) decides what updateControls shows, and a generation counter is bumped on
 * every stop, pause and restart.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ReadAloudTool extends BaseToolPanel {
    /**
     * True only while the constructor puts saved text into the editor. It wraps the setText that
     * fires the text watcher registered just before.
     */
    public boolean loadingText;
    public final SharedPreferences prefs;
    public TextToSpeech tts;
    public final File textFile;

    // Decodes as UTF-8 (skipping a BOM, tolerating up to 3 cut-off trailing bytes), else as windows-1252.
    public static String decodeText(byte[] raw) {
        String decoded;
        int bom = (raw.length >= 3 && (raw[0] & 255) == 239 && (raw[1] & 255) == 187 && (raw[2] & 255) == 191) ? 3 : 0;
        // trim drops 0 to 3 trailing bytes in turn, so a file cut inside a multi-byte character
        // still decodes. For example, text ending in a lone 0xE2 lead byte fails with trim 0 and
        // succeeds with trim 1.
        for (int trim = 0; trim <= 3; trim++) {
            // Stops once there are fewer bytes than trim to remove.
            if (raw.length - bom - trim < 0) {
                break;
            }
            try {
                CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder();
                // REPORT makes bad input throw instead of being replaced, which is what lets the
                // loop try shorter lengths and finally the fallback.
                CodingErrorAction codingErrorAction = CodingErrorAction.REPORT;
                decoded = decoder.onMalformedInput(codingErrorAction).onUnmappableCharacter(codingErrorAction).decode(ByteBuffer.wrap(raw, bom, (raw.length - bom) - trim)).toString();
                return decoded;
            } catch (CharacterCodingException e) {
            }
        }
        // new String replaces undecodable bytes rather than throwing, so this always returns a
        // string.
        decoded = new String(raw, Charset.forName("windows-1252"));
        return decoded;
    }

    /**
     * Returns only voices that need no network and are not flagged notInstalled, sorted by
     * AppComparator. The result is an empty list when the engine throws or reports no voices.
     */
    public static ArrayList listVoices(TextToSpeech tts) {
        Set<Voice> available;
        ArrayList out = new ArrayList();
        try {
            available = tts.getVoices();
        } catch (RuntimeException e) {
            available = null;
        }
        if (available == null) {
            return out;
        }
        for (Voice voice : available) {
            if (!voice.isNetworkConnectionRequired() && (voice.getFeatures() == null || !voice.getFeatures().contains("notInstalled"))) {
                out.add(voice);
            }
        }
        out.sort(new AppComparator((byte) 16));
        return out;
    }

    /**
     * Builds the whole view tree, then loads the saved text, and ends with updateControls so the
     * idle layout (editor visible, highlight hidden) applies from the start.
     */
    public ReadAloudTool(ToolActivity toolActivity) {
        super(toolActivity);
        this.handler = new Handler(Looper.getMainLooper());
        this.state = (byte) 0;
        this.segmentRanges = new ArrayList();
        ToolActivity context = toolActivity;
        this.prefs = context.getSharedPreferences("tool_read_aloud", 0);
        this.textFile = new File(ColorPalette2.cacheDirectory(context, "read_aloud"), "text.txt");
        this.root = ColorUtil.createScrollContent(this);
        ThemeStyler.applyThemeOnLayout(this);
        this.statusView = ViewFactory2.createHint(context, "");
        this.statusView.setVisibility(View.GONE);
        this.root.addView(this.statusView);
        LinearLayout editSection = ParcelWriter.createColumn(context);
        editSection.setPadding(dp(12.0f), dp(12.0f), dp(12.0f), dp(8.0f));
        this.editor = ColorPalette2.editText(context, context.getString(R.string.tl_read_aloud_hint), true);
        this.editor.setMinLines(6);
        this.editor.setMaxLines(14);
        this.editor.setVerticalScrollBarEnabled(true);
        ColorPalette2.addTextWatcher(this.editor, new CallbackAdapter2(this, (byte) 19));
        this.loadingText = true;
        String loaded = "";
        if (this.textFile.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(this.textFile);
                try {
                    // At most 600000 bytes are read through ParcelWriter.readBytes. They are
                    // decoded as UTF-8 to match saveText.
                    byte[] readBytes = ParcelWriter.readBytes(fileInputStream, 600000);
                    fileInputStream.close();
                    loaded = new String(readBytes, StandardCharsets.UTF_8);
                } catch (Throwable th) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            } catch (IOException e) {
            }
        }
        // Must sit between the two loadingText assignments so the watcher sees this as loaded
        // text, not an edit.
        this.editor.setText(loaded);
        this.loadingText = false;
        editSection.addView(this.editor);
        this.highlightView = ViewFactory2.createText(context, 18.0f, R.color.tg_text_primary, false);
        this.highlightView.setLineSpacing(0.0f, 1.2f);
        this.highlightView.setPadding(dp(8.0f), dp(8.0f), dp(8.0f), dp(8.0f));
        this.highlightView.setTextIsSelectable(false);
        this.highlightView.setVisibility(View.GONE);
        editSection.addView(this.highlightView);
        this.controlsRow = new LinearLayout(context);
        this.controlsRow.setGravity(8388629);
        this.controlsRow.addView(ColorUtil.createOutlinedButton(context, context.getString(R.string.tl_read_aloud_open), new ReadAloudClickListener(this, (byte) 3)));
        this.controlsRow.addView(ColorUtil.createOutlinedButton(context, context.getString(R.string.tl_read_aloud_paste), new ReadAloudClickListener(this, (byte) 4)));
        this.controlsRow.addView(ColorUtil.createOutlinedButton(context, context.getString(R.string.tl_read_aloud_clear), new ReadAloudClickListener(this, (byte) 5)));
        editSection.addView(this.controlsRow);
        this.root.addView(editSection);
        LinearLayout playControls = ParcelWriter.createColumn(context);
        playControls.setGravity(1);
        LinearLayout buttonRow = MathUtil.createRow(context, 17);
        buttonRow.setPadding(0, dp(8.0f), 0, dp(4.0f));
        buttonRow.addView(ColorPalette2.iconButton(context, 18, R.color.tg_text_primary, context.getString(R.string.tl_read_aloud_previous), new ReadAloudClickListener(this, (byte) 6)));
        buttonRow.addView(ColorPalette2.iconButton(context, 12, R.color.tg_text_primary, context.getString(R.string.tl_read_aloud_stop), new ReadAloudClickListener(this, (byte) 7)));
        this.playButton = new ImageView(context);
        this.playButton.setPadding(dp(18.0f), dp(18.0f), dp(18.0f), dp(18.0f));
        this.playButton.setBackground(ThemeUtils.cellBackground(dp(36.0f), context));
        this.playButton.setOnClickListener(new ReadAloudClickListener(this, (byte) 8));
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(dp(72.0f), dp(72.0f));
        playParams.setMargins(dp(14.0f), 0, dp(14.0f), 0);
        buttonRow.addView(this.playButton, playParams);
        buttonRow.addView(ColorPalette2.iconButton(context, 19, R.color.tg_text_primary, context.getString(R.string.tl_read_aloud_next), new ReadAloudClickListener(this, (byte) 9)));
        buttonRow.addView(new View(context), new LinearLayout.LayoutParams(dp(48.0f), dp(48.0f)));
        playControls.addView(buttonRow);
        this.progressView = ViewFactory2.createText(context, 13.0f, R.color.tg_text_secondary, false);
        this.progressView.setGravity(17);
        this.progressView.setPadding(0, 0, 0, dp(8.0f));
        playControls.addView(this.progressView);
        this.root.addView(playControls);
        this.root.addView(ViewFactory2.createHeader(context, context.getString(R.string.tl_read_aloud_voice_heading)));
        LinearLayout settingsSection = ParcelWriter.createColumn(context);
        this.voiceButton = ColorUtil.createOutlinedButton(context, context.getString(R.string.tl_read_aloud_voice), new ReadAloudClickListener(this, (byte) 0));
        LinearLayout.LayoutParams voiceParams = new LinearLayout.LayoutParams(0, -2, 1.4f);
        voiceParams.setMarginStart(dp(12.0f));
        this.voiceButton.setLayoutParams(voiceParams);
        LinearLayout voiceRow = MathUtil.createRow(context, 16);
        voiceRow.addView(this.voiceButton);
        settingsSection.addView(voiceRow);
        // Both sliders store their step under the key given here, which readRateSetting later
        // reads.
        addSettingSlider(R.string.tl_read_aloud_speed, settingsSection, "speed");
        addSettingSlider(R.string.tl_read_aloud_pitch, settingsSection, "pitch");
        this.root.addView(settingsSection);
        this.root.addView(ViewFactory2.createHint(context, context.getString(R.string.tl_read_aloud_note)));
        updateControls();
    }

    @Override
    public final void resume() {
        if (this.tts == null) {
            this.ready = false;
            this.progressView.setText(R.string.tl_read_aloud_starting);
            this.tts = new TextToSpeech(getContext(), new TtsInitListener(this));
        }
    }

    /**
     * Picks a voice in this order: the saved name, the engine default if listVoices kept it, the
     * first voice in the device language, then the first voice. Afterwards it applies the stored
     * speed and pitch.
     */
    public final void configureSpeech(TextToSpeech tts) {
        Voice voice;
        ArrayList voices = listVoices(tts);
        String savedVoice = this.prefs.getString("voice", "");
        Voice chosen = null;
        int index = 0;
        int size = voices.size();
        // The last voice whose name matches the saved one wins.
        while (true) {
            if (index >= size) {
                voice = chosen;
                break;
            }
            Object item = voices.get(index);
            index++;
            voice = (Voice) item;
            if (voice.getName().equals(savedVoice)) {
                chosen = voice;
            }
        }
        // No saved name matched, including when no name was saved.
        if (voice == null) {
            Voice system = tts.getDefaultVoice();
            // contains keeps a default voice that listVoices filtered out (network-only or not
            // installed) from being chosen.
            if (system != null && voices.contains(system)) {
                voice = system;
            } else {
                Locale locale = Locale.getDefault();
                int localeIndex = 0;
                int total = voices.size();
                while (true) {
                    if (localeIndex >= total) {
                        break;
                    }
                    Object item2 = voices.get(localeIndex);
                    localeIndex++;
                    Voice voiceElement = (Voice) item2;
                    if (voiceElement.getLocale().getLanguage().equals(locale.getLanguage())) {
                        voice = voiceElement;
                        break;
                    }
                }
                if (voice == null && !voices.isEmpty()) {
                    voice = (Voice) voices.get(0);
                }
            }
        }
        if (voice != null) {
            tts.setVoice(voice);
            // The label is marked automatic whenever no voice name has been saved, even if a voice
            // was found.
            String name = describeVoice(voices, voice, savedVoice.isEmpty());
            this.voiceButton.setText(name);
        }
        tts.setSpeechRate(readRateSetting("speed"));
        tts.setPitch(readRateSetting("pitch"));
    }

    // Locale name of the voice, numbered when several voices share that locale.
    public final String describeVoice(ArrayList voices, Voice voice, boolean automatic) {
        int count = 0;
        int position = 0;
        int index = 0;
        int size = voices.size();
        while (index < size) {
            Object item = voices.get(index);
            index++;
            Voice v = (Voice) item;
            if (v.getLocale().equals(voice.getLocale())) {
                count++;
                if (v.equals(voice)) {
                    position = count;
                }
            }
        }
        String name = voice.getLocale().getDisplayName();
        if (count > 1) {
            name = name + " " + position;
        }
        if (automatic) {
            // An automatic choice wraps the name in the tl_read_aloud_voice_auto format string.
            return getContext().getString(R.string.tl_read_aloud_voice_auto, name);
        }
        return name;
    }

    @Override
    public final void onPicked(int requestCode, List uris) {
        // Acts only on request 7201 and uses just the first picked uri. Loading runs on a new
        // thread through ImageImporter.
        if (requestCode == 7201 && !uris.isEmpty()) {
            Uri uri = (Uri) uris.get(0);
            final Context context = getContext();
            new Thread(new ImageImporter(this, context, uri, (byte) 0)).start();
        }
    }

    @Override
    public final void pause() {
        if (this.state == 1) {
            pauseSpeaking();
        }
        saveText();
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            this.tts = null;
        }
        this.ready = false;
    }

    /**
     * Marks the engine unusable and shows the message. The status and progress views also get
     * click listeners.
     */
    public final void showError(int messageResId) {
        this.ready = false;
        this.statusView.setText(messageResId);
        this.statusView.setVisibility(View.VISIBLE);
        this.statusView.setTextColor(getContext().getColor(R.color.tg_text_primary));
        this.statusView.setOnClickListener(new ReadAloudClickListener(this, (byte) 1));
        this.progressView.setText(R.string.tl_read_aloud_tap_settings);
        this.progressView.setOnClickListener(new ReadAloudClickListener(this, (byte) 2));
    }

    // Writes to a temporary file first, then moves it over the text file.
    public final void saveText() {
        String text = this.editor.getText().toString();
        File tmp = new File(MathUtil.appendAll(new StringBuilder(), this.textFile.getPath(), ".tmp"));
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(tmp);
            try {
                fileOutputStream.write(text.getBytes(StandardCharsets.UTF_8));
                fileOutputStream.close();
                tmp.renameTo(this.textFile);
            } catch (Throwable th) {
                try {
                    fileOutputStream.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        } catch (IOException e) {
        }
    }

    /**
     * While speaking, it stops the engine and bumps generation before running action, then
     * restarts from currentIndex so the change takes effect mid-speech. Otherwise it just runs
     * action.
     */
    public final void runAfterIdle(Runnable action) {
        if (this.state == 1 && this.tts != null) {
            this.generation++;
            this.tts.stop();
            action.run();
            speakFrom(this.currentIndex);
            return;
        }
        action.run();
    }

    /**
     * Does nothing when idle. It clamps the index into the segment range, so with 10 segments,
     * index 8 plus 5 gives 9, and 0 minus 1 gives 0. With no segments it yields 0, which
     * highlightSegment then ignores.
     */
    public final void skipSegments(int delta) {
        if (this.state == 0) {
            return;
        }
        this.currentIndex = Math.max(0, Math.min(this.segmentRanges.size() - 1, this.currentIndex + delta));
        this.prefs.edit().putInt("pos", this.currentIndex).apply();
        // Speaking restarts from the new segment. When paused it only moves the highlight.
        if (this.state == 1) {
            speakFrom(this.currentIndex);
        } else {
            highlightSegment(this.currentIndex);
        }
        updateControls();
    }

    // Queues every segment from startIndex on; utterance ids carry the generation so stale callbacks can be told apart.
    public final void speakFrom(int startIndex) {
        TextToSpeech engine = this.tts;
        if (engine == null) {
            return;
        }
        int gen = this.generation + 1;
        this.generation = gen;
        // Segment offsets index into this text. Highlight spans do not change the text itself, so
        // the offsets stay valid.
        String content = this.highlightView.getText().toString();
        Bundle params = new Bundle();
        for (int i = startIndex; i < this.segmentRanges.size(); i++) {
            int[] range = (int[]) this.segmentRanges.get(i);
            String chunk = content.substring(range[0], range[1]);
            // Mode 0 (QUEUE_FLUSH) drops anything already queued, and the rest use 1 (QUEUE_ADD).
            // For generation 4 and segment 2 the utterance id is "4:2".
            int queueMode = i == startIndex ? 0 : 1;
            // Any result other than 0 (SUCCESS) stops the loop, marks the speaker paused and skips
            // the highlight.
            if (engine.speak(chunk, queueMode, params, gen + ":" + i) != 0) {
                showError(R.string.tl_read_aloud_speak_failed);
                this.state = (byte) 2;
                updateControls();
                return;
            }
        }
        // When startIndex is past the last segment nothing is queued, and this call returns early.
        highlightSegment(startIndex);
    }

    public final void highlightSegment(int index) {
        // Out-of-range indexes are ignored without changing currentIndex.
        if (index < 0 || index >= this.segmentRanges.size()) {
            return;
        }
        this.currentIndex = index;
        TextView content = this.highlightView;
        // Rebuilding from the plain string drops the previous highlight, so only one segment is
        // highlighted at a time.
        SpannableString highlighted = new SpannableString(content.getText().toString());
        int[] range = (int[]) this.segmentRanges.get(index);
        // Alpha 77 of 255 is about 30%.
        highlighted.setSpan(new BackgroundColorSpan(ColorUtils.withAlpha(getContext().getColor(R.color.tg_accent), 77)), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(highlighted);
        // For example, index 0 of 12 segments shows 1 and 12.
        this.progressView.setText(getContext().getString(R.string.tl_read_aloud_progress, Integer.valueOf(index + 1), Integer.valueOf(this.segmentRanges.size())));
        // Posted so it runs on the view's thread after the new text is applied.
        content.post(new ActionRunnable(this, range, (byte) 25));
    }

    public final void openTtsSettings() {
        // If no activity handles the TTS settings action, a long toast is shown instead of
        // crashing.
        Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.tl_read_aloud_no_settings, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The slider has 16 steps, 0..15, with a default of 5. The label shows the rate with one
     * decimal in the device locale, for example "1.0×" at step 5. Changes go to SpeechRateListener
     * with the same key.
     */
    public final void addSettingSlider(int labelRes, LinearLayout column, final String key) {
        Context ctx = getContext();
        TextView label = ViewFactory2.createLabel(column, ctx.getString(labelRes));
        SeekBar seek = new SeekBar(ctx);
        seek.setMax(15);
        seek.setProgress(this.prefs.getInt(key, 5));
        seek.setPadding(dp(8.0f), dp(4.0f), dp(8.0f), dp(12.0f));
        label.setText(String.format(Locale.getDefault(), "%.1f×", Float.valueOf(readRateSetting(key))));
        seek.setOnSeekBarChangeListener(new SpeechRateListener(this, key, label));
        column.addView(seek);
    }

    // Slider steps 0..15 map to 0.5..2.0.
    public final float readRateSetting(String settingKey) {
        // The default step 5 gives the normal rate 1.0, and step 15 gives 2.0.
        return (this.prefs.getInt(settingKey, 5) / 10.0f) + 0.5f;
    }

    public final void pauseSpeaking() {
        // Bumping generation first marks callbacks from the utterances being stopped as stale.
        this.generation++;
        TextToSpeech engine = this.tts;
        if (engine != null) {
            engine.stop();
        }
        this.state = (byte) 2;
        // Saving the index lets a later session offer to resume from it.
        this.prefs.edit().putInt("pos", this.currentIndex).apply();
        updateControls();
    }

    public final void stopSpeaking() {
        this.generation++;
        TextToSpeech engine = this.tts;
        if (engine != null) {
            engine.stop();
        }
        // Unlike pause, this resets both the index and the saved position to 0, so the idle screen
        // shows the ready text.
        this.state = (byte) 0;
        this.currentIndex = 0;
        this.prefs.edit().putInt("pos", 0).apply();
        updateControls();
    }

    public final void updateControls() {
        boolean speaking;
        Context ctx = getContext();
        // Any non-idle state swaps the editor and its button row for the read-only highlight view.
        if (this.state != 0) {
            speaking = true;
        } else {
            speaking = false;
        }
        this.editor.setVisibility(speaking ? 8 : 0);
        this.controlsRow.setVisibility(speaking ? 8 : 0);
        this.highlightView.setVisibility(speaking ? 0 : 8);
        int tileRes = this.state == 1 ? 10 : 9;
        IconDrawable tileDrawable = new IconDrawable(tileRes, -1);
        this.playButton.setImageDrawable(tileDrawable);
        this.playButton.setContentDescription(ctx.getString(this.state == 1 ? R.string.tl_read_aloud_pause : R.string.tl_read_aloud_play));
        // Idle with an engine shows either the resume text (saved pos 3 appears as 4) or the ready
        // text. While speaking, highlightSegment updates the text instead, and idle without an
        // engine leaves the starting or error text.
        if (this.state == 0 && this.ready) {
            int persisted = this.prefs.getInt("pos", 0);
            this.progressView.setText(persisted > 0 ? ctx.getString(R.string.tl_read_aloud_resume, Integer.valueOf(persisted + 1)) : ctx.getString(R.string.tl_read_aloud_ready));
        } else if (this.state == 2) {
            this.progressView.setText(ctx.getString(R.string.tl_read_aloud_paused, Integer.valueOf(this.currentIndex + 1), Integer.valueOf(this.segmentRanges.size())));
        }
    }

    public final LinearLayout controlsRow;
    public final EditText editor;
    public final TextView highlightView;
    public final Handler handler;
    /**
     * Index into segmentRanges of the segment being spoken or highlighted.
     */
    public int currentIndex;
    /**
     * Bumped by pauseSpeaking, stopSpeaking, runAfterIdle and speakFrom, and included in each
     * utterance id.
     */
    public int generation;
    public final ImageView playButton;
    public final TextView progressView;
    public final ContainerView root;
    /**
     * Holds int pairs {start, end}, one per segment, as offsets into highlightView's text.
     */
    public final ArrayList segmentRanges;
    /**
     * 0 idle, 1 speaking (the play button then offers pause), 2 paused or stopped by a speak
     * failure.
     */
    public byte state;
    public final TextView statusView;
    public final TextView voiceButton;
    /**
     * Cleared by resume, pause and showError. updateControls shows the idle position text only
     * while it is true.
     */
    public boolean ready;
}
