/*
 * A Runnable that performs one of many unrelated actions on target, chosen by kind; target is cast
 * to the type each case expects, so the constructor's pair must match. Cases include resetting
 * view pivots, requesting a zoomed PDF tile, showing periodic-table search results, streaming a
 * mixed audio loop, starting a microphone recording, posting a ringtone id and deleting a shopping
 * list. Cases 7 and 21 block until done, while most others change views. Kinds with no case, such
 * as 4, 9, 13, 16, 22, 25 or anything above 27, fall through to the shopping-list deletion.
 */
package unnamed;

import android.view.View;
import com.calroro.os14launcher.util.ContentUrls;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.model.RingtoneItem;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** Runs one of several small tasks, picked by {@code kind}, against {@code target}. */
public final class TaskRunner implements Runnable {
    public final Object target;
    /**
     * Fixed at construction, so one instance always runs the same case.
     */
    public final byte kind;

    public TaskRunner(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                android.view.View animatedView = (android.view.View) target;
                // Drops elevation and re-centers both pivots on the view's current size.
                animatedView.setTranslationZ(0.0f);
                animatedView.setPivotX(animatedView.getWidth() / 2.0f);
                animatedView.setPivotY(animatedView.getHeight() / 2.0f);
                return;
            case 1:
                ((ToolPageView2) target).setMode("home");
                return;
            case 2:
                RotatableView rotatableView = (RotatableView) target;
                // At zoom 1.05 or below, without a renderer, or before the view has a width, any
                // high-resolution tile is dropped and the view redrawn.
                if (rotatableView.zoom <= 1.05f || rotatableView.pdfRenderer == null || rotatableView.getWidth() == 0) {
                    rotatableView.highResTile = null;
                    rotatableView.invalidate();
                    return;
                }
                // Render a sharper tile for the visible part of the current page.
                float scrollX = rotatableView.scrollOffsetX;
                float zoom = rotatableView.zoom;
                // The visible area in page coordinates is the scroll offset and view size divided
                // by zoom; scrollOffsetY 600 at zoom 2 gives visibleTop 300.
                float visibleTop = rotatableView.scrollOffsetY / zoom;
                float visibleRight = (scrollX + rotatableView.getWidth()) / rotatableView.zoom;
                float visibleBottom = (rotatableView.scrollOffsetY + rotatableView.getHeight()) / rotatableView.zoom;
                int pageIndex = rotatableView.currentPageIndex();
                float pageLeft = rotatableView.pageLeft();
                float pageTop = rotatableView.pageTops[pageIndex];
                float pageWidth = rotatableView.pageWidth;
                float pageBottom = pageWidth * rotatableView.pageAspectRatios[pageIndex] + pageTop;
                // Intersects the visible area with the current page, whose height is pageWidth
                // times that page's aspect ratio, so only the visible part of the page is
                // requested.
                float left = Math.max(scrollX / zoom, pageLeft);
                float top = Math.max(visibleTop, pageTop);
                float right = Math.min(visibleRight, pageLeft + pageWidth);
                float bottom = Math.min(visibleBottom, pageBottom);
                RectF rectF = new RectF(left, top, right, bottom);
                // A page scrolled out of view gives a negative or tiny width or height here, and
                // nothing is rendered.
                if (rectF.width() <= 1.0f || rectF.height() <= 1.0f) {
                    return;
                }
                int tileWidth = PrefsHelper.scaledSize(rectF.width(), rotatableView.zoom, 1);
                int tileHeight = PrefsHelper.scaledSize(rectF.height(), rotatableView.zoom, 1);
                // Each request gets a new, larger generation number, handed to the posted task
                // with the page index, zoom, rectangle and page origin.
                int generation = ++rotatableView.renderGeneration;
                rotatableView.renderHandler.post(new PdfPageRenderTask(rotatableView, generation, tileWidth, tileHeight, rotatableView.pdfRenderer, pageIndex, rotatableView.zoom, rectF, pageLeft, pageTop));
                return;
            case 3:
                ((ScrollOwner) target).refresh();
                return;
            case 5:
                CalculatorsView calculatorsView = (CalculatorsView) target;
                // The view's generic fields are used by role: the text view shows only when
                // nothing matches, the scroller holds result chips, the edit text supplies the
                // query and store is the table.
                TextView textView = (TextView) calculatorsView.tertiaryView;
                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) calculatorsView.secondaryView;
                PeriodicTableView periodicTableView = (PeriodicTableView) calculatorsView.store;
                String query = ((EditText) calculatorsView.primaryView).getText().toString();
                ViewGroup viewGroup = calculatorsView.tabBar;
                // Old chips are cleared before every search, including an empty query.
                viewGroup.removeAllViews();
                boolean noResults = true;
                if (!query.trim().isEmpty()) {
                    // A non-empty query clears any selected tab, -1 meaning none, and refreshes
                    // its highlight.
                    if (calculatorsView.selectedTab >= 0) {
                        calculatorsView.selectedTab = -1;
                        calculatorsView.updateTabHighlight();
                    }
                    ArrayList results = PeriodicTable.search(query);
                    // Indexed directly by element number, so numbers up to 118 fit.
                    boolean[] highlighted = new boolean[119];
                    Iterator it = results.iterator();
                    while (it.hasNext()) {
                        highlighted[((Element) it.next()).number] = true;
                    }
                    periodicTableView.highlighted = highlighted;
                    periodicTableView.invalidate();
                    if (!results.isEmpty()) {
                        noResults = false;
                    }
                    // 0 is VISIBLE and 8 is GONE: the message shows only without matches and the
                    // chip row only with them.
                    textView.setVisibility(noResults ? 0 : 8);
                    horizontalScrollView.setVisibility(results.isEmpty() ? 8 : 0);
                    // At most 12 chips are added, however many elements match.
                    for (int index = 0; index < Math.min(12, results.size()); index++) {
                        Element element = (Element) results.get(index);
                        TextView chip = DisplayUtils.createText(calculatorsView.getContext(), 14.0f, R.color.tg_text_primary, false);
                        chip.setText(String.format(Locale.getDefault(), "", Integer.valueOf(element.number), element.symbol, element.name));
                        chip.setPadding(calculatorsView.dp(12.0f), calculatorsView.dp(8.0f), calculatorsView.dp(12.0f), calculatorsView.dp(8.0f));
                        chip.setBackground(ThemeUtils.roundedBackground(calculatorsView.dp(16.0f), PeriodicTable.categoryColors[element.category], calculatorsView.getContext()));
                        // Tapping a chip passes that element's number to the listener.
                        chip.setOnClickListener(new PeriodicTableChipListener(calculatorsView, element.number, (byte) 1));
                        // -2 is WRAP_CONTENT for both width and height.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams.setMargins(0, calculatorsView.dp(6.0f), calculatorsView.dp(6.0f), 0);
                        viewGroup.addView(chip, layoutParams);
                    }
                    if (!results.isEmpty()) {
                        // The first match becomes the selected element.
                        periodicTableView.selectedElement = ((Element) results.get(0)).number;
                        periodicTableView.invalidate();
                        int firstNumber = ((Element) results.get(0)).number;
                        float cellSize = periodicTableView.cellSize;
                        // Scrolling is skipped while cellSize is 0 or negative.
                        if (!(cellSize <= 0.0f)) {
                            // Scroll the table so the first match is on screen.
                            float centerX = (PeriodicTable.columnOf(firstNumber) + 0.55f + 0.5f) * cellSize;
                            float row = PeriodicTableView.rowOf(firstNumber);
                            float size = periodicTableView.cellSize;
                            float centerY = (row * size) + (size / 2.0f);
                            float screenX = periodicTableView.panX + centerX;
                            // An axis is re-centered only when the cell sits within one cell of an
                            // edge or beyond it; with width 400 and cellSize 40, screenX below 40
                            // or above 360 triggers it, and clampPan then limits the result.
                            if (screenX < size || screenX > periodicTableView.getWidth() - periodicTableView.cellSize) {
                                periodicTableView.panX = (periodicTableView.getWidth() / 2.0f) - centerX;
                            }
                            float screenY = periodicTableView.panY + centerY;
                            if (screenY < periodicTableView.cellSize || screenY > periodicTableView.getHeight() - periodicTableView.cellSize) {
                                periodicTableView.panY = (periodicTableView.getHeight() / 2.0f) - centerY;
                            }
                            periodicTableView.clampPan();
                            periodicTableView.invalidate();
                            return;
                        }
                        return;
                    }
                    // A query with no matches clears the selection.
                    periodicTableView.selectedElement = 0;
                    periodicTableView.invalidate();
                    return;
                }
                // An empty or whitespace-only query hides both result views and clears the
                // selection; updateHighlight runs only in this branch.
                horizontalScrollView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                periodicTableView.selectedElement = 0;
                periodicTableView.invalidate();
                calculatorsView.updateHighlight();
                return;
            case 6:
                ToolModuleView toolModuleView = (ToolModuleView) this.target;
                JSONArray categories = (JSONArray) toolModuleView.alt2;
                // Categories are requested only when none are held, for the language stored in
                // aux; phrases load right away, without waiting for that reply.
                if (categories == null || categories.length() == 0) {
                    JsonUtils.fetch(toolModuleView.getContext(), "phrasebook/categories?lang=" + ((String) toolModuleView.aux), new PhraseCategoryListener(toolModuleView, (byte) 2));
                }
                toolModuleView.loadPhrases();
                return;
            case 7:
                SoundPlayer soundPlayer = (SoundPlayer) target;
                // -19 is THREAD_PRIORITY_URGENT_AUDIO for this thread, which then loops until
                // running is cleared.
                android.os.Process.setThreadPriority(-19);
                // 4 and 2 are the mono channel and 16-bit PCM constants, matching the builder's
                // format; the buffer is at least 1920 bytes, 960 samples or four 240-sample
                // blocks.
                int minBufferSize = AudioTrack.getMinBufferSize(soundPlayer.sampleRate, 4, 2);
                AudioTrack audioTrack = null;
                try {
                    audioTrack = new AudioTrack.Builder()
                            .setAudioAttributes(new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build())
                            .setAudioFormat(new AudioFormat.Builder()
                                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                    .setSampleRate(soundPlayer.sampleRate)
                                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                    .build())
                            .setTransferMode(AudioTrack.MODE_STREAM)
                            .setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
                            .setBufferSizeInBytes(Math.max(minBufferSize, 1920))
                            .build();
                } catch (UnsupportedOperationException | IllegalArgumentException unused) {
                    // A track the device cannot create leaves audioTrack null, so the case ends
                    // with running cleared.
                    soundPlayer.running = false;
                }
                if (audioTrack != null) {
                    // 1 is STATE_INITIALIZED; any other state means the track is unusable and it
                    // is released at once.
                    if (audioTrack.getState() != 1) {
                        audioTrack.release();
                        soundPlayer.running = false;
                        return;
                    }
                    // Audio is produced in blocks of 240 mono samples; at 48000 Hz a block would
                    // last 5 ms.
                    float[] mixBuffer = new float[240];
                    short[] outBuffer = new short[240];
                    try {
                        audioTrack.play();
                        long framePosition = 0;
                        while (soundPlayer.running) {
                            // Each block starts silent; the generator, if set, adds its output
                            // first, given framePosition, the sample count since play began.
                            Arrays.fill(mixBuffer, 0.0f);
                            SoundMixer toneGenerator = soundPlayer.generator;
                            if (toneGenerator != null) {
                                toneGenerator.mix(framePosition, mixBuffer);
                            }
                            // The per-voice arrays are read and updated while holding the buffers
                            // lock, one block at a time for up to 24 voices.
                            synchronized (soundPlayer.buffers) {
                                for (int voice = 0; voice < 24; voice++) {
                                    short[] samples = soundPlayer.buffers[voice];
                                    if (samples != null) {
                                        int position = soundPlayer.positions[voice];
                                        float volume = soundPlayer.volumes[voice];
                                        float decay = soundPlayer.decays[voice];
                                        // remaining is a start delay in samples that skips leading
                                        // slots: remaining 300 skips this whole block and leaves
                                        // 60, and the next block starts the voice at offset 60.
                                        int offset = Math.min(soundPlayer.remaining[voice], 240);
                                        soundPlayer.remaining[voice] = soundPlayer.remaining[voice] - offset;
                                        while (offset < 240 && position < samples.length) {
                                            float mixed = mixBuffer[offset];
                                            int next = position + 1;
                                            // Samples are scaled by volume and per-voice gain,
                                            // then divided by 32768 into the float mix range.
                                            mixBuffer[offset] = mixed + ((samples[position] * volume * soundPlayer.gains[voice]) / 32768.0f);
                                            // With decay above 0, volume drops by decay per sample
                                            // and the voice ends when it reaches 0; volume 1 with
                                            // decay 0.01 lasts about 100 samples.
                                            if (decay > 0.0f && (volume = volume - decay) <= 0.0f) {
                                                position = samples.length;
                                            } else {
                                                position = next;
                                            }
                                            offset++;
                                        }
                                        // Position and volume are saved so the voice resumes next
                                        // block; a finished voice's slot is set to null.
                                        soundPlayer.positions[voice] = position;
                                        soundPlayer.volumes[voice] = volume;
                                        if (position >= samples.length) {
                                            soundPlayer.buffers[voice] = null;
                                        }
                                    }
                                }
                            }
                            // Soft-clip peaks above 0.7 with tanh before converting to 16-bit.
                            for (int n = 0; n < 240; n++) {
                                // The mix is scaled by 0.8 first; input 1.0 becomes 0.8, then 0.7
                                // + tanh(1/3) × 0.3 ≈ 0.797, and since tanh stays below 1 the
                                // magnitude stays below 1.0.
                                float sample = mixBuffer[n] * 0.8f;
                                if (sample > 0.7f) {
                                    sample = (((float) Math.tanh((sample - 0.7f) / 0.3f)) * 0.3f) + 0.7f;
                                } else if (sample < -0.7f) {
                                    sample = -(0.7f + (((float) Math.tanh(((-sample) - 0.7f) / 0.3f)) * 0.3f));
                                }
                                outBuffer[n] = (short) (sample * 32767.0f);
                            }
                            // A negative result is an error code and ends the loop; framePosition
                            // advances by a block only after a successful write.
                            if (audioTrack.write(outBuffer, 0, 240) < 0) {
                                break;
                            }
                            framePosition += 240;
                        }
                    } catch (IllegalStateException ignored) {
                    } finally {
                        // Every exit clears running and releases the track, even when stopping it
                        // throws.
                        soundPlayer.running = false;
                        try {
                            audioTrack.pause();
                            audioTrack.flush();
                            audioTrack.stop();
                        } catch (IllegalStateException ignoredOnStop) {
                        }
                        audioTrack.release();
                    }
                }
                return;
            case 8:
                EditText editText = (EditText) target;
                editText.requestFocus();
                // "input_method" is the input-method service name; focus is taken first so the
                // keyboard opens for this field.
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    return;
                }
                return;
            case 10:
                ((ClockTicker) target).tick();
                return;
            case 11:
                ((DataSource) this.target).load();
                return;
            case 12:
                AppLifecycleOwner appLifecycleOwner = (AppLifecycleOwner) target;
                ActionTarget actionTarget = appLifecycleOwner.registry;
                // With no resumed activity the flag is set and ON_PAUSE dispatched; ON_STOP needs
                // both no started activity and that flag, then isDelayed is set.
                if (appLifecycleOwner.resumedCount == 0) {
                    appLifecycleOwner.firstResume = true;
                    actionTarget.handleLifecycleEvent(ActionArgument.ON_PAUSE);
                }
                if (appLifecycleOwner.startedCount == 0 && appLifecycleOwner.firstResume) {
                    actionTarget.handleLifecycleEvent(ActionArgument.ON_STOP);
                    appLifecycleOwner.isDelayed = true;
                    return;
                }
                return;
            case 14:
                ((QrCodeToolView) target).regenerate();
                return;
            case 15:
                TextView label = (TextView) target;
                // Only the horizontal pivot is re-centered, from the current width.
                label.setPivotX(label.getWidth() / 2.0f);
                return;
            case 17:
                RecorderScreen recorderScreen = (RecorderScreen) target;
                Context context = recorderScreen.getContext();
                // Any playback is stopped before recording starts.
                recorderScreen.stopPlayback();
                // The US locale keeps the timestamp in ASCII digits, and dots separate the time
                // parts in the file name.
                String fileName = context.getString(R.string.ap_recorder_file_name, new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date())) + "";
                File file = new File(recorderScreen.outputDir, fileName);
                // The context-taking constructor exists from API 31 on; older releases use the
                // no-argument one.
                MediaRecorder recorder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(context.getApplicationContext()) : new MediaRecorder();
                try {
                    // Calls follow MediaRecorder's required order: source, output format, encoder
                    // settings and file, then prepare and start; this records mono AAC at 44.1 kHz
                    // and 128 kbps in MPEG-4.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    recorder.setAudioSamplingRate(44100);
                    recorder.setAudioEncodingBitRate(128000);
                    recorder.setAudioChannels(1);
                    recorder.setOutputFile(file.getPath());
                    recorder.prepare();
                    recorder.start();
                } catch (RuntimeException | IOException e) {
                    // On failure the recorder is released and the partial file deleted, then a
                    // long toast (1) reports it.
                    recorder.release();
                    file.delete();
                    Toast.makeText(context, R.string.ap_recorder_failed, 1).show();
                    return;
                }
                // The recording is kept in a static field, and the activity keeps the screen on
                // while it runs.
                AudioRecording audioRecording = new AudioRecording();
                audioRecording.recorder = recorder;
                audioRecording.outputFile = file;
                audioRecording.startedAtMillis = SystemClock.elapsedRealtime();
                RecorderScreen.activeRecording = audioRecording;
                ((ToolActivity) recorderScreen.getContext()).setKeepScreenOn(true);
                recorderScreen.updateUi();
                return;
            case 18:
                ((RiddlesView) target).loadRiddles();
                return;
            case 19:
                MediaPlayer mediaPlayer = (MediaPlayer) this.target;
                try {
                    // Errors from reset are ignored so release still runs.
                    mediaPlayer.reset();
                } catch (Exception ignored) {
                }
                mediaPlayer.release();
                return;
            case 20:
                RingtoneDialogState ringtoneDialogState = (RingtoneDialogState) target;
                Dialog dialog = ringtoneDialogState.dialog;
                // Only a showing dialog is dismissed; the short failure toast appears either way.
                if (dialog != null && dialog.isShowing()) {
                    LauncherUtils3.dismissDialog(ringtoneDialogState.dialog);
                }
                ToastHelper.makeText(ringtoneDialogState.context, R.string.failed_to_download_audio, 0).show();
                return;
            case 21:
                RingtoneItem ringtoneItem = (RingtoneItem) target;
                try {
                    // Posts the ringtone id as a one-field JSON body; this blocks on the network.
                    HttpURLConnection connection = (HttpURLConnection) new URL(ContentUrls.resolve("https://api.ringtones.example/ringtones-api")).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setDoOutput(true);
                    String body = "{\"id\":\"" + ringtoneItem.id + "\"}";
                    try (OutputStream outputStream = connection.getOutputStream()) {
                        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                        outputStream.write(bytes, 0, bytes.length);
                    }
                    // Reading the response code completes the request; the body is never read, and
                    // any failure is logged rather than thrown.
                    connection.getResponseCode();
                } catch (Exception e) {
                    ErrorReporter.logHandled("RingtoneAdapter", e);
                }
                return;
            case 23:
                ((ToolPanelView) target).updateRomanConversion();
                return;
            case 24:
                ((RummyGame) target).prepareTurn();
                return;
            case 26:
                VolumeObserver valueSetter1 = (VolumeObserver) target;
                // 3 is STREAM_MUSIC; the maximum is read once while maxVolume is negative, then
                // the current volume is handed to the UI thread as a kind-28 task.
                int streamVolume = valueSetter1.audioManager.getStreamVolume(3);
                if (valueSetter1.maxVolume < 0) {
                    valueSetter1.maxVolume = valueSetter1.audioManager.getStreamMaxVolume(3);
                }
                valueSetter1.activity.runOnUiThread(new TaskRunnable(valueSetter1, streamVolume, (byte) 28));
                return;
            case 27:
                ((ProgressLoader) target).soundPlayer.playTone(1319, 600);
                return;
            default:
                ShoppingListView shoppingListView = (ShoppingListView) target;
                JSONObject currentList = shoppingListView.currentList();
                // The current list is matched by reference, so at most the same JSONObject
                // instance is removed.
                for (int listIndex = 0; listIndex < shoppingListView.lists.length(); listIndex++) {
                    if (shoppingListView.lists.optJSONObject(listIndex) == currentList) {
                        shoppingListView.lists.remove(listIndex);
                        break;
                    }
                }
                // Always keep at least one list.
                if (shoppingListView.lists.length() == 0) {
                    // Removing the last list adds a fresh one with the default name in its place.
                    shoppingListView.lists.put(ShoppingListView.newList(shoppingListView.getContext().getString(R.string.ap_shopping_default_list)));
                }
                // A value from the first remaining list is stored under "list", then the lists are
                // saved and redrawn.
                shoppingListView.prefs.edit().putLong("list", shoppingListView.lists.optJSONObject(0).optLong("")).apply();
                shoppingListView.save();
                shoppingListView.render();
                return;
        }
    }
}
