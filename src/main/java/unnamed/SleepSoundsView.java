/*
 * Tool panel that mixes eight sleep sounds, each switched on or off with its own volume, plus an
 * optional stop timer. All settings live in the "app_sleep_sounds" preferences: a flag and a
 * volume per slot, plus "timer", "end" and "playing". syncVolumes folds the flags and volumes into
 * the mixer. startPlayback hands the mixer to the player and posts timerTask on the main-thread
 * handler, and stopPlayback and onDetachedFromWindow remove it again. resume and pause start or
 * stop playback from the saved "playing" flag and the screen state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

public final class SleepSoundsView extends BaseToolPanel {
    /**
     * Labels by slot; the order must match the eight slots used by enabled, volumes, rows and
     * mixer.volumes.
     */
    public static final int[] soundNames = {R.string.ap_sleep_rain, R.string.ap_sleep_waves, R.string.ap_sleep_wind,
            R.string.ap_sleep_stream, R.string.ap_sleep_fan, R.string.ap_sleep_white, R.string.ap_sleep_pink,
            R.string.ap_sleep_brown};
    /**
     * Timer choices in minutes, where 0 means no timer; rebuildTimerOptions reads exactly six
     * entries.
     */
    public static final int[] timerOptionsMinutes = {0, 15, 30, 45, 60, 90};
    public final SharedPreferences prefs;
    public final SoundMixer mixer;
    public final SoundPlayer player;
    /**
     * enabled, volumes and rows are parallel arrays of length 8, indexed by slot.
     */
    public final boolean[] enabled;
    public final float[] volumes;
    public final View[] rows;
    public final TextView toggleButton;
    public final TextView statusText;
    public final LinearLayout timerContainer;
    public final TaskRunnable7 timerTask;
    public final Handler handler;
    /**
     * playing is in memory only; the "playing" preference is what survives across panels.
     */
    public boolean playing;
    public int timerMinutes;
    /**
     * Wall-clock milliseconds at which the timer expires, or 0 when none is pending.
     */
    public long endTime;

    public SleepSoundsView(ToolActivity context) {
        super(context);
        this.handler = new Handler(Looper.getMainLooper());
        this.player = new SoundPlayer();
        this.enabled = new boolean[8];
        this.volumes = new float[8];
        this.rows = new View[8];
        this.timerTask = new TaskRunnable7(this, (byte) 24);
        this.prefs = context.getSharedPreferences("app_sleep_sounds", 0);
        int index = 0;
        while (index < 8) {
            // Only the first sound is on by default
            this.enabled[index] = this.prefs.getBoolean(StringFormatter.concat("on", index), index == 0);
            // Stored volumes run from 0 to 1, with 0.6 as the default.
            this.volumes[index] = this.prefs.getFloat("vol" + index, 0.6f);
            ++index;
        }
        this.endTime = this.prefs.getLong("end", 0L);
        this.timerMinutes = this.prefs.getInt("timer", 0);
        // syncVolumes writes into mixer.volumes, so it must run after the mixer is built.
        this.mixer = new SoundMixer(this.player.sampleRate);
        this.syncVolumes();
        ScrollView scrollView = new ScrollView(context);
        LinearLayout body = ParcelWriter.createColumn(context);
        body.setPadding(this.dp(16.0f), this.dp(4.0f), this.dp(16.0f), this.dp(24.0f));
        scrollView.addView(body);
        this.addView(scrollView);
        LinearLayout header = ParcelWriter.createColumn(context);
        header.setGravity(1);
        header.setPadding(this.dp(16.0f), this.dp(16.0f), this.dp(16.0f), this.dp(12.0f));
        this.toggleButton = ParcelWriter.createButton(context, "", new ClickActionHandler(this, (byte) 1));
        this.toggleButton.setMinWidth(this.dp(180.0f));
        this.toggleButton.setMinHeight(this.dp(52.0f));
        this.toggleButton.setTextSize(17.0f);
        // The width is the smaller of 420dp and the screen width minus 64dp; on a 1080px screen at
        // density 3 that is min(1260, 888) = 888px.
        header.addView(this.toggleButton, new LinearLayout.LayoutParams(Math.min(this.dp(420.0f), this.getResources().getDisplayMetrics().widthPixels - this.dp(64.0f)), this.dp(56.0f)));
        this.statusText = ViewFactory2.createText(context, 14.0f, R.color.tg_text_secondary, false);
        this.statusText.setGravity(17);
        this.statusText.setPadding(0, this.dp(10.0f), 0, this.dp(2.0f));
        header.addView(this.statusText);
        body.addView(header);
        body.addView(ViewFactory2.createHeader(context, context.getString(R.string.ap_sleep_timer)));
        this.timerContainer = LayoutFactory.chipGroup(body);
        // timerContainer must be assigned first, because rebuildTimerOptions clears and refills
        // it.
        this.rebuildTimerOptions();
        body.addView(ViewFactory2.createHeader(context, context.getString(R.string.ap_sleep_mix)));
        // Wide screens of 560dp or more get 4 tiles per row, others 2.
        int columns = this.getResources().getConfiguration().screenWidthDp >= 560 ? 4 : 2;
        ViewGroup row = null;
        index = 0;
        while (index < 8) {
            // With 2 columns, slots 0, 2, 4 and 6 start new rows. Slot 0 always starts one, so row
            // is never null at addView.
            int column = index % columns;
            if (column == 0) {
                row = ParcelWriter.createRow(context);
                body.addView(row);
            }
            ViewGroup.MarginLayoutParams tileParams = LayoutFactory.weightParams(1.0f);
            // Outer edges get no side margin, and inner edges get 5dp each, for a 10dp gap between
            // tiles.
            tileParams.setMargins(column == 0 ? 0 : this.dp(5.0f), this.dp(5.0f), column == columns - 1 ? 0 : this.dp(5.0f), this.dp(5.0f));
            Context viewContext = this.getContext();
            LinearLayout tile = ParcelWriter.createColumn(viewContext);
            tile.setPadding(this.dp(14.0f), this.dp(12.0f), this.dp(14.0f), this.dp(8.0f));
            tile.addView(new ToggleIconView(this, viewContext, index), new LinearLayout.LayoutParams(this.dp(40.0f), this.dp(40.0f)));
            TextView nameView = ViewFactory2.createText(viewContext, 15.0f, R.color.tg_text_primary, true);
            nameView.setText(soundNames[index]);
            nameView.setPadding(0, this.dp(6.0f), 0, 0);
            tile.addView(nameView);
            SeekBar seekBar = new SeekBar(viewContext);
            seekBar.setMax(100);
            InputUtils.tintSeekBar(seekBar, viewContext.getColor(R.color.tg_accent));
            // Volume maps to progress 0..100, so 0.6 becomes 60.
            seekBar.setProgress(Math.round(this.volumes[index] * 100.0f));
            seekBar.setContentDescription(viewContext.getString(R.string.ap_sleep_volume, new Object[]{viewContext.getString(soundNames[index])}));
            seekBar.setOnSeekBarChangeListener(new VolumeChangeListener(this, index));
            tile.addView(seekBar, new LinearLayout.LayoutParams(-1, this.dp(40.0f)));
            // Tiles and timer chips share the listener class: tiles pass the slot index with mode
            // 0, chips pass minutes with mode 1.
            tile.setOnClickListener(new TimerClickListener(this, index, (byte) 0));
            // rows[index] must be set before updateRow, which reads it.
            this.rows[index] = tile;
            this.updateRow(index);
            row.addView(tile, tileParams);
            ++index;
        }
        body.addView(ViewFactory2.createHint(context, context.getString(R.string.ap_sleep_note)));
        this.updateStatusText();
    }

    @Override
    public final void resume() {
        if (!this.playing && this.prefs.getBoolean("playing", false)) {
            long end = this.endTime;
            // If the saved deadline has already passed, the saved state is cleared instead of
            // restarting.
            if (end != 0L && end <= System.currentTimeMillis()) {
                this.stopPlayback(true);
                return;
            }
            this.startPlayback();
        }
    }

    @Override
    public final void pause() {
        PowerManager powerManager = (PowerManager) this.getContext().getSystemService("power");
        // If no PowerManager is available, screenOff is false, so a playing panel is stopped.
        boolean screenOff = powerManager != null && !powerManager.isInteractive();
        // Keep playing while the screen is off; a configuration change keeps the saved playing state
        if ((!this.playing || !screenOff) && this.playing) {
            this.stopPlayback(!((ToolActivity) this.getContext()).isChangingConfigurations());
        }
    }

    public final void updateStatusText() {
        Context context = this.getContext();
        StringBuilder builder;
        int labelRes;
        if (this.playing) {
            builder = new StringBuilder("\u275a\u275a  ");
            labelRes = R.string.ap_sleep_pause;
        } else {
            builder = new StringBuilder("\u25b6  ");
            labelRes = R.string.ap_sleep_play;
        }
        this.toggleButton.setText(MathUtils3.appendString(context, labelRes, builder));
        long now = System.currentTimeMillis();
        // Remaining seconds are truncated and shown as minutes:seconds; 125 s shows "2:05", and 90
        // minutes shows "90:00" with no hour field.
        if (this.playing && this.endTime > now) {
            long seconds = (this.endTime - now) / 1000L;
            this.statusText.setText(context.getString(R.string.ap_sleep_left, new Object[]{String.format(Locale.getDefault(), "%d:%02d", new Object[]{seconds / 60L, seconds % 60L})}));
            return;
        }
        // A chosen timer that is not running shows its length; otherwise the generic hint is
        // shown.
        int minutes = this.timerMinutes;
        if (minutes > 0) {
            this.statusText.setText(context.getString(R.string.ap_sleep_timer_set, new Object[]{minutes}));
            return;
        }
        this.statusText.setText(R.string.ap_sleep_hint);
    }

    public final void rebuildTimerOptions() {
        Context context = this.getContext();
        this.timerContainer.removeAllViews();
        for (int i = 0; i < 6; ++i) {
            int minutes = timerOptionsMinutes[i];
            // The chip whose minutes equal timerMinutes is shown selected.
            this.timerContainer.addView(ParcelWriter.chip(context, minutes == 0 ? context.getString(R.string.ap_sleep_timer_off) : context.getString(R.string.ap_sleep_min, new Object[]{minutes}), this.timerMinutes == minutes, new TimerClickListener(this, minutes, (byte) 1)), ParcelWriter.chipParams(context));
        }
    }

    public final void startPlayback() {
        boolean anyEnabled = false;
        for (boolean on : this.enabled) {
            anyEnabled |= on;
        }
        // If every slot is off, slot 0 is switched on and saved, so at least one sound is enabled.
        if (!anyEnabled) {
            this.enabled[0] = true;
            this.prefs.edit().putBoolean("on0", true).apply();
            this.syncVolumes();
            this.updateRow(0);
        }
        this.playing = true;
        // A new deadline is set only when a timer is chosen and none is pending; a 30-minute timer
        // started at time T ends at T + 1,800,000 ms. A future deadline restored from preferences
        // is kept.
        if (this.timerMinutes > 0 && this.endTime <= System.currentTimeMillis()) {
            long now = System.currentTimeMillis();
            this.endTime = this.timerMinutes * 60000L + now;
        }
        this.mixer.endTime = this.endTime;
        this.prefs.edit().putBoolean("playing", true).putLong("end", this.endTime).apply();
        this.player.generator = this.mixer;
        this.player.start();
        // Removing first leaves at most one copy of timerTask queued.
        this.handler.removeCallbacks((Runnable)this.timerTask);
        this.handler.post((Runnable)this.timerTask);
        this.updateStatusText();
    }

    public final void stopPlayback(boolean clearState) {
        this.playing = false;
        this.player.stop();
        this.handler.removeCallbacks((Runnable)this.timerTask);
        // With clearState false, endTime and the saved "playing" and "end" stay, so resume can
        // restart with the same deadline.
        if (clearState) {
            this.endTime = 0L;
            this.prefs.edit().putBoolean("playing", false).putLong("end", 0L).apply();
        }
        this.updateStatusText();
    }

    public final void updateRow(int index) {
        Context context = this.getContext();
        // An enabled slot gets the accent rounded background, full alpha and the selected state. A
        // disabled slot gets the plain cell background at 0.7 alpha.
        this.rows[index].setBackground(this.enabled[index] ? ThemeUtils.roundedBackground(this.dp(20.0f), context.getColor(R.color.tg_accent), context) : ThemeUtils.cellBackground(this.dp(20.0f), context));
        this.rows[index].setAlpha(this.enabled[index] ? 1.0f : 0.7f);
        this.rows[index].setSelected(this.enabled[index]);
        this.rows[index].invalidate();
        // Child 0 is the toggle icon added first in the constructor; it is redrawn to show the new
        // state.
        if (this.rows[index] instanceof LinearLayout) {
            ((LinearLayout)this.rows[index]).getChildAt(0).invalidate();
        }
    }

    public final void syncVolumes() {
        int index = 0;
        while (index < 8) {
            // A disabled slot sends 0 to the mixer but keeps its stored volume, so switching it
            // back on restores the old level.
            this.mixer.volumes[index] = this.enabled[index] ? this.volumes[index] : 0.0f;
            ++index;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Preferences are left untouched here, so a saved "playing" state outlives the detach.
        this.handler.removeCallbacks((Runnable)this.timerTask);
        this.player.stop();
    }
}
