package unnamed;

import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

public final class IntroPagerAdapter extends BasePagerAdapter {
    public final IntroActivity activity;

    public IntroPagerAdapter(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override
    public final int getCount() {
        return this.activity.pages.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final Object instantiateItem(ViewPager pager, int i) {
        IntroPage page = this.activity.pages.get(i);
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        int layoutId = page.layoutId;
        int previewId = page.previewId;
        View pageView = layoutInflater.inflate(layoutId, pager, false);
        if (page.layoutId != R.layout.intro_page_permissions) {
            TextView titleView = (TextView) pageView.findViewById(R.id.feature_title);
            titleView.setText(page.title);
            TextView bodyView = (TextView) pageView.findViewById(R.id.feature_body);
            bodyView.setText(page.body);
            TextView hintView = (TextView) pageView.findViewById(R.id.feature_hint);
            hintView.setText(page.hint);
            View previewRoot = pageView.findViewById(R.id.preview_root);
            previewRoot.findViewById(R.id.preview_screen).setClipToOutline(true);
            this.activity.bindWidgetsPreview(previewRoot);
            this.activity.bindDrawerPreview(previewRoot);
            int min = Math.min(10, 7);
            for (int i3 = 0; i3 < 10; i3++) {
                View folderView = previewRoot.findViewById(IntroActivity.FM_FOLDER_IDS[i3]);
                if (i3 >= min) {
                    folderView.setVisibility(View.INVISIBLE);
                } else {
                    folderView.setVisibility(View.VISIBLE);
                    ((ImageView) folderView.findViewById(R.id.preview_fm_folder_icon)).setImageResource(FileExplorerFragment.folderIcons[i3]);
                    ((TextView) folderView.findViewById(R.id.preview_fm_folder_label)).setText(FileExplorerFragment.folderTitleIds[i3]);
                }
            }
            ((TextView) previewRoot.findViewById(R.id.preview_fm_drive_detail)).setText(this.activity.statusText != null ? this.activity.statusText : "");
            float f = 0.5f;
            try {
                AudioManager audioManager = (AudioManager) this.activity.getSystemService("audio");
                int streamMaxVolume = audioManager.getStreamMaxVolume(3);
                f = streamMaxVolume > 0 ? ((float) audioManager.getStreamVolume(3)) / ((float) streamMaxVolume) : 0.0f;
            } catch (Exception unused) {
            }
            float f2 = 0.5f;
            try {
                // Stored brightness is mapped through a square root, then scaled into the device's min..max range
                int round = Math.round(((float) Math.sqrt(((float) Settings.System.getInt(this.activity.getContentResolver(), "screen_brightness")) / 255.0f)) * 255.0f);
                Resources system = Resources.getSystem();
                int identifier = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
                int identifier2 = system.getIdentifier("config_screenBrightnessSettingMinimum", "integer", "android");
                int min2 = identifier != 0 ? Math.min(255, system.getInteger(identifier)) : 255;
                int max = identifier2 != 0 ? Math.max(0, system.getInteger(identifier2)) : 0;
                f2 = min2 > max ? ((float) (round - max)) / ((float) (min2 - max)) : 0.0f;
            } catch (Exception unused2) {
            }
            this.activity.setCutoutFraction(previewRoot, R.id.preview_cc_brightness, R.id.preview_cc_brightness_fill, R.id.preview_cc_brightness_icon, f2, -7434605);
            this.activity.setCutoutFraction(previewRoot, R.id.preview_cc_sound, R.id.preview_cc_sound_fill, R.id.preview_cc_sound_icon, f, -13664001);
            ((ImageView) previewRoot.findViewById(R.id.preview_cc_sound_icon)).setImageResource(f <= 0.0f ? R.drawable.cc_ic_speaker_0 : f <= 0.33333334f ? R.drawable.cc_ic_speaker_1 : f <= 0.6666667f ? R.drawable.cc_ic_speaker_2 : R.drawable.cc_ic_speaker_3);
            this.activity.bindWidgetCard(R.id.preview_widget_1, R.drawable.search_widget, R.string.google_search, previewRoot, false);
            this.activity.bindWidgetCard(R.id.preview_widget_2, R.drawable.clock_widget, R.string.clock, previewRoot, false);
            this.activity.bindWidgetCard(R.id.preview_widget_3, R.drawable.analog_clock, R.string.analog_clock, previewRoot, false);
            this.activity.bindWidgetCard(R.id.preview_widget_4, R.drawable.analog_clock_01, R.string.analog_clock, previewRoot, false);
            this.activity.bindWidgetCard(R.id.preview_widget_5, R.drawable.weather_widget, R.string.weather, previewRoot, false);
            this.activity.bindWidgetCard(R.id.preview_widget_6, R.drawable.thumb_music_large, R.string.music, previewRoot, true);
            this.activity.bindWidgetCard(R.id.preview_widget_7, R.drawable.thumb_music_small, R.string.music, previewRoot, true);
            this.activity.bindWidgetCard(R.id.preview_widget_8, R.drawable.material_music_widget_preview, R.string.material_music, previewRoot, true);
            ViewGroup menuContainer = (ViewGroup) previewRoot.findViewById(R.id.preview_menu_items);
            menuContainer.removeAllViews();
            int[][] menuItems = IntroActivity.FEATURE_ITEMS_V2;
            for (int i2 = 0; i2 < 8; i2++) {
                // Each entry holds the label string id and the icon drawable id
                int[] item = menuItems[i2];
                if (item[0] != R.string.go_pro || !MainActivity.isPremium) {
                    View inflate = this.activity.getLayoutInflater().inflate(R.layout.intro_preview_menu_item, menuContainer, false);
                    ((ImageView) inflate.findViewById(R.id.preview_menu_item_icon)).setImageResource(item[1]);
                    ((TextView) inflate.findViewById(R.id.preview_menu_item_label)).setText(item[0]);
                    inflate.findViewById(R.id.preview_menu_item_arrow).setVisibility(item[0] == R.string.background ? 0 : 8);
                    menuContainer.addView(inflate);
                }
            }
            this.activity.bindGlassPreview(previewRoot);
            boolean hasSystemFeature = this.activity.getPackageManager().hasSystemFeature("android.hardware.telephony");
            View dockPhone = previewRoot.findViewById(R.id.preview_dock_phone);
            int badgeVisibility = 0;
            dockPhone.setVisibility(hasSystemFeature ? 0 : 8);
            for (int i5 = 0; i5 < 6; i5++) {
                int screenId = IntroActivity.PAGE_PREVIEW_IDS[i5];
                View screenView = previewRoot.findViewById(screenId);
                screenView.setVisibility(screenId == previewId ? 0 : 8);
            }
            boolean fullScreen = false;
            if (previewId == R.id.preview_drawer || previewId == R.id.preview_file_manager || previewId == R.id.preview_control_center) {
                fullScreen = true;
            }
            View desktopView = previewRoot.findViewById(R.id.preview_desktop);
            desktopView.setVisibility(fullScreen ? 4 : 0);
            View dockView = previewRoot.findViewById(R.id.preview_dock);
            dockView.setVisibility(fullScreen ? 4 : 0);
            boolean isMenu = previewId == R.id.preview_menu;
            int menuVisibility = isMenu ? 0 : 8;
            for (int i7 = 0; i7 < 16; i7++) {
                View tileBadge = previewRoot.findViewById(IntroActivity.GRID_CELL_IDS[i7]).findViewById(R.id.preview_tile_badge);
                if (!isMenu || i7 >= this.activity.tiles.size()) {
                    badgeVisibility = 8;
                }
                tileBadge.setVisibility(badgeVisibility);
            }
            for (int i8 = 0; i8 < 5; i8++) {
                previewRoot.findViewById(IntroActivity.DOCK_BADGE_IDS[i8]).setVisibility(menuVisibility);
            }
            View searchBadge = previewRoot.findViewById(R.id.preview_badge_search);
            searchBadge.setVisibility(isMenu ? 0 : 8);
            View clockBadge = previewRoot.findViewById(R.id.preview_badge_clock);
            clockBadge.setVisibility(isMenu ? 0 : 8);
            View searchPill = previewRoot.findViewById(R.id.preview_search_pill);
            searchPill.setVisibility((isMenu || previewId == R.id.preview_customize) ? 4 : 0);
            View editDots = previewRoot.findViewById(R.id.preview_edit_dots);
            editDots.setVisibility(menuVisibility);
            if (previewId == R.id.preview_customize) {
                this.activity.refreshPreviews(previewRoot, false);
            }
            int highlightId = page.highlightId;
            View ring = previewRoot.findViewById(R.id.preview_ring);
            View highlightTarget = highlightId == 0 ? null : previewRoot.findViewById(highlightId);
            if (highlightTarget == null) {
                ring.setVisibility(View.GONE);
            } else {
                highlightTarget.post(new TaskRunnable3(this.activity, highlightTarget, ring, previewRoot, (byte) 17));
            }
            this.activity.cachedItems.add(pageView.findViewById(R.id.preview_root));
        } else {
            this.activity.permissionView = pageView;
            IntroActivity.bindPermissionRow(pageView.findViewById(R.id.row_storage), R.drawable.intro_ic_storage, R.string.intro_perm_storage_title, R.string.intro_perm_storage_desc, new IntroActionListener(this.activity, (byte) 2));
            View notificationsRow = pageView.findViewById(R.id.row_notifications);
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 33) {
                IntroActivity.bindPermissionRow(notificationsRow, R.drawable.intro_ic_notifications, R.string.intro_perm_notifications_title, R.string.intro_perm_notifications_desc, new IntroActionListener(this.activity, (byte) 3));
            } else {
                notificationsRow.setVisibility(View.GONE);
            }
            IntroActivity.bindPermissionRow(pageView.findViewById(R.id.row_location), R.drawable.intro_ic_location, R.string.intro_perm_location_title, R.string.intro_perm_location_desc, new IntroActionListener(this.activity, (byte) 0));
            this.activity.refreshPermissionRows();
        }
        pager.addView(pageView);
        if (previewId == R.id.preview_customize) {
            this.activity.cycleHost = pageView.findViewById(R.id.preview_root);
            this.activity.variantIndex = 0;
            if (i == this.activity.pager.getCurrentItem() && this.activity.resumed) {
                this.activity.startCycle();
            }
        }
        return pageView;
    }

    @Override
    public final void removePage(ViewPager pager, int i, Object obj) {
        View view = (View) obj;
        pager.removeView(view);
        if (view == this.activity.permissionView) {
            this.activity.permissionView = null;
        }
        View previewRoot = view.findViewById(R.id.preview_root);
        if (previewRoot != null && previewRoot == this.activity.cycleHost) {
            this.activity.cycling = false;
            if (this.activity.cycleHost != null) {
                this.activity.cycleHost.removeCallbacks(this.activity.cycleTask);
            }
            this.activity.cycleHost = null;
        }
        this.activity.cachedItems.remove(previewRoot);
    }
}
