/*
 * Supplies the pages of an intro ViewPager from the activity's page list, inflating each page's
 * layout and filling it in. Ordinary pages get a title, body and hint plus a mock launcher
 * preview. Its screens, badges, control-center sliders, widget cards and menu rows are set from
 * device state and the page's preview id. The permissions layout instead binds storage,
 * notification and location rows. instantiateItem records shared state on the activity
 * (cachedItems, permissionView, cycleHost) and removePage undoes it, so the two must stay paired.
 */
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

/**
 * Holds no page state of its own; the page list, view cache and cycle flags all live on the
 * IntroActivity passed in.
 */
public final class IntroPagerAdapter extends BasePagerAdapter {
    public final IntroActivity activity;

    public IntroPagerAdapter(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override
    public final int getCount() {
        // The count comes straight from activity.pages, so that list must not change without
        // notifying the adapter, or ViewPager throws.
        return this.activity.pages.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewPager pager, int position) {
        IntroPage page = this.activity.pages.get(position);
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        int layoutId = page.layoutId;
        int previewId = page.previewId;
        // Inflated with attachToRoot false because the view is added to the pager explicitly
        // further down.
        View pageView = layoutInflater.inflate(layoutId, pager, false);
        // Only the permissions layout skips the preview. Every other layout must contain the
        // title, body, hint and preview_root views looked up below.
        if (page.layoutId != R.layout.intro_page_permissions) {
            TextView titleView = (TextView) pageView.findViewById(R.id.feature_title);
            titleView.setText(page.title);
            TextView bodyView = (TextView) pageView.findViewById(R.id.feature_body);
            bodyView.setText(page.body);
            TextView hintView = (TextView) pageView.findViewById(R.id.feature_hint);
            hintView.setText(page.hint);
            View previewRoot = pageView.findViewById(R.id.preview_root);
            // Clipping to the outline makes the preview screen's children follow its background
            // shape, such as rounded corners.
            previewRoot.findViewById(R.id.preview_screen).setClipToOutline(true);
            this.activity.bindWidgetsPreview(previewRoot);
            this.activity.bindDrawerPreview(previewRoot);
            // shownFolders is always 7, so folders 0 to 6 get their icon and label, while folders
            // 7 to 9 are made invisible and keep their space in the layout.
            int shownFolders = Math.min(10, 7);
            for (int folder = 0; folder < 10; folder++) {
                View folderView = previewRoot.findViewById(IntroActivity.FM_FOLDER_IDS[folder]);
                if (folder >= shownFolders) {
                    folderView.setVisibility(View.INVISIBLE);
                } else {
                    folderView.setVisibility(View.VISIBLE);
                    ((ImageView) folderView.findViewById(R.id.preview_fm_folder_icon)).setImageResource(FileExplorerFragment.folderIcons[folder]);
                    ((TextView) folderView.findViewById(R.id.preview_fm_folder_label)).setText(FileExplorerFragment.folderTitleIds[folder]);
                }
            }
            ((TextView) previewRoot.findViewById(R.id.preview_fm_drive_detail)).setText(this.activity.statusText != null ? this.activity.statusText : "");
            // Stays at 0.5 if getting or querying the audio service throws; a stream whose maximum
            // is 0 yields 0 instead.
            float volume = 0.5f;
            try {
                AudioManager audioManager = (AudioManager) this.activity.getSystemService("audio");
                // Stream 3 is AudioManager.STREAM_MUSIC. For example, volume 4 of a maximum of 15
                // gives about 0.27, which later selects the speaker_1 icon.
                int streamMaxVolume = audioManager.getStreamMaxVolume(3);
                volume = streamMaxVolume > 0 ? ((float) audioManager.getStreamVolume(3)) / ((float) streamMaxVolume) : 0.0f;
            } catch (Exception unused) {
            }
            // Worked example: a stored level of 64 gives sqrt(64/255), about 0.501. Times 255 this
            // rounds to 128, and with the default 0 to 255 range the fraction is 128/255, about
            // 0.50.
            float brightness = 0.5f;
            try {
                // Stored brightness is mapped through a square root, then scaled into the device's min..max range
                int brightnessLevel = Math.round(((float) Math.sqrt(((float) Settings.System.getInt(this.activity.getContentResolver(), "screen_brightness")) / 255.0f)) * 255.0f);
                Resources system = Resources.getSystem();
                // getIdentifier returns 0 when the framework resource is absent, so the range
                // falls back to 0 and 255. Found values are clamped into 0..255, and a range whose
                // maximum is not above its minimum gives fraction 0.
                int maxId = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
                int minId = system.getIdentifier("config_screenBrightnessSettingMinimum", "integer", "android");
                int maxBrightness = maxId != 0 ? Math.min(255, system.getInteger(maxId)) : 255;
                int minBrightness = minId != 0 ? Math.max(0, system.getInteger(minId)) : 0;
                brightness = maxBrightness > minBrightness ? ((float) (brightnessLevel - minBrightness)) / ((float) (maxBrightness - minBrightness)) : 0.0f;
            } catch (Exception unused2) {
            }
            // Each slider call passes its container, fill and icon ids, the computed fraction and
            // a packed ARGB color int.
            this.activity.setCutoutFraction(previewRoot, R.id.preview_cc_brightness, R.id.preview_cc_brightness_fill, R.id.preview_cc_brightness_icon, brightness, -7434605);
            this.activity.setCutoutFraction(previewRoot, R.id.preview_cc_sound, R.id.preview_cc_sound_fill, R.id.preview_cc_sound_icon, volume, -13664001);
            ((ImageView) previewRoot.findViewById(R.id.preview_cc_sound_icon)).setImageResource(volume <= 0.0f ? R.drawable.cc_ic_speaker_0 : volume <= 0.33333334f ? R.drawable.cc_ic_speaker_1 : volume <= 0.6666667f ? R.drawable.cc_ic_speaker_2 : R.drawable.cc_ic_speaker_3);
            // The final flag is true only for the three music widget cards.
            this.activity.bindWidgetCard(R.id.preview_widget_1, R.drawable.search_widget, R.string.google_search, previewRoot, false);
            this.activity.bindWidgetCard(R.id.preview_widget_2, R.drawable.clock_widget, R.string.clock, previewRoot, false);
            this.activity.bindWidgetCard(R.id.preview_widget_3, R.drawable.analog_clock, R.string.analog_clock, previewRoot, false);
            this.activity.bindWidgetCard(R.id.preview_widget_4, R.drawable.analog_clock_01, R.string.analog_clock, previewRoot, false);
            this.activity.bindWidgetCard(R.id.preview_widget_5, R.drawable.weather_widget, R.string.weather, previewRoot, false);
            this.activity.bindWidgetCard(R.id.preview_widget_6, R.drawable.thumb_music_large, R.string.music, previewRoot, true);
            this.activity.bindWidgetCard(R.id.preview_widget_7, R.drawable.thumb_music_small, R.string.music, previewRoot, true);
            this.activity.bindWidgetCard(R.id.preview_widget_8, R.drawable.material_music_widget_preview, R.string.material_music, previewRoot, true);
            ViewGroup menuContainer = (ViewGroup) previewRoot.findViewById(R.id.preview_menu_items);
            // Clearing first keeps a rebind of the same preview from stacking duplicate menu rows.
            menuContainer.removeAllViews();
            int[][] menuItems = IntroActivity.FEATURE_ITEMS_V2;
            // Reads exactly eight entries, so FEATURE_ITEMS_V2 must hold at least eight or an
            // ArrayIndexOutOfBoundsException is thrown.
            for (int row = 0; row < 8; row++) {
                // Each entry holds the label string id and the icon drawable id
                int[] item = menuItems[row];
                // The go_pro row is left out for premium users; every other row is added.
                if (item[0] != R.string.go_pro || !MainActivity.isPremium) {
                    View rowView = this.activity.getLayoutInflater().inflate(R.layout.intro_preview_menu_item, menuContainer, false);
                    ((ImageView) rowView.findViewById(R.id.preview_menu_item_icon)).setImageResource(item[1]);
                    ((TextView) rowView.findViewById(R.id.preview_menu_item_label)).setText(item[0]);
                    // 0 is View.VISIBLE and 8 is View.GONE, so only the background row shows its
                    // arrow.
                    rowView.findViewById(R.id.preview_menu_item_arrow).setVisibility(item[0] == R.string.background ? 0 : 8);
                    menuContainer.addView(rowView);
                }
            }
            this.activity.bindGlassPreview(previewRoot);
            boolean hasTelephony = this.activity.getPackageManager().hasSystemFeature("android.hardware.telephony");
            View dockPhone = previewRoot.findViewById(R.id.preview_dock_phone);
            int badgeVisibility = 0;
            // Without the telephony feature, the phone icon is removed from the dock entirely.
            dockPhone.setVisibility(hasTelephony ? 0 : 8);
            // Only the preview screen whose id equals the page's previewId stays visible. If none
            // of the six matches, all are gone.
            for (int screen = 0; screen < 6; screen++) {
                int screenId = IntroActivity.PAGE_PREVIEW_IDS[screen];
                View screenView = previewRoot.findViewById(screenId);
                screenView.setVisibility(screenId == previewId ? 0 : 8);
            }
            boolean fullScreen = false;
            // These three previews fill the whole screen. The desktop and dock are hidden with
            // INVISIBLE (4), which keeps their layout space, rather than GONE.
            if (previewId == R.id.preview_drawer || previewId == R.id.preview_file_manager || previewId == R.id.preview_control_center) {
                fullScreen = true;
            }
            View desktopView = previewRoot.findViewById(R.id.preview_desktop);
            desktopView.setVisibility(fullScreen ? 4 : 0);
            View dockView = previewRoot.findViewById(R.id.preview_dock);
            dockView.setVisibility(fullScreen ? 4 : 0);
            boolean isMenu = previewId == R.id.preview_menu;
            int menuVisibility = isMenu ? 0 : 8;
            for (int cell = 0; cell < 16; cell++) {
                View tileBadge = previewRoot.findViewById(IntroActivity.GRID_CELL_IDS[cell]).findViewById(R.id.preview_tile_badge);
                // badgeVisibility is never reset, but this condition only becomes true as cell
                // grows, so visible badges form a leading run. With 3 tiles in the menu preview,
                // cells 0 to 2 show badges and 3 to 15 hide them. Outside the menu preview, all
                // sixteen are hidden.
                if (!isMenu || cell >= this.activity.tiles.size()) {
                    badgeVisibility = 8;
                }
                tileBadge.setVisibility(badgeVisibility);
            }
            for (int badge = 0; badge < 5; badge++) {
                previewRoot.findViewById(IntroActivity.DOCK_BADGE_IDS[badge]).setVisibility(menuVisibility);
            }
            View searchBadge = previewRoot.findViewById(R.id.preview_badge_search);
            searchBadge.setVisibility(isMenu ? 0 : 8);
            View clockBadge = previewRoot.findViewById(R.id.preview_badge_clock);
            clockBadge.setVisibility(isMenu ? 0 : 8);
            View searchPill = previewRoot.findViewById(R.id.preview_search_pill);
            // The search pill is made invisible, keeping its space, on the menu and customize
            // previews and is shown everywhere else.
            searchPill.setVisibility((isMenu || previewId == R.id.preview_customize) ? 4 : 0);
            View editDots = previewRoot.findViewById(R.id.preview_edit_dots);
            editDots.setVisibility(menuVisibility);
            if (previewId == R.id.preview_customize) {
                this.activity.refreshPreviews(previewRoot, false);
            }
            int highlightId = page.highlightId;
            View ring = previewRoot.findViewById(R.id.preview_ring);
            // A highlightId of 0 means no highlight, and an id with no matching view is treated
            // the same way, so the ring is removed.
            View highlightTarget = highlightId == 0 ? null : previewRoot.findViewById(highlightId);
            if (highlightTarget == null) {
                ring.setVisibility(View.GONE);
            } else {
                // Posting defers placing the ring until after this method returns and the page has
                // been added to the pager.
                highlightTarget.post(new TaskRunnable3(this.activity, highlightTarget, ring, previewRoot, (byte) 17));
            }
            // The preview root is registered on the activity so that removePage can take it out
            // again.
            this.activity.cachedItems.add(pageView.findViewById(R.id.preview_root));
        } else {
            // Only one permission page view is tracked, and removePage clears this reference when
            // that page is destroyed.
            this.activity.permissionView = pageView;
            IntroActivity.bindPermissionRow(pageView.findViewById(R.id.row_storage), R.drawable.intro_ic_storage, R.string.intro_perm_storage_title, R.string.intro_perm_storage_desc, new IntroActionListener(this.activity, (byte) 2));
            View notificationsRow = pageView.findViewById(R.id.row_notifications);
            int sdkInt = Build.VERSION.SDK_INT;
            // The notification row appears only on API 33 and up, where posting notifications
            // needs a runtime permission; below that the row is removed.
            if (sdkInt >= 33) {
                IntroActivity.bindPermissionRow(notificationsRow, R.drawable.intro_ic_notifications, R.string.intro_perm_notifications_title, R.string.intro_perm_notifications_desc, new IntroActionListener(this.activity, (byte) 3));
            } else {
                notificationsRow.setVisibility(View.GONE);
            }
            IntroActivity.bindPermissionRow(pageView.findViewById(R.id.row_location), R.drawable.intro_ic_location, R.string.intro_perm_location_title, R.string.intro_perm_location_desc, new IntroActionListener(this.activity, (byte) 0));
            this.activity.refreshPermissionRows();
        }
        // PagerAdapter requires instantiateItem to add the view to the container itself.
        pager.addView(pageView);
        // For pages previewing customize, the variant index restarts at 0. Cycling starts here
        // only when this page is already the current item and the activity is resumed.
        if (previewId == R.id.preview_customize) {
            this.activity.cycleHost = pageView.findViewById(R.id.preview_root);
            this.activity.variantIndex = 0;
            if (position == this.activity.pager.getCurrentItem() && this.activity.resumed) {
                this.activity.startCycle();
            }
        }
        return pageView;
    }

    @Override
    public final void removePage(ViewPager pager, int position, Object object) {
        // Reverses the bookkeeping that instantiateItem did for this page.
        View view = (View) object;
        pager.removeView(view);
        if (view == this.activity.permissionView) {
            this.activity.permissionView = null;
        }
        View previewRoot = view.findViewById(R.id.preview_root);
        // If this page hosted the variant cycle, the cycle flag is cleared and the pending task is
        // removed from the host's queue. The reference is then dropped, so the task stops running
        // against a view that has left the pager.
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
