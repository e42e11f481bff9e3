/*
 * Builds a single scrolling Morse page with a translator card, a playback card and a touch-key
 * card, then a full-screen black overlay stacked on top. Two static maps hold the code table in
 * both directions. The keyer collects symbols in pendingCode, flushCharacter turns them into a
 * character in decoded, and refreshViews copies both builders into their text views. Playback and
 * keyer tasks run on a main-thread handler, and stopPlayback undoes a run's side effects: the
 * cancel flag, torch, overlay, button label and keep-screen-on. Speed and checkbox states are read
 * from the "tool_morse" preferences, which also supply the starting translator text, and release
 * frees the tone track.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Morse code tool, laid out as one scrollable page:
 *
 *  1. Translator — a text field and a Morse-code field.
 *  2. Player — sound / torch / screen checkboxes, a speed slider and a "Play" button.
 *  3. Key — a touch key whose keyed symbols are decoded into text.
 */
public final class MorseToolScreen extends ToolPage {

    /** International Morse code; keys are upper-case letters, digits and punctuation. */
    public static final HashMap<Character, String> CHAR_TO_CODE;
    /** Reverse lookup for the keyer: Morse sequence -> character. */
    public static final HashMap<String, Character> CODE_TO_CHAR;

    static {
        // Each row pairs a one-character string with its dot/dash code, and only the first
        // character of the left side becomes the key. Letters appear in upper case only, so
        // lower-case characters have no entry in CHAR_TO_CODE.
        String[][] table = {
                {"A", ".-"}, {"B", "-..."}, {"C", "-.-."}, {"D", "-.."},
                {"E", "."}, {"F", "..-."}, {"G", "--."}, {"H", "...."},
                {"I", ".."}, {"J", ".---"}, {"K", "-.-"}, {"L", ".-.."},
                {"M", "--"}, {"N", "-."}, {"O", "---"}, {"P", ".--."},
                {"Q", "--.-"}, {"R", ".-."}, {"S", "..."}, {"T", "-"},
                {"U", "..-"}, {"V", "...-"}, {"W", ".--"}, {"X", "-..-"},
                {"Y", "-.--"}, {"Z", "--.."},
                {"0", "-----"}, {"1", ".----"}, {"2", "..---"}, {"3", "...--"},
                {"4", "....-"}, {"5", "....."}, {"6", "-...."}, {"7", "--..."},
                {"8", "---.."}, {"9", "----."},
                {".", ".-.-.-"}, {",", "--..--"}, {"?", "..--.."}, {"'", ".----."},
                {"!", "-.-.--"}, {"/", "-..-."}, {"(", "-.--."}, {")", "-.--.-"},
                {"&", ".-..."}, {":", "---..."}, {";", "-.-.-."}, {"=", "-...-"},
                {"+", ".-.-."}, {"-", "-....-"}, {"_", "..--.-"}, {"\"", ".-..-."},
                {"$", "...-..-"}, {"@", ".--.-."}
        };
        // Both maps are filled from the same rows in one pass, so each code in CHAR_TO_CODE maps
        // back to its character; if two rows ever shared a code, the later row would win in
        // CODE_TO_CHAR.
        CHAR_TO_CODE = new HashMap<>();
        CODE_TO_CHAR = new HashMap<>();
        for (String[] pair : table) {
            CHAR_TO_CODE.put(pair[0].charAt(0), pair[1]);
            CODE_TO_CHAR.put(pair[1], pair[0].charAt(0));
        }
    }

    /**
     * Bound to the main looper, so every task posted here runs on the UI thread and may touch the
     * views directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final EditText textInput;
    public final EditText codeInput;
    public final TextView hintView;
    public final CheckBox soundCheck;
    public final CheckBox torchCheck;
    public final CheckBox screenCheck;
    public final TextView speedLabel;
    public final TextView playButton;
    public final TextView keyButton;
    public final TextView codeView;
    public final TextView decodedView;
    public final View overlay;

    public final CameraManager cameraManager;
    public final SharedPreferences prefs;
    public String cameraId;

    /** Audio engine state: in-flight sequence cancellation + the tone track. */
    public final MorseAudioState soundState = new MorseAudioState((byte) 9, false);

    /** The first back-facing camera's id that has a flash unit, or null if there is none. */
    private static String findTorchCameraId(CameraManager manager) {
        // A null manager, meaning no camera service, is treated like a device without a usable
        // flash.
        if (manager == null) return null;

        try {
            // Ids are scanned in the order the system lists them, and the first match wins.
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                Boolean hasFlash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // Boolean.TRUE.equals treats a missing flash entry (null) as no flash, and the
                // null check on facing keeps the unboxing from throwing.
                if (Boolean.TRUE.equals(hasFlash) && facing != null && facing.intValue() == CameraCharacteristics.LENS_FACING_BACK) {
                    return id;
                }
            }
        } catch (CameraAccessException | RuntimeException ignored) {
            // No usable camera — the torch channel stays disabled.
        }

        // Reached both when no camera qualifies and when querying fails, so callers only need to
        // test for null.
        return null;
    }

    // ---- editing state ----------------------------------------------------------
    public boolean playing;
    /**
     * Set while the torch is switched on; stopPlayback reads it so that setTorchMode is only
     * called when there is something to turn off.
     */
    public boolean torchOn;
    public int wpm;
    public boolean keyHeld;
    public long lastTapTime;
    public final StringBuilder pendingCode = new StringBuilder(); // keyed symbols for the current letter
    public final StringBuilder decoded = new StringBuilder(); // everything keyed so far

    // Tasks posted on the main handler.
    public final MorseRunnable signalTask = new MorseRunnable(this, (byte) 0);
    /**
     * Each keyer task is a single instance, so release can cancel it by identity with
     * removeCallbacks.
     */
    public final MorseRunnable gapTask = new MorseRunnable(this, (byte) 1);

    public MorseToolScreen(ToolActivity activity) {
        super(activity);
        // Preferences are opened first because wpm and every checkbox read their saved values from
        // them.
        prefs = activity.getSharedPreferences("tool_morse", Context.MODE_PRIVATE);
        wpm = PrefsHelper.getClampedInt(prefs, "wpm", 12, 35, 5);
        cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        // Resolved before the player card is built, because a null id disables the torch checkbox
        // further down.
        cameraId = findTorchCameraId(cameraManager);

        ScrollView scroll = new ScrollView(activity);
        LinearLayout root = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
        root.setPadding(dp(16.0F), dp(4.0F), dp(16.0F), dp(24.0F));
        scroll.addView(root);
        // The scroll view is added before the overlay, so the overlay, added last, draws above the
        // whole page.
        addView(scroll);
        ThemeStyler.applyThemeOnLayout(this);

        // ---- Part 1: translator -----------------------------------------------
        LinearLayout translator = DisplayUtils.card(activity);
        root.addView(translator);

        TextView textLabel = DisplayUtils.createText(activity, 14.0f, R.color.tg_text_secondary, false);
        textLabel.setText(R.string.tl_morse_text);
        textLabel.setPadding(0, DisplayUtils.dpToPx(8.0f, activity), 0, 0);
        translator.addView(textLabel);

        textInput = createInputField(activity, R.string.tl_morse_text_hint);
        textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        translator.addView(textInput);

        TextView codeLabel = DisplayUtils.createText(activity, 14.0f, R.color.tg_text_secondary, false);
        codeLabel.setText(R.string.tl_morse_code);
        codeLabel.setPadding(0, DisplayUtils.dpToPx(8.0f, activity), 0, 0);
        translator.addView(codeLabel);

        codeInput = createInputField(activity, R.string.tl_morse_code_hint);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        codeInput.setTypeface(Typeface.MONOSPACE);
        translator.addView(codeInput);

        hintView = DisplayUtils.createText(activity, 13.0f, R.color.tg_text_secondary, false);
        hintView.setPadding(0, 0, 0, dp(8.0F));
        hintView.setVisibility(View.GONE);
        translator.addView(hintView);

        // ---- Part 2: player ---------------------------------------------------
        root.addView(DisplayUtils.header(activity, activity.getString(R.string.tl_morse_play_as)));

        LinearLayout player = DisplayUtils.card(activity);
        root.addView(player);

        soundCheck = addCheckBox(activity, player, R.string.tl_morse_sound, "sound", true);
        torchCheck = addCheckBox(activity, player, R.string.tl_morse_torch, "torch", false);
        if (cameraId == null) {
            // No flash unit on this device: lock the channel off and say why.
            torchCheck.setChecked(false);
            // Forced unchecked before being disabled, so a saved "torch" value of true cannot
            // leave the box ticked. The label is then replaced to explain why the channel is
            // unavailable.
            torchCheck.setEnabled(false);
            torchCheck.setText(R.string.tl_morse_no_torch);
        }
        screenCheck = addCheckBox(activity, player, R.string.tl_morse_screen, "screen", false);

        speedLabel = DisplayUtils.createText(activity, 14.0f, R.color.tg_text_secondary, false);
        speedLabel.setPadding(0, dp(8.0F), 0, 0);
        player.addView(speedLabel);

        SeekBar speedBar = new SeekBar(activity);
        // The slider runs from 0 to 30 and is offset by 5, covering 5 to 35 words per minute; a
        // speed of 12 shows as progress 7.
        speedBar.setMax(35 - 5);
        speedBar.setProgress(wpm - 5);
        speedBar.setOnSeekBarChangeListener(new ToolSeekBarListener(this, (byte) 3));
        player.addView(speedBar);

        LinearLayout playRow = new LinearLayout(activity);
        playRow.setGravity(Gravity.CENTER);
        playRow.setPadding(0, dp(8.0F), 0, dp(8.0F));
        playButton = DisplayUtils.textButton(activity, activity.getString(R.string.tl_morse_play),
                new MorseClickListener(this, (byte) 0));
        playRow.addView(playButton);
        player.addView(playRow);

        root.addView(DisplayUtils.createNote(activity, activity.getString(R.string.tl_morse_screen_note)));

        // ---- Part 3: key ------------------------------------------------------
        root.addView(DisplayUtils.header(activity, activity.getString(R.string.tl_morse_key)));

        ViewGroup keySection = DisplayUtils.card(activity);
        root.addView(keySection);

        keyButton = DisplayUtils.createText(activity, 18.0f, R.color.tg_on_accent, true);
        keyButton.setText(R.string.tl_morse_key_hint);
        keyButton.setGravity(Gravity.CENTER);
        keyButton.setContentDescription(activity.getString(R.string.tl_morse_key_hint));
        // Paints the idle background before any touch arrives, so the key never appears without
        // one.
        updateKeyColor(false);
        keyButton.setOnTouchListener(new ToolTouchListener(this, (byte) 2));
        // A fixed 120 dp height gives the key a large touch area regardless of its label text.
        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(120.0F));
        keyParams.setMargins(0, dp(8.0F), 0, dp(8.0F));
        keySection.addView(keyButton, keyParams);

        // The symbols being keyed for the current (not-yet-decoded) character.
        codeView = DisplayUtils.createText(activity, 20.0f, R.color.tg_accent, true);
        codeView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        codeView.setMinHeight(dp(28.0F));
        keySection.addView(codeView);

        // Everything keyed so far, decoded. Selectable.
        decodedView = DisplayUtils.createText(activity, 22.0f, R.color.tg_text_primary, true);
        decodedView.setTextIsSelectable(true);
        decodedView.setMinHeight(dp(32.0F));
        keySection.addView(decodedView);

        DayPicker keyRow = new DayPicker(activity);
        keyRow.setPadding(0, dp(4.0F), 0, dp(8.0F));
        keyRow.addView(ParcelWriter.chip(activity, activity.getString(R.string.tl_morse_space), false,
                new MorseClickListener(this, (byte) 1)));
        keyRow.addView(ParcelWriter.chip(activity, activity.getString(R.string.tl_morse_backspace), false,
                new MorseClickListener(this, (byte) 2)));
        keyRow.addView(ParcelWriter.chip(activity, activity.getString(R.string.tl_morse_clear), false,
                new MorseClickListener(this, (byte) 3)));
        keyRow.addView(ParcelWriter.chip(activity, activity.getString(R.string.tl_morse_use_text), false,
                new MorseClickListener(this, (byte) 4)));
        keySection.addView(keyRow);

        root.addView(DisplayUtils.createNote(activity, activity.getString(R.string.tl_morse_key_note)));

        // ---- screen overlay ----------------------------------------------------
        overlay = new View(activity);
        overlay.setBackgroundColor(Color.BLACK);
        overlay.setVisibility(View.GONE);
        overlay.setOnClickListener(new MorseClickListener(this, (byte) 5));
        // MATCH_PARENT in both directions lets the overlay cover the whole page once it is made
        // visible; it starts GONE, so it does not block the page until then.
        addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // ---- wiring -------------------------------------------------------------
        textInput.addTextChangedListener(new MorseTextWatcher(this, true, (byte) 0));
        // Each watcher is told which field it belongs to: true for the text field, false for the
        // code field.
        codeInput.addTextChangedListener(new MorseTextWatcher(this, false, (byte) 0));

        // Set after both watchers are attached, so the saved text, or "SOS" when none is stored,
        // reaches textInput's watcher just like typed input.
        textInput.setText(prefs.getString("text", "SOS"));
        // With 1200 / wpm, the default 12 wpm gives a 100 ms dit, 5 wpm gives 240 ms and 35 wpm
        // gives 34 ms after integer division.
        speedLabel.setText(getContext().getString(R.string.tl_morse_speed, wpm, 1200L / wpm)); // 1200 / wpm: dit length in ms
        // Syncs the keyer views with the still-empty builders.
        refreshViews();
    }

    public static EditText createInputField(ToolActivity activity, int hintResId) {
        EditText field = new EditText(activity);
        field.setHint(hintResId);
        field.setTextColor(activity.getColor(R.color.tg_text_primary));
        field.setHintTextColor(activity.getColor(R.color.tg_text_secondary));
        // Caps the visible height at six lines; longer text scrolls inside the field while the
        // width fills the card.
        field.setMaxLines(6);
        field.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return field;
    }

    public final CheckBox addCheckBox(ToolActivity activity, LinearLayout column, int textResId, String key, boolean defaultValue) {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(textResId);
        checkBox.setTextColor(activity.getColor(R.color.tg_text_primary));
        // The initial state comes from the value stored under key, or defaultValue when none is
        // stored. It is applied before the listener is attached, so this first setChecked does not
        // reach the listener.
        checkBox.setChecked(prefs.getBoolean(key, defaultValue));
        checkBox.setOnCheckedChangeListener(new ToolCheckedChangeListener(this, key, (byte) 5));
        column.addView(checkBox);
        return checkBox;
    }

    // ---- playback ---------------------------------------------------------------

    public final void stopPlayback() {
        // Removes every callback and message posted with this screen as the token. stopTask is
        // removed separately because removeCallbacksAndMessages matches on the token, not on the
        // runnable.
        handler.removeCallbacksAndMessages(this);
        handler.removeCallbacks(stopTask);
        MorseAudioState audio = soundState;
        // Clearing the flag lets an audio sequence already in progress see the cancellation, and
        // dropping the reference means the next run needs a fresh flag.
        AtomicBoolean running = (AtomicBoolean) audio.running;
        if (running != null) {
            running.set(false);
            audio.running = null;
        }
        // Only attempted when this screen switched the torch on and a flash camera was found.
        if (torchOn && cameraManager != null && cameraId != null) {
            // torchOn is cleared whether or not setTorchMode succeeds, so the flag always reads
            // off once this block ends.
            try {
                cameraManager.setTorchMode(cameraId, false);
                torchOn = false;
            } catch (CameraAccessException | RuntimeException ignored) {
                torchOn = false; // best-effort cleanup — the camera may be gone already
            }
        }
        // The colour is reset along with the visibility, so the next run starts from a black
        // overlay.
        overlay.setVisibility(View.GONE);
        overlay.setBackgroundColor(Color.BLACK);
        playing = false;
        playButton.setText(R.string.tl_morse_play);
        // Each step is guarded or idempotent, so calling stopPlayback when nothing is playing just
        // resets the controls.
        setKeepScreenOn(false);
    }

    /**
     * Field initialisers run in textual order before the constructor body, so stopTask exists
     * before any listener can post or remove it.
     */
    public final MorseRunnable stopTask = new MorseRunnable(this, (byte) 2);

    // ---- keyer --------------------------------------------------------------------

    /** Decodes the pending symbols and appends the character to the decoded text. */
    public final void flushCharacter() {
        // With no keyed symbols there is nothing to decode, so repeated calls add no characters.
        if (pendingCode.length() == 0) {
            return;
        }
        Character decodedCharacter = CODE_TO_CHAR.get(pendingCode.toString());
        // A sequence missing from the table, such as six dots, becomes the placeholder character
        // instead of being dropped, so decoded keeps one character per keyed group; "..." decodes
        // to 'S'.
        char c = decodedCharacter != null ? decodedCharacter.charValue() : '\u25af';
        decoded.append(c);
        // Cleared only after appending, ready for the next character's symbols.
        pendingCode.setLength(0);
        refreshViews();
    }

    /**
     * Both views are rewritten in full from the builders, so any change to pendingCode or decoded
     * needs this call before it shows.
     */
    public final void refreshViews() {
        codeView.setText(pendingCode.toString());
        decodedView.setText(decoded.toString());
    }

    public final void updateKeyColor(boolean pressed) {
        // A new drawable is built on every call, so the pressed and idle backgrounds never share
        // state.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(24.0F));
        int accent = getContext().getColor(R.color.tg_accent);
        int base = accent;
        if (pressed) {
            // Alpha is kept, and each colour channel is scaled to three fifths with integer
            // division, so a channel of 200 becomes 120 and 255 becomes 153.
            int alpha = Color.alpha(accent);
            // Slightly darker shade while held
            base = Color.argb(alpha, Color.red(accent) * 3 / 5, Color.green(accent) * 3 / 5, Color.blue(accent) * 3 / 5);
        }
        bg.setColor(base);
        keyButton.setBackground(bg);
    }

    // ---- lifecycle ----------------------------------------------------------------

    @Override
    public final void release() {
        // stopPlayback handles the handler, flag, torch and overlay; the steps after it also free
        // the tone track and cancel the keyer tasks, which stopPlayback leaves alone.
        stopPlayback();
        MorseAudioState audio = soundState;
        AtomicBoolean running = (AtomicBoolean) audio.running;
        if (running != null) {
            running.set(false);
            audio.running = null;
        }
        // The track is released and the field cleared, so a later check on audioTrack finds none.
        AudioTrack track = (AudioTrack) audio.audioTrack;
        if (track != null) {
            track.release();
            audio.audioTrack = null;
        }
        // Removal by runnable identity catches the keyer tasks whether or not they were posted
        // with a token.
        handler.removeCallbacks(signalTask);
        handler.removeCallbacks(gapTask);
        // Any half-keyed symbols become a final character instead of lingering in pendingCode.
        flushCharacter();
        // Leaves the key in its idle colour in case it was held when the page was released.
        updateKeyColor(false);
    }
}
