/*
 * Runs one of many small UI, audio, storage and network jobs, chosen by the kind byte, with the
 * two Object slots cast to whatever that case needs. Each case reads its own pair of types from
 * first and second, so a kind must always be built with the matching arguments. Kinds 9 and 10
 * work as a pair: kind 9 runs a RemoteCall, wraps the outcome in an EntryGroup and posts a kind 10
 * instance to the main thread, which hands it to the callback. Kind 4 is a long-running capture
 * loop that keeps going until the worker's holder no longer holds this run's token.
 */
package unnamed;

import androidx.room.util.DBUtil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.impl.WorkDatabase;

import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.system.launcher.ios14.R;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
    public final byte kind;
    public final Object first;
    public final Object second;

    /**
     * This constructor puts the view in first and the context in second.
     */
    public DispatchRunnable(View runnable, Context context, byte kind) {
        this.kind = kind;
        this.first = runnable;
        this.second = context;
    }

    /**
     * The argument order is swapped here: the first argument goes into second and the second into
     * first. For example, new DispatchRunnable(callback, group, 10) leaves the callback in second,
     * which is where case 10 reads it.
     */
    public DispatchRunnable(Object runnable, Object target, byte kind) {
        this.kind = kind;
        this.second = runnable;
        this.first = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Context context = (Context)this.second;
                ArrayList places = (ArrayList)this.first;
                // Nothing is shown for an activity that is already destroyed, since a dialog or
                // toast attached to it could not be displayed.
                if (!(context instanceof Activity) || !((Activity)context).isDestroyed()) {
                    if (places.isEmpty()) {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, R.string.weather_place_none, 0).show();
                    } else {
                        String[] names = new String[places.size()];
                        for (int i = 0; i < places.size(); i++) {
                            names[i] = ((GeoLabel)places.get(i)).label;
                        }
                        WindowBackgroundStyler builder = DialogFactory.create(context);
                        builder.setTitle(R.string.weather_place_title);
                        // The click listener gets the same list, so the index of the chosen label
                        // maps straight back to its GeoLabel.
                        builder.setItems(names, new DispatchClickListener(places, context, (byte)0));
                        builder.show();
                    }
                }
                return;
            }
            case 3: {
                AppsListActivity appsListActivity = (AppsListActivity)this.second;
                AppDetail appDetail = (AppDetail)this.first;
                // A click on an app that is already selected is ignored.
                if (appDetail.isSelected) {
                    return;
                }
                appsListActivity.onAppClicked(appDetail);
                return;
            }
            case 4: {
                AudioMeterWorker audioMeterWorker = (AudioMeterWorker)this.second;
                Object value = this.first;
                // -16 is Process.THREAD_PRIORITY_AUDIO, which keeps reads regular enough for the
                // meter.
                android.os.Process.setThreadPriority(-16);
                // The format is 44100 Hz, 16 = CHANNEL_IN_MONO and 2 = ENCODING_PCM_16BIT. A
                // result of zero or below is an error code.
                int minBufferSize = AudioRecord.getMinBufferSize(44100, 16, 2);
                if (minBufferSize <= 0) {
                    audioMeterWorker.busy = true;
                } else {
                    AudioRecord audioRecord = null;
                    try {
                        // Source 1 is the microphone, and the buffer is at least 4096 bytes even
                        // when the reported minimum is smaller.
                        audioRecord = new AudioRecord(1, 44100, 16, 2, Math.max(minBufferSize, 4096));
                    } catch (SecurityException | IllegalArgumentException ex) {
                        audioMeterWorker.busy = true;
                    }
                    if (audioRecord != null) {
                        try {
                            // 1 is STATE_INITIALIZED. Any other state means the recorder cannot be
                            // used.
                            if (audioRecord.getState() != 1) {
                                audioMeterWorker.busy = true;
                            } else {
                                audioRecord.startRecording();
                                // 3 is RECORDSTATE_RECORDING. Starting can fail without throwing,
                                // so the state is checked afterwards.
                                if (audioRecord.getRecordingState() != 3) {
                                    audioMeterWorker.busy = true;
                                } else {
                                    short[] samples = new short[1024];
                                    // Adaptive noise floor in dB and the smoothed output level
                                    float floor = -55.0f;
                                    float level = 0.0f;
                                    // The loop keeps going only while the holder still holds this
                                    // run's token. Storing anything else there stops it after the
                                    // current read.
                                    while (audioMeterWorker.holder.get() == value) {
                                        int read = audioRecord.read(samples, 0, 1024);
                                        // A negative count is an error code from read, and it ends
                                        // the loop. A count of zero just tries again.
                                        if (read < 0) {
                                            audioMeterWorker.busy = true;
                                            break;
                                        }
                                        if (read == 0) {
                                            continue;
                                        }
                                        double sum = 0.0;
                                        for (int j = 0; j < read; ++j) {
                                            final double sample = samples[j];
                                            sum += sample * sample;
                                        }
                                        // This is the RMS level in dBFS. The RMS is clamped to at
                                        // least 1, so silence gives about -90.3 dB instead of
                                        // log10(0). For example, RMS 3277 gives 20·log10(0.1) =
                                        // -20 dB.
                                        final float db = (float)(Math.log10(Math.max(1.0, Math.sqrt(sum / read)) / 32768.0) * 20.0);
                                        // The noise floor drops at once to any quieter reading but
                                        // rises only 0.04 dB for each 1024-sample buffer (about 23
                                        // ms), so steady background noise is slowly absorbed.
                                        if (db < floor) {
                                            floor = db;
                                        } else {
                                            floor += 0.04f;
                                        }
                                        // Levels from 8 dB above the floor up to 30 dB above it
                                        // map linearly onto 0..1, and values outside that range
                                        // are clamped. With a floor of -55 and a reading of -36,
                                        // the result is (-36 + 47) / 22 = 0.5.
                                        final float max = Math.max(0.0f, Math.min(1.0f, (db - (8.0f + floor)) / 22.0f));
                                        float lerp;
                                        // A larger factor when the target is above the current
                                        // level makes the meter rise faster than it falls.
                                        if (max > level) {
                                            lerp = 0.6f;
                                        } else {
                                            lerp = 0.25f;
                                        }
                                        level = MathUtils3.blend(max, level, lerp, level);
                                        audioMeterWorker.level = level;
                                    }
                                }
                            }
                        } catch (IllegalStateException ex) {
                            audioMeterWorker.busy = true;
                        } finally {
                            try {
                                // stop can throw when recording never started. That exception is
                                // swallowed so that release still runs.
                                audioRecord.stop();
                            } catch (IllegalStateException ex2) {}
                            audioRecord.release();
                            // The published level is zeroed whenever capture ends, so readers do
                            // not keep a stale value.
                            audioMeterWorker.level = 0.0f;
                        }
                    }
                }
                AtomicReference atomicReference = audioMeterWorker.holder;
                // The holder is cleared only if it still holds this run's token. A newer run's
                // token is left in place.
                while (!atomicReference.compareAndSet(value, null) && atomicReference.get() == value) {}
                return;
            }
            case 5: {
                final BatteryInfoView batteryInfoView = (BatteryInfoView)this.first;
                final Context context2 = (Context)this.second;
                double doubleValue;
                try {
                    // The battery design capacity comes from the hidden PowerProfile class through
                    // reflection. Any failure, or a result that is not a Number, gives 0.
                    final Class<?> forName = Class.forName("com.android.internal.os.PowerProfile");
                    final Object instance = forName.getConstructor(Context.class).newInstance(context2);
                    final Object invoke = forName.getMethod("getBatteryCapacity", (Class<?>[])new Class[0]).invoke(instance, new Object[0]);
                    doubleValue = 0.0;
                    if (invoke instanceof Number) {
                        doubleValue = ((Number)invoke).doubleValue();
                    }
                }
                catch (ReflectiveOperationException | RuntimeException | LinkageError ex4) {
                    doubleValue = 0.0;
                }
                double double1 = doubleValue;
                // Capacities of 1000 or less are reported as 0.
                if (doubleValue <= 1000.0) {
                    double1 = 0.0;
                }
                // The result goes through the view's handler rather than being applied on this
                // thread.
                batteryInfoView.handler.post(new BatteryCapacityRunnable(batteryInfoView, double1));
                return;
            }
            case 8: {
                final LoyaltyCardsView loyaltyCardsView = (LoyaltyCardsView)this.second;
                final JSONObject jsonObject = (JSONObject)this.first;
                final JSONArray cards = loyaltyCardsView.cards;
                for (int index = 0; index < cards.length(); ++index) {
                    // Cards are matched by identity, not by equal content, and only the first
                    // match is removed.
                    if (cards.optJSONObject(index) == jsonObject) {
                        cards.remove(index);
                        break;
                    }
                }
                // The list is saved after the removal and the view switches back to list mode.
                loyaltyCardsView.saveCards();
                loyaltyCardsView.setMode("list");
                return;
            }
            case 9: {
                final RemoteCall p = (RemoteCall)this.second;
                final ResponseCallback responseCallback = (ResponseCallback)this.first;
                EntryGroup entryGroup;
                try {
                    // Success is recorded as status 200 with the call's result. A ProcessException
                    // keeps its own detail and code, an IOException becomes "offline" with code 0,
                    // and anything else becomes "internal_error" with code 500.
                    entryGroup = new EntryGroup(p.run(), null, 200, (byte)4);
                }
                catch (ProcessException ex7) {
                    entryGroup = new EntryGroup(null, ex7.detail, ex7.code, (byte)4);
                }
                catch (IOException ex8) {
                    entryGroup = new EntryGroup(null, "offline", 0, (byte)4);
                }
                catch (Exception ex9) {
                    entryGroup = new EntryGroup(null, "internal_error", 500, (byte)4);
                }
                // The outcome is handed to the callback on the main thread through a kind 10
                // instance. The swapped constructor puts the callback in second.
                BackgroundExecutor.postToMain(new DispatchRunnable(responseCallback, entryGroup, (byte)10));
                return;
            }
            case 10: {
                ((ResponseCallback)this.second).onResponse((EntryGroup)this.first);
                return;
            }
            case 12: {
                final ChemLogicToolView chemLogicToolView = (ChemLogicToolView)this.second;
                // The current formula text is written with apply, so the save happens
                // asynchronously.
                chemLogicToolView.prefs.edit().putString("formula", ((EditText)this.first).getText().toString()).apply();
                return;
            }
            case 13: {
                final HorizontalScrollView horizontalScrollView = (HorizontalScrollView)this.second;
                final View view = (View)this.first;
                final int width = horizontalScrollView.getWidth();
                // The view scrolls only when the child is partly outside the visible range, and
                // then the child is centred. With a width of 400 and a child at left 900 that is
                // 100 wide, the target is 900 − 150 = 750, never less than 0.
                if (view.getRight() > horizontalScrollView.getScrollX() + width || view.getLeft() < horizontalScrollView.getScrollX()) {
                    horizontalScrollView.scrollTo(Math.max(0, view.getLeft() - (width - view.getWidth()) / 2), 0);
                }
                return;
            }
            case 19: {
                final TextView textView = (TextView)this.first;
                final Context context3 = (Context)this.second;
                // This applies only when the text view's grandparent is the scroll view, for
                // example a TextView inside a row held by a HorizontalScrollView.
                if (textView.getParent() instanceof View && ((View)textView.getParent()).getParent() instanceof HorizontalScrollView) {
                    final HorizontalScrollView horizontalScrollView2 = (HorizontalScrollView)((View)textView.getParent()).getParent();
                    final int dp = DisplayUtils.dpToPx(24.0f, context3);
                    // A 24 dp margin counts as visible space on both sides. When scrolling is
                    // needed, the left edge ends up 24 dp from the viewport's start.
                    if (textView.getLeft() - dp < horizontalScrollView2.getScrollX() || textView.getRight() + dp > horizontalScrollView2.getScrollX() + horizontalScrollView2.getWidth()) {
                        horizontalScrollView2.scrollTo(Math.max(0, textView.getLeft() - dp), 0);
                    }
                }
                return;
            }
            case 20: {
                final SwipeTargetDao swipeTargetDao = (SwipeTargetDao)this.second;
                final SwipeTarget swipeTarget = (SwipeTarget)this.first;
                // Any stored target named "Swipe down" is deleted before the given one is
                // inserted.
                swipeTargetDao.deleteByName("Swipe down");
                swipeTargetDao.insertAll(new SwipeTarget[] { swipeTarget });
                return;
            }
            case 21: {
                final CountdownSheet countdownSheet = (CountdownSheet)this.second;
                final String s = (String)this.first;
                final SharedPreferences prefs = countdownSheet.prefs;
                // The event being edited is found by the id stored under "edit". The loop does not
                // break, so the last match wins.
                final long long1 = prefs.getLong("edit", 0L);
                CalendarEvent e = null;
                final ArrayList events = countdownSheet.events;
                final int size = events.size();
                for (int i = 0; i < size; i++) {
                    final CalendarEvent candidate = (CalendarEvent)events.get(i);
                    if (candidate.id == long1) {
                        e = candidate;
                    }
                }
                // When no event matches, including when "edit" is unset and defaults to 0, a new
                // event is added with the current time in milliseconds as its id.
                if (e == null) {
                    e = new CalendarEvent();
                    e.id = System.currentTimeMillis();
                    events.add(e);
                }
                e.name = s;
                // The remaining fields come from the draft "d_" preferences. The date defaults to
                // today and the colour defaults to the second palette entry.
                e.date = LocalDate.ofEpochDay(prefs.getLong("d_date", LocalDate.now().toEpochDay()));
                e.colour = prefs.getInt("d_colour", ColorPalette2.COLOURS[1]);
                e.yearly = prefs.getBoolean("d_yearly", false);
                e.notify = prefs.getBoolean("d_notify", false);
                // The reminder is scheduled before the list is saved and the editor is closed.
                CountdownSheet.scheduleReminder(countdownSheet.getContext(), e);
                countdownSheet.saveEvents();
                countdownSheet.closeEditor();
                return;
            }
            case 25: {
                final NotificationAdapter focusController = (NotificationAdapter)this.second;
                final NotificationViewHolder holder = (NotificationViewHolder)this.first;
                final NotificationState state2 = focusController.findState(holder);
                final View replyInput = holder.replyInput;
                // The reply field gets focus and the keyboard only when a state exists for this
                // holder and is persistent.
                if (state2 != null && state2.isPersistent) {
                    replyInput.requestFocus();
                    final InputMethodManager inputMethodManager = focusController.context.getSystemService(InputMethodManager.class);
                    if (inputMethodManager != null) {
                        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                        inputMethodManager.showSoftInput(replyInput, 1);
                    }
                }
                return;
            }
            default: {
                // Every kind not matched above ends up here and unregisters the tilt sensor
                // listener.
                final DepthTiltSensor depthTiltSensor = (DepthTiltSensor)this.second;
                ((SensorManager)this.first).unregisterListener(depthTiltSensor);
            }
        }
    }
}
