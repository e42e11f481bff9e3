/*
 * Builds the pull-down panel in code and keeps its toggle tiles in step with the system's
 * settings. attach creates a full-screen backdrop that holds a column with the edit bar, a pager
 * with the quick-panel grid, and page dots. It connects the grid to a new QuickPanelStore, loads
 * the saved layout into the grid, and registers a SystemWatcher listener that refreshes the panel
 * for as long as the activity lives. createControl makes one view per control id. toggle switches
 * one setting and updates its tile only when the switch succeeds. refresh reads every tile's state
 * back from the system, and slideTo animates the panel in or out.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.panel.PanelGridView;
import com.calroro.os14launcher.panel.PanelMusicView;
import com.calroro.os14launcher.panel.PanelPageDots;
import com.calroro.os14launcher.panel.PanelPagerView;
import com.calroro.os14launcher.panel.PanelRowsView;
import com.calroro.os14launcher.panel.PanelSliderView;
import com.calroro.os14launcher.panel.PanelTileView;
import com.system.launcher.ios14.R;

import desktop.CustomViews.BoxedVerticalSeekbar;

/**
 * The pull-down control center (R.id.ll_control_center) over the home screen: a pager (PanelPagerView
 * with its PanelPageDots) whose first page is the quick panel (PanelRowsView holding the PanelGridView
 * of toggle tiles, the brightness and volume sliders and the media module), with the edit, add and
 * reset buttons above it. slideTo(fraction, anchor) moves the panel so that the given fraction of its
 * height shows below the anchor offset (1.0 = fully open, 0.0 = hidden above the screen); a tap on
 * its backdrop closes it.
 */
public class ControlCenterPanel extends PanelPagerOwner {
    /**
     * The view that slideTo moves and hides; attach passes the backdrop FrameLayout here.
     */
    public final View panel;
    /**
     * The offset that close hands to slideTo when it slides the panel away.
     */
    public float anchor;
    public MainActivity activity;
    public PanelPagerView pager;
    /**
     * Set by slideTo from the fraction; the end action of the slide animation reads it later.
     */
    public boolean open;

    public ControlCenterPanel(View panel) {
        this.panel = panel;
    }

    /**
     * The target is anchor - (1 - fraction) * height. With height 1000 and anchor 0: fraction 1
     * gives 0 (top edge at the anchor), fraction 0.25 gives -750 (250 px show), and fraction 0
     * gives -1000 (the whole panel above the anchor).
     */
    public void slideTo(float fraction, float anchor) {
        this.open = fraction > 0f;
        // The view is made visible even when closing, because a GONE view would not show the slide
        // out.
        panel.setVisibility(View.VISIBLE);
        // Cancelling stops a slide that is still running, so the new one starts from the current
        // position; the cancelled slide's end action does not run.
        panel.animate().cancel();
        panel.animate().translationY(anchor - (1.0F - fraction) * panel.getHeight()).setDuration(250L)
                .withEndAction(() -> {
                    // The field is read when the animation ends, so the view goes GONE only if the
                    // panel is still closed at that moment.
                    if (!this.open) panel.setVisibility(View.GONE);
                }).start();
        // The states are re-read only when the panel opens, so the tiles show current values as it
        // slides in.
        if (this.open && this.activity != null) {
            this.activity.refreshQuickPanel();
            // The media module follows the active sessions while the panel is shown.
            View music = this.activity.quickPanelView.itemViews.get("music");
            // Only a real PanelMusicView is told to listen; a missing "music" entry gives null and
            // is skipped.
            if (music instanceof PanelMusicView) {
                ((PanelMusicView) music).nmsActive = true;
                ((PanelMusicView) music).startListening();
            }
        }
    }

    /** Closes the panel (leaving the quick panel's edit mode). */
    public void close() {
        // Leaving edit mode undoes what the edit button's "done" branch set: the grid stops being
        // ready, the label returns to Edit, and the add and reset buttons hide.
        if (this.activity != null && this.activity.quickPanelView != null) {
            this.activity.quickPanelView.setReady(false);
            View edit = panel.findViewById(R.id.cc_edit);
            if (edit instanceof TextView) ((TextView) edit).setText(R.string.panel_edit);
            View add = panel.findViewById(R.id.cc_add);
            if (add != null) add.setVisibility(View.GONE);
            View reset = panel.findViewById(R.id.cc_reset);
            if (reset != null) reset.setVisibility(View.GONE);
        }
        // Fraction 0 puts the panel fully above the anchor, and the end action then sets it GONE.
        slideTo(0f, this.anchor);
    }

    @Override
    public void onSecondPageSelected() {
    }

    /** Builds the control center over the home's root layout; the quick panel takes its saved layout. */
    public static ControlCenterPanel attach(MainActivity activity) {
        // Dp sizes below are scaled by density. At density 3, for example, the 16 dp padding
        // becomes 48 px and the 48 dp top padding becomes 144 px.
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(activity);
        root.setId(R.id.ll_control_center);
        root.setBackgroundColor(0xE61C1C1E);
        // The panel starts hidden; the first slideTo makes it visible.
        root.setVisibility(View.GONE);
        ControlCenterPanel center = new ControlCenterPanel(root);
        center.activity = activity;
        // A tap that reaches the backdrop itself closes the panel.
        root.setOnClickListener(v -> center.close());

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * density);
        column.setPadding(pad, Math.round(48 * density), pad, pad);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        TextView reset = barButton(activity, R.string.panel_reset);
        reset.setId(R.id.cc_reset);
        reset.setVisibility(View.GONE);
        reset.setOnClickListener(new MainActionClickListener(activity, (byte) 2));
        ImageView add = new ImageView(activity);
        add.setId(R.id.cc_add);
        add.setImageResource(R.drawable.panel_ic_add);
        add.setContentDescription(activity.getString(R.string.panel_add_control));
        add.setVisibility(View.GONE);
        add.setOnClickListener(new MainActionClickListener(activity, (byte) 3));
        TextView edit = barButton(activity, R.string.panel_edit);
        edit.setId(R.id.cc_edit);
        // Each tap flips the grid's ready (edit) state. Add and reset are shown only while the
        // grid is ready, and the label reads Done in that state and Edit otherwise.
        edit.setOnClickListener(v -> {
            PanelGridView grid = activity.quickPanelView;
            grid.setReady(!grid.ready);
            edit.setText(grid.ready ? R.string.panel_done : R.string.panel_edit);
            add.setVisibility(grid.ready ? View.VISIBLE : View.GONE);
            reset.setVisibility(grid.ready ? View.VISIBLE : View.GONE);
        });
        bar.addView(reset);
        bar.addView(add, new LinearLayout.LayoutParams(Math.round(40 * density), Math.round(40 * density)));
        bar.addView(edit);
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(48 * density)));

        PanelPagerView pager = new PanelPagerView(activity);
        center.pager = pager;
        center.pageDots = new PanelPageDots(activity);
        // Page changes go to a PanelPagerHost that holds this panel as its owner.
        pager.setListener(new PanelPagerHost(center));
        PanelRowsView rows = new PanelRowsView(activity);
        PanelGridView grid = new PanelGridView(activity);
        rows.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pager.addView(rows);
        // A height of 0 with weight 1 lets the pager take all the space left between the bar and
        // the dots.
        column.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        column.addView(center.pageDots, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(16 * density)));

        // createControl, close, refresh and the edit button all reach the grid through this field,
        // so it is set before the saved items are put in.
        activity.quickPanelView = grid;
        activity.quickPanelStore = new QuickPanelStore(activity);
        grid.store = activity.quickPanelStore;
        grid.listener = new PanelGridCallback(activity);
        QuickPanelLayout layout = activity.quickPanelStore.loadLayout();
        // The list is cleared before it is filled, so a second attach does not add the same
        // controls twice.
        activity.addableControls.clear();
        activity.addableControls.addAll(layout.addableControls);
        grid.setItems(layout.items);
        activity.rootLayout.addView(root, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The system watcher's changes show on the tiles while this home lives.
        SystemWatcher.listeners.add(new Runnable() {
            @Override
            public void run() {
                // Once the activity is destroyed, the listener removes itself instead of
                // refreshing, so a finished home is not touched and the listener list stops
                // holding it.
                if (activity.isDestroyed()) {
                    SystemWatcher.listeners.remove(this);
                } else {
                    activity.refreshQuickPanel();
                }
            }
        });
        return center;
    }

    /**
     * Builds a white 16 sp text button with 12 dp padding on each side, used for Edit, Done and
     * Reset.
     */
    static TextView barButton(Context context, int text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(16f);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, 0, pad, 0);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /** The view of one control of the quick panel. */
    public static View createControl(MainActivity activity, String id) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Ids that match no case here become toggle tiles in the default branch.
        switch (id) {
            case "music": {
                PanelMusicView music = new PanelMusicView(activity);
                music.setHost(new HomeIconBinder(activity));
                music.setContentDescription(activity.getControlLabel(id));
                return music;
            }
            case "brightness":
            case "volume": {
                // The slider is inflated against the grid so it gets the grid's layout params, but
                // it is not attached (false); the grid adds it itself.
                PanelSliderView slider = (PanelSliderView) inflater.inflate(R.layout.cc_slider, activity.quickPanelView, false);
                slider.setEditName(activity.getControlLabel(id));
                BoxedVerticalSeekbar seekbar = slider.seekbar;
                seekbar.setContentDescription(activity.getControlLabel(id));
                seekbar.extraDrawable = activity.getDrawable(MainActivity.getControlIconRes(id));
                if ("brightness".equals(id)) {
                    // 255 is the top of the system screen-brightness setting's 0–255 range.
                    seekbar.max = 255;
                    seekbar.listener = new DispatchWrapper(activity, (byte) 0);
                    activity.brightnessSeekbar = seekbar;
                } else {
                    AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                    // The maximum is at least 1, so the seekbar never has an empty range even if
                    // the stream reports 0.
                    seekbar.max = Math.max(1, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    seekbar.listener = new BrightnessListener() {
                        @Override
                        public void onStartTrackingTouch(BoxedVerticalSeekbar bar) {
                        }

                        @Override
                        public void onValueChanged(int value, boolean fromUser) {
                            // Only drags by the user write the volume, so values set from code are
                            // not written back to the stream.
                            if (fromUser) {
                                // Flags 0: the volume changes without showing the system volume
                                // UI.
                                audio.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
                            }
                        }
                    };
                    activity.volumeSeekbar = seekbar;
                }
                return slider;
            }
            default: {
                PanelTileView tile = (PanelTileView) inflater.inflate(R.layout.cc_tile, activity.quickPanelView, false);
                tile.switchMode = true;
                tile.setAccent(activity.getColor(R.color.blue_color));
                tile.setGlyph(MainActivity.getControlIconRes(id));
                if (tile.titleView != null) tile.titleView.setText(activity.getControlLabel(id));
                tile.setContentDescription(activity.getControlLabel(id));
                tile.setTag(id);
                tile.setOnClickListener(v -> toggle(activity, id, tile));
                return tile;
            }
        }
    }

    /** A toggle tile tapped: its setting is switched, and the tile shows the new state. */
    public static void toggle(MainActivity activity, String id, PanelTileView tile) {
        // on is the tile's current state; each case asks the system for the opposite.
        boolean on = tile.checked;
        try {
            switch (id) {
                case "wifi":
                    // If setWifiEnabled returns false the request was refused, and the method
                    // returns so the tile keeps its old state.
                    if (!((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(!on)) return;
                    break;
                case "bluetooth": {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // No default adapter means the device has no Bluetooth; a toast is shown and
                    // the tile is left as it is.
                    if (adapter == null) {
                        ToastHelper.make(activity, R.string.no_bluetooth_harware, 0).show();
                        return;
                    }
                    if (on) adapter.disable(); else adapter.enable();
                    break;
                }
                case "torch": {
                    // The activity's torch CameraManager is reused when it has one; otherwise the
                    // camera service is fetched.
                    CameraManager cameras = activity.torchCameraManager != null ? activity.torchCameraManager
                            : (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
                    String camera = activity.torchCameraId;
                    // The check skips once a camera is known, so this picks the first id whose
                    // flash is available. For ids "0" and "1", both with flash, "0" is chosen; a
                    // stored torchCameraId is kept as it is.
                    for (String candidate : cameras.getCameraIdList()) {
                        if (camera == null && Boolean.TRUE.equals(cameras.getCameraCharacteristics(candidate).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                            camera = candidate;
                        }
                    }
                    // A device with no flash camera returns without changing the tile.
                    if (camera == null) return;
                    cameras.setTorchMode(camera, !on);
                    break;
                }
                case "airplane":
                    Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 0 : 1);
                    // The broadcast carries the new state (!on) under "state".
                    activity.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", !on));
                    break;
                case "rotation":
                    // Without permission to write system settings, the permission screen is
                    // requested with code 35 and the tile stays unchanged; the user has to tap
                    // again afterwards.
                    if (!Settings.System.canWrite(activity)) {
                        DownloadDir.requestWriteSettings(activity, 35);
                        return;
                    }
                    Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, on ? 0 : 1);
                    break;
                // Ids with no setting to switch return here, so the tile never flips.
                default:
                    return;
            }
        } catch (Exception e) {
            // A setting an app may not change (airplane mode) opens its system screen instead.
            ErrorReporter.logHandled("ControlCenter", e);
            if ("airplane".equals(id)) {
                DownloadDir.startFirstAvailableActivity(activity, Settings.ACTION_AIRPLANE_MODE_SETTINGS, "android.settings.SETTINGS");
            }
            return;
        }
        // This line is reached only after the switch was made without error. The tile shows the
        // requested state and is not read back from the system.
        tile.setOn(!on);
    }

    /** The tiles and sliders show the system's states. */
    public static void refresh(MainActivity activity) {
        PanelGridView grid = activity.quickPanelView;
        // There is no grid before attach has run, so there is nothing to refresh.
        if (grid == null) return;
        for (String id : grid.itemViews.keySet()) {
            View view = grid.itemViews.get(id);
            // Only toggle tiles are handled here; sliders and the music view are skipped.
            if (!(view instanceof PanelTileView)) continue;
            PanelTileView tile = (PanelTileView) view;
            switch (id) {
                case "wifi":
                    tile.setOn(((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
                    break;
                case "airplane":
                    tile.setOn(Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
                    break;
                case "rotation":
                    tile.setOn(Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
                    break;
                case "torch":
                    // The torch state comes from the registered torch callback when there is one,
                    // and from ContextStore otherwise.
                    tile.setOn(activity.torchCallback != null ? activity.torchCallback.torchOn : ContextStore.torchOn);
                    break;
                default:
                    break;
            }
        }
        // Bluetooth is read only when a bluetooth tile is present, and that read is queued on the
        // background executor.
        if (grid.itemViews.containsKey("bluetooth")) {
            activity.backgroundExecutor.execute(new ActivityActionRunnable(activity, (byte) 20));
        }
        // compareAndSet queues a brightness read only if none is still marked pending, so repeated
        // refreshes do not pile up reads.
        if (activity.brightnessSeekbar != null && activity.brightnessPending.compareAndSet(false, true)) {
            activity.backgroundExecutor.execute(new ActivityActionRunnable(activity, (byte) 22));
        }
        if (activity.volumeHandler != null && activity.volumeSeekbar != null) {
            // The volume observer's onChange is called directly so the volume slider picks up the
            // current level.
            activity.volumeHandler.onChange(false);
        }
    }
}
