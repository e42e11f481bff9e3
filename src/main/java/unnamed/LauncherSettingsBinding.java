/*
 * Gives typed, named access to the views of the launcher_settings layout, so callers need no ID
 * lookups of their own. The static inflate method builds the layout with no parent. It then checks
 * a fixed sequence of child IDs, each check nested inside the previous one, and falls out to a
 * single failure path at the first ID that resolves to null. If every ID resolves, the found views
 * are passed by position to the constructor, which stores them with the root in public final
 * fields; some IDs must exist but are not kept. On failure the name of the missing ID is logged
 * through ErrorLog2 and null is returned, so every caller must check the result before reading a
 * field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.system.launcher.ios14.R;

/**
 * Every field is public and final and is set exactly once in the constructor, so a binding never
 * points at a different view after it is built. Instances that come from inflate hold no null
 * views, because inflate checks each one first. Code that calls the constructor directly gets no
 * such check.
 */
public final class LauncherSettingsBinding {
    /**
     * LinearLayout found under R.id.adContainer, the first ID inflate checks; it arrives as the
     * constructor's second parameter, right after the root.
     */
    public final LinearLayout adContainer;
    /**
     * ToggleButton found under R.id.cb_control_center, the second lookup in inflate and the first
     * ToggleButton parameter of the constructor.
     */
    public final ToggleButton cbControlCenter;
    /**
     * ToggleButton found under R.id.cb_drawer_dark. In inflate it is held in the local
     * toggleButton3 but arrives here as toggleButton2, because the check for cb_debug_unlock_pro
     * sits between the two lookups and its result is not kept.
     */
    public final ToggleButton cbDrawerDark;
    /**
     * ToggleButton found under R.id.cb_hide_apps; local toggleButton4 in inflate, parameter
     * toggleButton3 here, one index lower for the same reason as cbDrawerDark.
     */
    public final ToggleButton cbHideApps;
    /**
     * ToggleButton found under R.id.cb_live_blur; local toggleButton5 becomes parameter
     * toggleButton4.
     */
    public final ToggleButton cbLiveBlur;
    /**
     * ToggleButton found under R.id.cb_lock_file_manager; local toggleButton6 becomes parameter
     * toggleButton5.
     */
    public final ToggleButton cbLockFileManager;
    /**
     * ToggleButton found under R.id.cb_motion_effect; local toggleButton6 in the constructor,
     * toggleButton7 in inflate.
     */
    public final ToggleButton cbMotionEffect;
    /**
     * ToggleButton found under R.id.cb_push_noti; local toggleButton8 becomes parameter
     * toggleButton7.
     */
    public final ToggleButton cbPushNoti;
    /**
     * ToggleButton found under R.id.cb_start_launcher; local toggleButton9 becomes parameter
     * toggleButton8.
     */
    public final ToggleButton cbStartLauncher;
    /**
     * ToggleButton found under R.id.cb_static_blur, the last of the nine stored toggles; local
     * toggleButton10 becomes parameter toggleButton9.
     */
    public final ToggleButton cbStaticBlur;
    /**
     * ImageView found under R.id.iv_back, the first ImageView parameter; its local and parameter
     * names match because nothing is dropped before it among the ImageViews.
     */
    public final ImageView ivBack;
    /**
     * ImageView found under R.id.iv_guide; it is named imageView2 both in inflate and in the
     * constructor.
     */
    public final ImageView ivGuide;
    /**
     * ImageView found under R.id.iv_rate_us. The local imageView13 in inflate fills parameter
     * imageView3, because ten presence-only iv_pro_mini checks lie between iv_guide and
     * iv_rate_us.
     */
    public final ImageView ivRateUs;
    /**
     * ImageView found under R.id.iv_share, the last stored ImageView; local imageView14 becomes
     * parameter imageView4.
     */
    public final ImageView ivShare;
    /**
     * LinearLayout found under R.id.ll_consent; named linearLayout2 in both inflate and the
     * constructor.
     */
    public final LinearLayout llConsent;
    /**
     * LinearLayout found under R.id.ll_gesture_settings; named linearLayout3 in both places.
     */
    public final LinearLayout llGestureSettings;
    /**
     * LinearLayout found under R.id.rl_notification_settings; it is the one stored LinearLayout
     * whose constructor parameter sits among the RelativeLayout parameters instead of with the
     * other LinearLayouts.
     */
    public final LinearLayout rlNotificationSettings;
    /**
     * LinearLayout found under R.id.ll_page_animation; local linearLayout5 fills parameter
     * linearLayout4, since ll_new_version is checked in between but not kept.
     */
    public final LinearLayout llPageAnimation;
    /**
     * LinearLayout found under R.id.ll_particle_effect; local linearLayout6 becomes parameter
     * linearLayout5.
     */
    public final LinearLayout llParticleEffect;
    /**
     * LinearLayout found under R.id.ll_remove_ads; local linearLayout7 becomes parameter
     * linearLayout6, which is a different slot from the constructor's own linearLayout7.
     */
    public final LinearLayout llRemoveAds;
    /**
     * RelativeLayout found under R.id.rl_app_grid_view; the local relativeLayout fills parameter
     * relativeLayout2, because the first RelativeLayout parameter is taken by the root.
     */
    public final RelativeLayout rlAppGridView;
    /**
     * RelativeLayout found under R.id.rl_appearance; local relativeLayout2 becomes parameter
     * relativeLayout3.
     */
    public final RelativeLayout rlAppearance;
    /**
     * RelativeLayout found under R.id.rl_backup; local relativeLayout3 becomes parameter
     * relativeLayout4.
     */
    public final RelativeLayout rlBackup;
    /**
     * RelativeLayout found under R.id.rl_daily_checkin_settings; local relativeLayout4 becomes
     * parameter relativeLayout5.
     */
    public final RelativeLayout rlDailyCheckinSettings;
    /**
     * RelativeLayout found under R.id.rl_default_launcher_settings; local and parameter are both
     * relativeLayout6, because the slot shift from the root and the gap from the dropped
     * rl_debug_unlock_pro cancel out.
     */
    public final RelativeLayout rlDefaultLauncherSettings;
    /**
     * RelativeLayout found under R.id.rl_depth_settings; relativeLayout7 in both places.
     */
    public final RelativeLayout rlDepthSettings;
    /**
     * RelativeLayout found under R.id.rl_grid_view; relativeLayout8 in both places.
     */
    public final RelativeLayout rlGridView;
    /**
     * RelativeLayout found under R.id.rl_launcher_control_center; relativeLayout9 in both places.
     */
    public final RelativeLayout rlLauncherControlCenter;
    /**
     * RelativeLayout found under R.id.rl_lock_screen; relativeLayout10 in both places.
     */
    public final RelativeLayout rlLockScreen;
    /**
     * RelativeLayout found under R.id.rl_more_apps; relativeLayout11 in both places.
     */
    public final RelativeLayout rlMoreApps;
    /**
     * RelativeLayout found under R.id.rl_nav_keys; relativeLayout12 in both places, and the last
     * RelativeLayout before the LinearLayout parameter for rlNotificationSettings.
     */
    public final RelativeLayout rlNavKeys;
    /**
     * RelativeLayout found under R.id.rl_pin_hide_app; relativeLayout13 in both places, passed
     * just after that LinearLayout parameter.
     */
    public final RelativeLayout rlPinHideApp;
    /**
     * RelativeLayout found under R.id.rl_restore; relativeLayout14 in both places.
     */
    public final RelativeLayout rlRestore;
    /**
     * RelativeLayout found under R.id.rl_select_theme; relativeLayout15 in both places.
     */
    public final RelativeLayout rlSelectTheme;
    /**
     * RelativeLayout found under R.id.rl_spin_wheel_settings; relativeLayout16 in both places.
     */
    public final RelativeLayout rlSpinWheelSettings;
    /**
     * RelativeLayout found under R.id.rl_wallpapers; local relativeLayout18 fills parameter
     * relativeLayout17, because rl_status_bar is checked in between and not kept.
     */
    public final RelativeLayout rlWallpapers;
    /**
     * The inflated layout itself, cast to RelativeLayout in inflate. It is the first constructor
     * parameter even though it is declared near the end, and it is the view inside which inflate
     * looked up every other stored child.
     */
    public final RelativeLayout rootView;
    /**
     * ScrollView found under R.id.scrollView; it keeps the same name as local, parameter and
     * field.
     */
    public final ScrollView scrollView;
    /**
     * TextView found under R.id.textView, the first TextView parameter of the constructor.
     */
    public final TextView textView;
    /**
     * TextView found under R.id.tv_app_grid_view_value; named textView2 in both inflate and the
     * constructor.
     */
    public final TextView tvAppGridViewValue;
    /**
     * TextView found under R.id.tv_appearance_value; named textView3 in both places.
     */
    public final TextView tvAppearanceValue;
    /**
     * TextView found under R.id.tv_grid_size_value; local textView7 fills parameter textView4,
     * since tv_apps, tv_drawer_dark and tv_gesture_settings are only checked for presence before
     * it.
     */
    public final TextView tvGridSizeValue;
    /**
     * TextView found under R.id.tv_live_blur; local textView9 fills parameter textView5, with
     * tv_launcher_control_center checked and dropped just before it.
     */
    public final TextView tvLiveBlur;
    /**
     * TextView found under R.id.tv_pin_hide_app, the final lookup; local textView11 fills
     * parameter textView6, the last constructor parameter, with tv_lock_file_manager dropped
     * before it.
     */
    public final TextView tvPinHideApp;

    /**
     * Takes 44 views in the order inflate finds them, not the order the fields are declared: the
     * root first, then the children in lookup sequence. Many neighbouring parameters share a type,
     * so swapping two arguments of the same type still compiles but wires a view to the wrong
     * field. Keep this list and the argument list of the return in inflate aligned whenever a view
     * is added or removed. No argument is checked for null here.
     */
    public LauncherSettingsBinding(RelativeLayout relativeLayout, LinearLayout linearLayout, ToggleButton toggleButton, ToggleButton toggleButton2, ToggleButton toggleButton3, ToggleButton toggleButton4, ToggleButton toggleButton5, ToggleButton toggleButton6, ToggleButton toggleButton7, ToggleButton toggleButton8, ToggleButton toggleButton9, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, RelativeLayout relativeLayout4, RelativeLayout relativeLayout5, RelativeLayout relativeLayout6, RelativeLayout relativeLayout7, RelativeLayout relativeLayout8, RelativeLayout relativeLayout9, RelativeLayout relativeLayout10, RelativeLayout relativeLayout11, RelativeLayout relativeLayout12, LinearLayout linearLayout7, RelativeLayout relativeLayout13, RelativeLayout relativeLayout14, RelativeLayout relativeLayout15, RelativeLayout relativeLayout16, RelativeLayout relativeLayout17, ScrollView scrollView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        // The root is the first parameter and the view inflate searched for every other stored
        // child; it is what a caller adds to a window or container.
        this.rootView = relativeLayout;
        this.adContainer = linearLayout;
        // From here the ToggleButton parameters run in lookup order, so toggleButton is
        // cb_control_center and toggleButton9 is cb_static_blur.
        this.cbControlCenter = toggleButton;
        this.cbDrawerDark = toggleButton2;
        this.cbHideApps = toggleButton3;
        this.cbLiveBlur = toggleButton4;
        this.cbLockFileManager = toggleButton5;
        this.cbMotionEffect = toggleButton6;
        this.cbPushNoti = toggleButton7;
        this.cbStartLauncher = toggleButton8;
        this.cbStaticBlur = toggleButton9;
        // The four ImageView parameters are iv_back, iv_guide, iv_rate_us and iv_share in that
        // order; the ten iv_pro_mini views checked in between are not among them.
        this.ivBack = imageView;
        this.ivGuide = imageView2;
        this.ivRateUs = imageView3;
        this.ivShare = imageView4;
        this.llConsent = linearLayout2;
        this.llGestureSettings = linearLayout3;
        this.llPageAnimation = linearLayout4;
        this.llParticleEffect = linearLayout5;
        this.llRemoveAds = linearLayout6;
        // RelativeLayout parameters start at relativeLayout2 because relativeLayout is the root,
        // so relativeLayout2 is rl_app_grid_view.
        this.rlAppGridView = relativeLayout2;
        this.rlAppearance = relativeLayout3;
        this.rlBackup = relativeLayout4;
        this.rlDailyCheckinSettings = relativeLayout5;
        this.rlDefaultLauncherSettings = relativeLayout6;
        this.rlDepthSettings = relativeLayout7;
        this.rlGridView = relativeLayout8;
        this.rlLauncherControlCenter = relativeLayout9;
        this.rlLockScreen = relativeLayout10;
        this.rlMoreApps = relativeLayout11;
        this.rlNavKeys = relativeLayout12;
        // Assigned out of declaration order: its parameter linearLayout7 follows relativeLayout12
        // because inflate checks rl_notification_settings right after rl_nav_keys.
        this.rlNotificationSettings = linearLayout7;
        this.rlPinHideApp = relativeLayout13;
        this.rlRestore = relativeLayout14;
        this.rlSelectTheme = relativeLayout15;
        this.rlSpinWheelSettings = relativeLayout16;
        this.rlWallpapers = relativeLayout17;
        // The parameter shadows the field of the same name, so this. is needed to reach the field;
        // without it the parameter would be assigned to itself and the final field would stay
        // unassigned, which does not compile.
        this.scrollView = scrollView;
        // Same shadowing as scrollView: the textView parameter hides the field, and only
        // this.textView reaches the final field.
        this.textView = textView;
        this.tvAppGridViewValue = textView2;
        this.tvAppearanceValue = textView3;
        this.tvGridSizeValue = textView4;
        this.tvLiveBlur = textView5;
        // Last assignment; from here every field holds the argument given, and since all of them
        // are final none can be reassigned later.
        this.tvPinHideApp = textView6;
    }

    // Inflates the settings layout and looks up every required child; returns null if one is missing
    public static LauncherSettingsBinding inflate(LayoutInflater layoutInflater) {
        // Inflated with a null parent and attachToRoot false, so the returned view is the layout's
        // own root and is not yet placed in any hierarchy. With no parent, the root's layout
        // attributes are not turned into layout parameters at this point.
        View view = layoutInflater.inflate(R.layout.launcher_settings, null, false);
        // i always holds the ID of the lookup about to run, so when a check fails and control
        // drops out of the nesting, i names the missing view. Seeding it with adContainer covers
        // the case where the very first lookup fails.
        int i = R.id.adContainer;
        // Each result is cast to the type its field needs. A view of another type under this ID
        // throws ClassCastException here instead of returning null, while a null result passes the
        // cast and is caught by the next line.
        LinearLayout linearLayout = (LinearLayout) ChildViewFinder.findChildViewById(view, R.id.adContainer);
        // Each check nests inside the previous one, so lookups run in a fixed order and stop at
        // the first null; IDs after the missing one are never searched.
        if (linearLayout != null) {
            // Updating i before the lookup is what keeps the failure log accurate; if this
            // assignment were dropped, a missing cb_control_center would be reported as
            // adContainer.
            i = R.id.cb_control_center;
            // Only reached after adContainer was found; if both were missing, only adContainer
            // would be reported.
            ToggleButton toggleButton = (ToggleButton) ChildViewFinder.findChildViewById(view, R.id.cb_control_center);
            if (toggleButton != null) {
                // cb_debug_unlock_pro must exist or inflate fails, but its view is tested and
                // dropped: no local holds it and no constructor parameter receives it.
                i = R.id.cb_debug_unlock_pro;
                if ((ToggleButton) ChildViewFinder.findChildViewById(view, R.id.cb_debug_unlock_pro) != null) {
                    i = R.id.cb_drawer_dark;
                    // Held in toggleButton3 because the local numbering also counts the dropped
                    // check above; it is passed on as the second ToggleButton argument and ends up
                    // in cbDrawerDark.
                    ToggleButton toggleButton3 = (ToggleButton) ChildViewFinder.findChildViewById(view, R.id.cb_drawer_dark);
                    if (toggleButton3 != null) {
                        i = R.id.cb_hide_apps;
                        // The local index now runs one ahead of the parameter index: toggleButton4
                        // fills parameter toggleButton3 and so cbHideApps.
                        ToggleButton toggleButton4 = (ToggleButton) ChildViewFinder.findChildViewById(view, R.id.cb_hide_apps);
                        if (toggleButton4 != null) {
                            i = R.id.cb_live_blur;
                            // Example of the offset: toggleButton5 here becomes the fourth
                            // ToggleButton argument, stored in cbLiveBlur.
                            ToggleButton toggleButton5 = (ToggleButton) ChildViewFinder.findChildViewById(view, R.id.cb_live_blur);
                            if (toggleButton5 != null) {
                                i = R.id.cb_lock_file_manager;
                                // toggleButton6 becomes the fifth ToggleButton argument, stored in
                                // cbLockFileManager.
                                ToggleButton toggleButton6 = (ToggleButton) ChildViewFinder.findChildViewById(view, R.id.cb_lock_file_manager);
                                if (toggleButton6 != null) {
                                    i = R.id.cb_motion_effect;
                                    // toggleButton7 becomes the sixth ToggleButton argument,
                                    // stored in cbMotionEffect.
                                    ToggleButton toggleButton7 = (ToggleButton) ChildViewFinder.findChildViewById(view, R.id.cb_motion_effect);
                                    if (toggleButton7 != null) {
                                        i = R.id.cb_push_noti;
                                        // toggleButton8 becomes the seventh ToggleButton argument,
                                        // stored in cbPushNoti.
                                        ToggleButton toggleButton8 = (ToggleButton) ChildViewFinder.findChildViewById(view, R.id.cb_push_noti);
                                        if (toggleButton8 != null) {
                                            i = R.id.cb_start_launcher;
                                            // toggleButton9 becomes the eighth ToggleButton
                                            // argument, stored in cbStartLauncher.
                                            ToggleButton toggleButton9 = (ToggleButton) ChildViewFinder.findChildViewById(view, R.id.cb_start_launcher);
                                            if (toggleButton9 != null) {
                                                i = R.id.cb_static_blur;
                                                // toggleButton10 is the ninth and last stored toggle
                                                // and fills cbStaticBlur; ten ToggleButton IDs are
                                                // checked in all, one of them dropped.
                                                ToggleButton toggleButton10 = (ToggleButton) ChildViewFinder.findChildViewById(view, R.id.cb_static_blur);
                                                if (toggleButton10 != null) {
                                                    i = R.id.iv_back;
                                                    // First ImageView lookup; iv_back and iv_guide keep
                                                    // matching local and parameter numbers because
                                                    // nothing is dropped between them.
                                                    ImageView imageView = (ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_back);
                                                    if (imageView != null) {
                                                        i = R.id.iv_guide;
                                                        ImageView imageView2 = (ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_guide);
                                                        if (imageView2 != null) {
                                                            // Start of ten consecutive presence-only checks on
                                                            // iv_pro_mini IDs. Each must exist for the binding
                                                            // to be built, none is stored, and the local
                                                            // numbering counts them, so it jumps from imageView2
                                                            // to imageView13.
                                                            i = R.id.iv_pro_mini_backup;
                                                            if ((ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_pro_mini_backup) != null) {
                                                                // Second presence-only ImageView check; if
                                                                // iv_pro_mini_depth_settings is missing, i holds
                                                                // that ID and the failure log names it.
                                                                i = R.id.iv_pro_mini_depth_settings;
                                                                if ((ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_pro_mini_depth_settings) != null) {
                                                                    // Third presence-only ImageView check, on
                                                                    // iv_pro_mini_drawer_dark; like the others it only
                                                                    // decides whether inflate can go on.
                                                                    i = R.id.iv_pro_mini_drawer_dark;
                                                                    if ((ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_pro_mini_drawer_dark) != null) {
                                                                        // Fourth presence-only ImageView check, on
                                                                        // iv_pro_mini_file_manager; a wrong view type under
                                                                        // this ID would still throw from the cast even
                                                                        // though the view is dropped.
                                                                        i = R.id.iv_pro_mini_file_manager;
                                                                        if ((ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_pro_mini_file_manager) != null) {
                                                                            // Fifth presence-only ImageView check, on
                                                                            // iv_pro_mini_gesture_settings.
                                                                            i = R.id.iv_pro_mini_gesture_settings;
                                                                            if ((ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_pro_mini_gesture_settings) != null) {
                                                                                // Sixth presence-only ImageView check, on
                                                                                // iv_pro_mini_icon_removal_effect.
                                                                                i = R.id.iv_pro_mini_icon_removal_effect;
                                                                                if ((ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_pro_mini_icon_removal_effect) != null) {
                                                                                    // Seventh presence-only ImageView check, on
                                                                                    // iv_pro_mini_motion_effect.
                                                                                    i = R.id.iv_pro_mini_motion_effect;
                                                                                    if ((ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_pro_mini_motion_effect) != null) {
                                                                                        // Eighth presence-only ImageView check, on
                                                                                        // iv_pro_mini_page_animation.
                                                                                        i = R.id.iv_pro_mini_page_animation;
                                                                                        if ((ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_pro_mini_page_animation) != null) {
                                                                                            // Ninth presence-only ImageView check; a missing
                                                                                            // iv_pro_mini_restore leaves i at that ID for the
                                                                                            // log.
                                                                                            i = R.id.iv_pro_mini_restore;
                                                                                            if ((ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_pro_mini_restore) != null) {
                                                                                                // Tenth and last presence-only ImageView check, on
                                                                                                // iv_pro_mini_set_pin; removing any of these ten
                                                                                                // from the layout makes inflate return null.
                                                                                                i = R.id.iv_pro_mini_set_pin;
                                                                                                if ((ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_pro_mini_set_pin) != null) {
                                                                                                    i = R.id.iv_rate_us;
                                                                                                    // imageView13 becomes the constructor's third
                                                                                                    // ImageView argument and so ivRateUs; the ten checks
                                                                                                    // above account for the jump in numbering from 2 to
                                                                                                    // 13.
                                                                                                    ImageView imageView13 = (ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_rate_us);
                                                                                                    if (imageView13 != null) {
                                                                                                        i = R.id.iv_share;
                                                                                                        // imageView14 fills ivShare, the last stored
                                                                                                        // ImageView and the fourth ImageView argument.
                                                                                                        ImageView imageView14 = (ImageView) ChildViewFinder.findChildViewById(view, R.id.iv_share);
                                                                                                        if (imageView14 != null) {
                                                                                                            i = R.id.ll_consent;
                                                                                                            // First stored LinearLayout after adContainer;
                                                                                                            // linearLayout2 matches its parameter name because
                                                                                                            // nothing was dropped among the LinearLayouts so
                                                                                                            // far.
                                                                                                            LinearLayout linearLayout2 = (LinearLayout) ChildViewFinder.findChildViewById(view, R.id.ll_consent);
                                                                                                            if (linearLayout2 != null) {
                                                                                                                i = R.id.ll_gesture_settings;
                                                                                                                // linearLayout3 also matches its parameter, giving
                                                                                                                // llGestureSettings.
                                                                                                                LinearLayout linearLayout3 = (LinearLayout) ChildViewFinder.findChildViewById(view, R.id.ll_gesture_settings);
                                                                                                                if (linearLayout3 != null) {
                                                                                                                    // ll_new_version is required but dropped, so the
                                                                                                                    // next stored local is linearLayout5, which fills
                                                                                                                    // parameter linearLayout4.
                                                                                                                    i = R.id.ll_new_version;
                                                                                                                    if ((LinearLayout) ChildViewFinder.findChildViewById(view, R.id.ll_new_version) != null) {
                                                                                                                        i = R.id.ll_page_animation;
                                                                                                                        // linearLayout5 becomes the constructor's fourth
                                                                                                                        // LinearLayout argument and so llPageAnimation.
                                                                                                                        LinearLayout linearLayout5 = (LinearLayout) ChildViewFinder.findChildViewById(view, R.id.ll_page_animation);
                                                                                                                        if (linearLayout5 != null) {
                                                                                                                            i = R.id.ll_particle_effect;
                                                                                                                            // linearLayout6 becomes parameter linearLayout5 and
                                                                                                                            // so llParticleEffect.
                                                                                                                            LinearLayout linearLayout6 = (LinearLayout) ChildViewFinder.findChildViewById(view, R.id.ll_particle_effect);
                                                                                                                            if (linearLayout6 != null) {
                                                                                                                                i = R.id.ll_remove_ads;
                                                                                                                                // This linearLayout7 is ll_remove_ads and becomes
                                                                                                                                // parameter linearLayout6; it is a different view
                                                                                                                                // from the constructor's linearLayout7, which is
                                                                                                                                // rl_notification_settings.
                                                                                                                                LinearLayout linearLayout7 = (LinearLayout) ChildViewFinder.findChildViewById(view, R.id.ll_remove_ads);
                                                                                                                                if (linearLayout7 != null) {
                                                                                                                                    i = R.id.rl_app_grid_view;
                                                                                                                                    // The local relativeLayout is the first
                                                                                                                                    // RelativeLayout found among the children, but it
                                                                                                                                    // fills parameter relativeLayout2, since parameter
                                                                                                                                    // relativeLayout is the root.
                                                                                                                                    RelativeLayout relativeLayout = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_app_grid_view);
                                                                                                                                    if (relativeLayout != null) {
                                                                                                                                        i = R.id.rl_appearance;
                                                                                                                                        // relativeLayout2 here fills parameter
                                                                                                                                        // relativeLayout3, rlAppearance, keeping the
                                                                                                                                        // one-slot shift caused by the root.
                                                                                                                                        RelativeLayout relativeLayout2 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_appearance);
                                                                                                                                        if (relativeLayout2 != null) {
                                                                                                                                            i = R.id.rl_backup;
                                                                                                                                            // relativeLayout3 fills parameter relativeLayout4,
                                                                                                                                            // rlBackup.
                                                                                                                                            RelativeLayout relativeLayout3 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_backup);
                                                                                                                                            if (relativeLayout3 != null) {
                                                                                                                                                i = R.id.rl_daily_checkin_settings;
                                                                                                                                                // relativeLayout4 fills parameter relativeLayout5,
                                                                                                                                                // rlDailyCheckinSettings.
                                                                                                                                                RelativeLayout relativeLayout4 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_daily_checkin_settings);
                                                                                                                                                if (relativeLayout4 != null) {
                                                                                                                                                    // rl_debug_unlock_pro is required but dropped; no
                                                                                                                                                    // local relativeLayout5 exists, so from the next
                                                                                                                                                    // lookup on, local and parameter numbers match
                                                                                                                                                    // again.
                                                                                                                                                    i = R.id.rl_debug_unlock_pro;
                                                                                                                                                    if ((RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_debug_unlock_pro) != null) {
                                                                                                                                                        i = R.id.rl_default_launcher_settings;
                                                                                                                                                        // relativeLayout6 fills parameter relativeLayout6,
                                                                                                                                                        // rlDefaultLauncherSettings: the dropped check and
                                                                                                                                                        // the root's slot cancel out.
                                                                                                                                                        RelativeLayout relativeLayout6 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_default_launcher_settings);
                                                                                                                                                        if (relativeLayout6 != null) {
                                                                                                                                                            i = R.id.rl_depth_settings;
                                                                                                                                                            // relativeLayout7 fills rlDepthSettings with
                                                                                                                                                            // matching numbers.
                                                                                                                                                            RelativeLayout relativeLayout7 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_depth_settings);
                                                                                                                                                            if (relativeLayout7 != null) {
                                                                                                                                                                i = R.id.rl_grid_view;
                                                                                                                                                                // relativeLayout8 fills rlGridView with matching
                                                                                                                                                                // numbers.
                                                                                                                                                                RelativeLayout relativeLayout8 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_grid_view);
                                                                                                                                                                if (relativeLayout8 != null) {
                                                                                                                                                                    i = R.id.rl_launcher_control_center;
                                                                                                                                                                    // relativeLayout9 fills rlLauncherControlCenter with
                                                                                                                                                                    // matching numbers.
                                                                                                                                                                    RelativeLayout relativeLayout9 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_launcher_control_center);
                                                                                                                                                                    if (relativeLayout9 != null) {
                                                                                                                                                                        i = R.id.rl_lock_screen;
                                                                                                                                                                        // relativeLayout10 fills rlLockScreen with matching
                                                                                                                                                                        // numbers.
                                                                                                                                                                        RelativeLayout relativeLayout10 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_lock_screen);
                                                                                                                                                                        if (relativeLayout10 != null) {
                                                                                                                                                                            i = R.id.rl_more_apps;
                                                                                                                                                                            // relativeLayout11 fills rlMoreApps with matching
                                                                                                                                                                            // numbers.
                                                                                                                                                                            RelativeLayout relativeLayout11 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_more_apps);
                                                                                                                                                                            if (relativeLayout11 != null) {
                                                                                                                                                                                i = R.id.rl_nav_keys;
                                                                                                                                                                                // relativeLayout12 fills rlNavKeys; the next
                                                                                                                                                                                // argument in the constructor call is a
                                                                                                                                                                                // LinearLayout, not relativeLayout13.
                                                                                                                                                                                RelativeLayout relativeLayout12 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_nav_keys);
                                                                                                                                                                                if (relativeLayout12 != null) {
                                                                                                                                                                                    i = R.id.rl_notification_settings;
                                                                                                                                                                                    // The only LinearLayout looked up among the rl IDs;
                                                                                                                                                                                    // the cast requires a LinearLayout under this ID,
                                                                                                                                                                                    // matching the field type, and its local
                                                                                                                                                                                    // linearLayout8 fills constructor parameter
                                                                                                                                                                                    // linearLayout7 and field rlNotificationSettings.
                                                                                                                                                                                    LinearLayout linearLayout8 = (LinearLayout) ChildViewFinder.findChildViewById(view, R.id.rl_notification_settings);
                                                                                                                                                                                    if (linearLayout8 != null) {
                                                                                                                                                                                        i = R.id.rl_pin_hide_app;
                                                                                                                                                                                        // relativeLayout13 fills rlPinHideApp; it follows
                                                                                                                                                                                        // linearLayout8 in the argument list as well as in
                                                                                                                                                                                        // the lookups.
                                                                                                                                                                                        RelativeLayout relativeLayout13 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_pin_hide_app);
                                                                                                                                                                                        if (relativeLayout13 != null) {
                                                                                                                                                                                            i = R.id.rl_restore;
                                                                                                                                                                                            // relativeLayout14 fills rlRestore with matching
                                                                                                                                                                                            // numbers.
                                                                                                                                                                                            RelativeLayout relativeLayout14 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_restore);
                                                                                                                                                                                            if (relativeLayout14 != null) {
                                                                                                                                                                                                i = R.id.rl_select_theme;
                                                                                                                                                                                                // relativeLayout15 fills rlSelectTheme with matching
                                                                                                                                                                                                // numbers.
                                                                                                                                                                                                RelativeLayout relativeLayout15 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_select_theme);
                                                                                                                                                                                                if (relativeLayout15 != null) {
                                                                                                                                                                                                    i = R.id.rl_spin_wheel_settings;
                                                                                                                                                                                                    // relativeLayout16 fills rlSpinWheelSettings, the
                                                                                                                                                                                                    // last RelativeLayout whose local and parameter
                                                                                                                                                                                                    // numbers match.
                                                                                                                                                                                                    RelativeLayout relativeLayout16 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_spin_wheel_settings);
                                                                                                                                                                                                    if (relativeLayout16 != null) {
                                                                                                                                                                                                        // rl_status_bar is required but dropped, so local
                                                                                                                                                                                                        // relativeLayout17 is never declared.
                                                                                                                                                                                                        i = R.id.rl_status_bar;
                                                                                                                                                                                                        if ((RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_status_bar) != null) {
                                                                                                                                                                                                            i = R.id.rl_wallpapers;
                                                                                                                                                                                                            // relativeLayout18 fills parameter relativeLayout17
                                                                                                                                                                                                            // and so rlWallpapers, the last stored
                                                                                                                                                                                                            // RelativeLayout.
                                                                                                                                                                                                            RelativeLayout relativeLayout18 = (RelativeLayout) ChildViewFinder.findChildViewById(view, R.id.rl_wallpapers);
                                                                                                                                                                                                            if (relativeLayout18 != null) {
                                                                                                                                                                                                                i = R.id.scrollView;
                                                                                                                                                                                                                // The ScrollView keeps the same name as local,
                                                                                                                                                                                                                // parameter and field, so no offset applies.
                                                                                                                                                                                                                ScrollView scrollView = (ScrollView) ChildViewFinder.findChildViewById(view, R.id.scrollView);
                                                                                                                                                                                                                if (scrollView != null) {
                                                                                                                                                                                                                    i = R.id.textView;
                                                                                                                                                                                                                    // First TextView lookup; textView matches its
                                                                                                                                                                                                                    // parameter, as do textView2 and textView3 after it.
                                                                                                                                                                                                                    TextView textView = (TextView) ChildViewFinder.findChildViewById(view, R.id.textView);
                                                                                                                                                                                                                    if (textView != null) {
                                                                                                                                                                                                                        i = R.id.tv_app_grid_view_value;
                                                                                                                                                                                                                        // textView2 fills tvAppGridViewValue.
                                                                                                                                                                                                                        TextView textView2 = (TextView) ChildViewFinder.findChildViewById(view, R.id.tv_app_grid_view_value);
                                                                                                                                                                                                                        if (textView2 != null) {
                                                                                                                                                                                                                            i = R.id.tv_appearance_value;
                                                                                                                                                                                                                            // textView3 fills tvAppearanceValue, the last
                                                                                                                                                                                                                            // TextView before three presence-only checks.
                                                                                                                                                                                                                            TextView textView3 = (TextView) ChildViewFinder.findChildViewById(view, R.id.tv_appearance_value);
                                                                                                                                                                                                                            if (textView3 != null) {
                                                                                                                                                                                                                                // tv_apps, tv_drawer_dark and tv_gesture_settings
                                                                                                                                                                                                                                // are checked in a row and none is kept, so locals
                                                                                                                                                                                                                                // textView4 to textView6 are skipped.
                                                                                                                                                                                                                                i = R.id.tv_apps;
                                                                                                                                                                                                                                if ((TextView) ChildViewFinder.findChildViewById(view, R.id.tv_apps) != null) {
                                                                                                                                                                                                                                    // Second of the three presence-only TextView checks;
                                                                                                                                                                                                                                    // a missing tv_drawer_dark stops inflate here with i
                                                                                                                                                                                                                                    // at that ID.
                                                                                                                                                                                                                                    i = R.id.tv_drawer_dark;
                                                                                                                                                                                                                                    if ((TextView) ChildViewFinder.findChildViewById(view, R.id.tv_drawer_dark) != null) {
                                                                                                                                                                                                                                        // Third presence-only TextView check; after it the
                                                                                                                                                                                                                                        // next stored local is textView7.
                                                                                                                                                                                                                                        i = R.id.tv_gesture_settings;
                                                                                                                                                                                                                                        if ((TextView) ChildViewFinder.findChildViewById(view, R.id.tv_gesture_settings) != null) {
                                                                                                                                                                                                                                            i = R.id.tv_grid_size_value;
                                                                                                                                                                                                                                            // textView7 fills parameter textView4 and so
                                                                                                                                                                                                                                            // tvGridSizeValue, three slots lower because of the
                                                                                                                                                                                                                                            // skipped checks.
                                                                                                                                                                                                                                            TextView textView7 = (TextView) ChildViewFinder.findChildViewById(view, R.id.tv_grid_size_value);
                                                                                                                                                                                                                                            if (textView7 != null) {
                                                                                                                                                                                                                                                // tv_launcher_control_center is required but
                                                                                                                                                                                                                                                // dropped, moving the next local to textView9.
                                                                                                                                                                                                                                                i = R.id.tv_launcher_control_center;
                                                                                                                                                                                                                                                if ((TextView) ChildViewFinder.findChildViewById(view, R.id.tv_launcher_control_center) != null) {
                                                                                                                                                                                                                                                    i = R.id.tv_live_blur;
                                                                                                                                                                                                                                                    // textView9 fills parameter textView5, tvLiveBlur.
                                                                                                                                                                                                                                                    TextView textView9 = (TextView) ChildViewFinder.findChildViewById(view, R.id.tv_live_blur);
                                                                                                                                                                                                                                                    if (textView9 != null) {
                                                                                                                                                                                                                                                        // tv_lock_file_manager is required but dropped,
                                                                                                                                                                                                                                                        // moving the last local to textView11.
                                                                                                                                                                                                                                                        i = R.id.tv_lock_file_manager;
                                                                                                                                                                                                                                                        if ((TextView) ChildViewFinder.findChildViewById(view, R.id.tv_lock_file_manager) != null) {
                                                                                                                                                                                                                                                            i = R.id.tv_pin_hide_app;
                                                                                                                                                                                                                                                            // Final lookup; only once it succeeds is the binding
                                                                                                                                                                                                                                                            // built, so a layout lacking tv_pin_hide_app fails
                                                                                                                                                                                                                                                            // even when every other ID is present.
                                                                                                                                                                                                                                                            TextView textView11 = (TextView) ChildViewFinder.findChildViewById(view, R.id.tv_pin_hide_app);
                                                                                                                                                                                                                                                            if (textView11 != null) {
                                                                                                                                                                                                                                                                // Reached only when all 62 lookups returned
                                                                                                                                                                                                                                                                // non-null. The root is cast to RelativeLayout only
                                                                                                                                                                                                                                                                // here, so a root of another type shows up only
                                                                                                                                                                                                                                                                // after every child exists, and then it throws
                                                                                                                                                                                                                                                                // ClassCastException instead of returning null.
                                                                                                                                                                                                                                                                // Arguments follow the constructor's parameter
                                                                                                                                                                                                                                                                // order, not the locals' numbers; for example
                                                                                                                                                                                                                                                                // toggleButton3 goes second among the toggles, to
                                                                                                                                                                                                                                                                // cbDrawerDark.
                                                                                                                                                                                                                                                                return new LauncherSettingsBinding((RelativeLayout) view, linearLayout, toggleButton, toggleButton3, toggleButton4, toggleButton5, toggleButton6, toggleButton7, toggleButton8, toggleButton9, toggleButton10, imageView, imageView2, imageView13, imageView14, linearLayout2, linearLayout3, linearLayout5, linearLayout6, linearLayout7, relativeLayout, relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout6, relativeLayout7, relativeLayout8, relativeLayout9, relativeLayout10, relativeLayout11, relativeLayout12, linearLayout8, relativeLayout13, relativeLayout14, relativeLayout15, relativeLayout16, relativeLayout18, scrollView, textView, textView2, textView3, textView7, textView9, textView11);
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some check failed, since the success path returns inside the nesting.
        // i still holds the failed ID: if cb_hide_apps is absent, i equals R.id.cb_hide_apps and
        // getResourceName gives its full package:type/entry name, ending in id/cb_hide_apps.
        // getResourceName throws Resources.NotFoundException for an unknown ID, but i is always
        // one of the R.id constants set just before the failed lookup.
        String resourceName = view.getResources().getResourceName(i);
        // Only the first missing view is reported, because lookups stop at the first null; a
        // layout missing several IDs shows them one at a time, one run each.
        ErrorLog2.error("Missing required view with ID: ".concat(resourceName));
        // Null tells the caller that the layout did not match; the inflated view was never
        // attached, since attachToRoot was false, and nothing here keeps a reference to it.
        return null;
    }
}
