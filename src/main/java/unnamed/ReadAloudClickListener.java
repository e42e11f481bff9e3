/*
 * Handles taps on the read-aloud tool's buttons, with one listener instance per button. The byte
 * `action` given at construction picks the branch `onClick` runs against the shared
 * `ReadAloudTool` host. Play/pause splits the editor text into sentence-based segments kept in
 * `host.segmentRanges`, restores `host.currentIndex` from prefs and starts speech through the
 * host. The other branches either delegate to host methods, insert clipboard text into the editor,
 * or show a voice picker.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

public final class ReadAloudClickListener implements View.OnClickListener {

    /**
     * `action` is matched against the `Control` constants, and any other value falls to the
     * default branch, which skips forward one segment.
     */
    public ReadAloudClickListener(ReadAloudTool host, byte action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case Control.PREVIOUS:
                host.skipSegments(-1);
                return;
            case Control.STOP:
                host.stopSpeaking();
                return;
            case Control.PLAY_PAUSE: {
                // Only state 1 is treated as speaking, so a tap pauses it. Every other state goes
                // through the start/resume path below.
                if (host.state == 1) {
                    host.pauseSpeaking();
                } else {
                    ArrayList<int[]> segments = host.segmentRanges;
                    TextToSpeech tts = host.tts;
                    // If the engine is missing or not ready, the tap only shows a toast and
                    // changes no state.
                    if (tts == null || !host.ready) {
                        Toast.makeText(host.getContext(),
                                R.string.tl_read_aloud_starting, Toast.LENGTH_SHORT).show();
                    } else {
                        String content = host.editor.getText().toString();
                        if (content.trim().isEmpty()) {
                            Toast.makeText(host.getContext(),
                                    R.string.tl_read_aloud_empty, Toast.LENGTH_SHORT).show();
                        } else {
                            // Segments are rebuilt only from state 0. Any other non-speaking
                            // state, such as after a pause, reuses the existing segments and
                            // `currentIndex`.
                            if (host.state == 0) {
                                // Split the text into sentences, then into chunks the engine accepts,
                                // preferring to break after a space.
                                segments.clear();
                                Voice voice = tts.getVoice();
                                // The sentence breaker follows the current voice's locale and
                                // falls back to the device default when no voice is set.
                                Locale locale = voice != null ? voice.getLocale() : Locale.getDefault();
                                BreakIterator iterator = BreakIterator.getSentenceInstance(locale);
                                iterator.setText(content);
                                // A chunk is at most one less than the engine's input limit, but
                                // never below 200. For example, a limit of 4000 gives 3999.
                                int max = Math.max(200, TextToSpeech.getMaxSpeechInputLength() - 1);
                                int start = iterator.first();
                                for (int end = iterator.next(); end != BreakIterator.DONE;
                                     start = end, end = iterator.next()) {
                                    int pos = start;
                                    while (pos < end) {
                                        int chunkEnd = Math.min(end, pos + max);
                                        // An over-long sentence is cut at the last space at or
                                        // before `chunkEnd`. For a sentence spanning 0–500 with
                                        // `max` 200 and a space at 195, the first chunk is
                                        // [0,196). With no space after `pos`, the cut falls hard
                                        // at 200.
                                        if (chunkEnd < end) {
                                            int space = content.lastIndexOf(' ', chunkEnd);
                                            if (space > pos) {
                                                chunkEnd = space + 1;
                                            }
                                        }
                                        String chunk = content.substring(pos, chunkEnd);
                                        // Whitespace-only chunks are dropped, but `pos` still
                                        // advances so offsets stay aligned with `content`.
                                        if (!chunk.trim().isEmpty()) {
                                            // Segments are stored as [start, end) offsets into
                                            // `content` rather than as substrings.
                                            segments.add(new int[]{pos, chunkEnd});
                                        }
                                        pos = chunkEnd;
                                    }
                                }
                                // The saved position is capped at the last segment index. For
                                // example, a saved 12 with 5 segments resumes at 4, and no
                                // segments gives 0.
                                host.currentIndex = Math.min(
                                        host.prefs.getInt("pos", 0),
                                        Math.max(0, segments.size() - 1));
                                // The highlight view receives the full text so the stored offsets
                                // map directly onto it.
                                host.highlightView.setText(content);
                                Analytics.logEvent("tool_read_aloud_play");
                            }
                            if (segments.isEmpty()) {
                                Toast.makeText(host.getContext(),
                                        R.string.tl_read_aloud_empty, Toast.LENGTH_SHORT).show();
                            } else {
                                // `state` is set before speaking starts, and the controls are
                                // refreshed afterwards to show it.
                                host.state = 1;
                                host.speakFrom(host.currentIndex);
                                host.updateControls();
                            }
                        }
                    }
                }
                return;
            }
            case Control.FILE: {
                Context context = host.getContext();
                ((ToolActivity) context).launchOpenDocument(7201, "text/plain");
                return;
            }
            case Control.PASTE: {
                EditText editor = host.editor;
                Context context = host.getContext();
                String clipboard = null;
                ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // A missing clipboard service or an empty clip is handled the same as empty text.
                ClipData clip = manager == null ? null : manager.getPrimaryClip();
                if (clip != null && clip.getItemCount() != 0) {
                    // Only the first clip item is used, and `coerceToText` turns non-text items
                    // into text.
                    CharSequence text = clip.getItemAt(0).coerceToText(host.getContext());
                    if (text != null) {
                        clipboard = text.toString();
                    }
                }
                if (clipboard == null || clipboard.length() == 0) {
                    Toast.makeText(host.getContext(),
                            R.string.tl_read_aloud_clipboard_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // An absent selection (-1) is clamped to 0, and the end is kept no smaller
                    // than the start, so `replace` gets a valid range.
                    int selStart = Math.max(0, editor.getSelectionStart());
                    int selEnd = Math.max(selStart, editor.getSelectionEnd());
                    String toInsert = clipboard;
                    // The resulting text is capped at 200,000 characters: paste length plus the
                    // current length minus the replaced selection. For example, 199,000 chars with
                    // an empty selection and a 5,000-char paste keeps only 1,000 chars of the
                    // paste.
                    if (toInsert.length() + (editor.length() - (selEnd - selStart)) > 200000) {
                        Toast.makeText(host.getContext(),
                                R.string.tl_read_aloud_too_long, Toast.LENGTH_SHORT).show();
                        toInsert = toInsert.substring(
                                0, Math.max(0, 200000 - editor.length() + (selEnd - selStart)));
                    }
                    editor.getText().replace(selStart, selEnd, toInsert);
                    // Every edit to the editor is persisted right away.
                    host.saveText();
                }
                return;
            }
            case Control.CLEAR:
                host.editor.setText("");
                // Clearing is persisted like a paste.
                host.saveText();
                return;
            case Control.TTS_SETTINGS:
                host.openTtsSettings();
                return;
            case Control.VOICE: {
                TextToSpeech tts = host.tts;
                if (tts == null || !host.ready) {
                    Toast.makeText(host.getContext(),
                            R.string.tl_read_aloud_starting, Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList voices = ReadAloudTool.listVoices(tts);
                    // Slot 0 is the default-voice entry, so voice `i` appears at item `i + 1`.
                    CharSequence[] items = new CharSequence[voices.size() + 1];
                    items[0] = host.getContext().getString(R.string.tl_read_aloud_voice_default);
                    int i = 0;
                    while (i < voices.size()) {
                        items[i + 1] = host.describeVoice(voices, (Voice) voices.get(i), false);
                        i++;
                    }
                    WindowBackgroundStyler builder = DialogFactory.create(host.getContext());
                    builder.setTitle(R.string.tl_read_aloud_voice);
                    // The listener receives the same voice list and engine so the chosen row can
                    // be mapped back to a voice.
                    builder.setItems(items, new DialogChoiceListener(host, voices, tts, (byte) 8));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                }
                return;
            }
            case Control.OPEN_SETTINGS:
                host.openTtsSettings();
                return;
            default:
                // This branch covers any action without its own case.
                host.skipSegments(1);
                return;
        }
    }

    public final byte action;

    public final ReadAloudTool host;

    /**
     * Button codes matched by `onClick`. Forward skipping has no constant and relies on the
     * default branch.
     */
    private static final class Control {
        static final byte CLEAR = 5;
        static final byte FILE = 3;
        static final byte OPEN_SETTINGS = 1;
        static final byte PASTE = 4;
        static final byte PLAY_PAUSE = 8;
        static final byte PREVIOUS = 6;
        static final byte STOP = 7;
        static final byte TTS_SETTINGS = 2;
        static final byte VOICE = 0;
    }
}
