/*
 * Shows and removes a floating tip bubble on the launcher home screen, and opens a rename dialog
 * for a home-screen item. The class's byte type decides what its three untyped slots and its flag
 * hold. showHomeTip inflates the bubble and fills it from one of three content variants. It then
 * measures the bubble, places it above or below an anchor view inside the activity's content
 * FrameLayout, and stores the new instance in the static currentTip so a later call or dismiss can
 * remove it. For a tip, primary is the bubble view, secondary the parent layout, tertiary the
 * delayed dismiss runnable, and flag marks it as already dismissed; for a rename holder, primary
 * is the activity, secondary the item, tertiary the callback, and flag marks a folder.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.Trace;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class TypedHolder2 {
    /**
     * The single tip bubble currently showing; showHomeTip dismisses it before adding another, and
     * dismiss clears it only if it still points at the instance being dismissed.
     */
    public static TypedHolder2 currentTip;
    // Selects which of the roles below this instance plays; set by each constructor.
    public final byte type;
    public Object primary;
    public Object secondary;
    public Object tertiary;
    /**
     * Its meaning depends on type: the dismissed marker for tips, the folder marker for rename
     * holders, preset to true for byte-only types 1 and 9, and taken as passed in the
     * five-argument form.
     */
    public boolean flag;
    /**
     * Rename holder of type 6, read by showRenameDialog, which casts primary to Activity and
     * secondary to ViewItem.
     */
    public TypedHolder2(Activity activity, ViewItem viewItem, HomeScreenCallback homeScreenCallback, boolean isFolder) {
        this.type = 6;
        this.primary = activity;
        this.secondary = viewItem;
        this.tertiary = homeScreenCallback;
        this.flag = isFolder;
    }
    /**
     * Type 5 keeps the task holder in primary and the messaging instance in tertiary, leaving
     * secondary null and flag false.
     */
    public TypedHolder2(FirebaseMessaging firebaseMessaging, TaskHolder taskHolder) {
        this.type = 5;
        this.tertiary = firebaseMessaging;
        this.primary = taskHolder;
    }
    /**
     * Tip holder of type 7; the dismiss runnable is created here so the same instance can be
     * posted with a delay and later removed by dismiss.
     */
    public TypedHolder2(View view, FrameLayout frameLayout) {
        this.type = 7;
        this.tertiary = new TipDismissRunnable(this, (byte) 1);
        this.primary = view;
        this.secondary = frameLayout;
    }
    /**
     * Only types 1 and 9 get preset slots; every other byte leaves all three slots null and flag
     * false.
     */
    public TypedHolder2(byte b) {
        this.type = b;
        switch (b) {
            case 1:
                this.primary = new Intent("android.intent.action.VIEW");
                this.secondary = new WatchFaceRef((byte) 23);
                this.flag = true;
                return;
            case 9:
                this.primary = new Object();
                this.tertiary = new ArrayList();
                this.secondary = new ArrayList();
                this.flag = true;
                return;
            default:
                return;
        }
    }
    /**
     * Error form: the exception goes into tertiary, both other slots are cleared and flag is
     * false.
     */
    public TypedHolder2(Exception exc, byte b) {
        this.type = b;
        this.flag = false;
        this.primary = null;
        this.secondary = null;
        this.tertiary = exc;
    }
    public TypedHolder2(Object first, Object second, byte b) {
        this.type = b;
        this.flag = false;
        this.primary = first;
        this.secondary = second;
        this.tertiary = null;
    }
    public TypedHolder2(byte b, Object first, Object second, Object third, boolean enabled) {
        this.type = b;
        this.primary = first;
        this.secondary = second;
        this.flag = enabled;
        this.tertiary = third;
    }
    /**
     * Returns true once the bubble is added, and false when the content view is not a FrameLayout
     * or when the anchor or the content has zero width, as before layout. An i of 2 picks the pro
     * variant; otherwise a non-null title picks the caller's text and a null title the built-in
     * customize text.
     */
    public static boolean showHomeTip(MainActivity mainActivity, LauncherItemView launcherItemView, int i, int iconRes, String title, String message, String buttonLabel, Runnable runnable) {
        ImageView tailView;
        TypedHolder2 previousTip = currentTip;
        if (previousTip != null) {
            // The old bubble is removed at once, without animation, so it does not stay on screen
            // next to the new one.
            previousTip.dismiss(false);
        }
        View contentView = mainActivity.findViewById(android.R.id.content);
        if ((contentView instanceof FrameLayout) && launcherItemView.getWidth() != 0 && contentView.getWidth() != 0) {
            FrameLayout frameLayout = (FrameLayout) contentView;
            float density = mainActivity.getResources().getDisplayMetrics().density;
            View tipView = LayoutInflater.from(mainActivity).inflate(R.layout.home_tip_bubble, frameLayout, false);
            boolean isPro = i == 2;
            boolean isDarkMode = DesktopUtils.isDarkMode(mainActivity);
            TextView titleView = (TextView) tipView.findViewById(R.id.tip_title);
            TextView textView = (TextView) tipView.findViewById(R.id.tip_text);
            TextView buttonView = (TextView) tipView.findViewById(R.id.tip_button);
            ImageView iconView = (ImageView) tipView.findViewById(R.id.tip_icon);
            View iconBox = tipView.findViewById(R.id.tip_icon_box);
            ImageView closeView = (ImageView) tipView.findViewById(R.id.tip_close);
            titleView.setTextColor(isDarkMode ? -1 : -16777216);
            textView.setTextColor(isDarkMode ? -3684404 : -12829629);
            closeView.setImageTintList(ColorStateList.valueOf(isDarkMode ? -1 : -14935010));
            if (isPro) {
                titleView.setText(R.string.home_tip_pro_title);
                textView.setText(R.string.home_tip_pro_text);
                StringBuilder sb = new StringBuilder();
                sb.append(mainActivity.getString(R.string.go_pro));
                sb.append("  ›");
                buttonView.setText(sb.toString());
                buttonView.setBackgroundResource(R.drawable.home_tip_button_pro);
                buttonView.setTextColor(-12966912);
                iconBox.setBackgroundResource(R.drawable.home_tip_icon_box_pro);
                iconView.setImageResource(R.drawable.ic_premium_crown);
            } else if (title != null) {
                titleView.setText(title);
                textView.setText(message);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(buttonLabel);
                sb2.append("  ›");
                buttonView.setText(sb2.toString());
                // Zero keeps the icon from the layout; any other resource replaces it and gets a
                // color filter.
                if (iconRes != 0) {
                    ((ImageView) tipView.findViewById(R.id.tip_icon)).setImageResource(iconRes);
                    ((ImageView) tipView.findViewById(R.id.tip_icon)).setColorFilter(-1);
                }
            } else {
                titleView.setText(R.string.home_tip_customize_title);
                textView.setText(R.string.home_tip_customize_text);
                StringBuilder sb3 = new StringBuilder();
                sb3.append(mainActivity.getString(R.string.home_tip_customize_button));
                sb3.append("  ›");
                buttonView.setText(sb3.toString());
            }
            View tipCard = tipView.findViewById(R.id.tip_card);
            WallpaperBackgroundDrawable cardBackground = WallpaperBackgroundDrawable.attach(tipCard, 28.0f * density);
            cardBackground.setColors(isDarkMode ? -618914786 : -1493172225, isDarkMode ? -182246618 : 16777216);
            cardBackground.setBorderAlpha(isDarkMode ? 0.5f : 1.0f);
            WallpaperBackgroundDrawable closeBackground = WallpaperBackgroundDrawable.attach(closeView, -1.0f);
            closeBackground.setColors(isDarkMode ? -618914786 : -1493172225, isDarkMode ? -182246618 : 16777216);
            closeBackground.setBorderAlpha(0.8f);
            int margin = Math.round(12.0f * density);
            // Width is the parent width minus a margin on each side, capped at 420 dp; at density
            // 2 with a 1080 px parent, margin is 24 and the width is min(1032, 840) = 840.
            int bubbleWidth = Math.min(frameLayout.getWidth() - (margin * 2), Math.round(420.0f * density));
            // Exact width with unspecified height, so measuredHeight is the height the content
            // needs at that width.
            tipView.measure(View.MeasureSpec.makeMeasureSpec(bubbleWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
            int measuredHeight = tipView.getMeasuredHeight();
            int[] parentLocation = new int[2];
            int[] anchorLocation = new int[2];
            frameLayout.getLocationInWindow(parentLocation);
            launcherItemView.getLocationInWindow(anchorLocation);
            // Converts the anchor position into the FrameLayout's coordinates by subtracting the
            // parent's window location from the anchor's.
            int anchorX = anchorLocation[0] - parentLocation[0];
            int anchorY = anchorLocation[1] - parentLocation[1];
            int anchorCenterX = (launcherItemView.getWidth() / 2) + anchorX;
            int gap = Math.round(density * 2.0f);
            int minSpaceAbove = Math.round(40.0f * density);
            // Place the bubble above the anchor when there is enough room, otherwise below it.
            boolean above = (anchorY - measuredHeight) - gap >= minSpaceAbove;
            // The bubble starts a third of its width left of the anchor centre, clamped between
            // the side margins; with width 840, centre 540 and parent 1080, 540 - 280 = 260 is
            // capped at 1080 - 840 - 24 = 216.
            int left = Math.max(margin, Math.min((frameLayout.getWidth() - bubbleWidth) - margin, anchorCenterX - (bubbleWidth / 3)));
            int top = anchorY + launcherItemView.getHeight() + gap;
            // Example at density 2: anchorY 1000 and height 300 give 1000 - 300 - 4 = 696, which
            // is at least the 80 px minimum, so the bubble goes above with top 696.
            if (above) {
                top = (anchorY - measuredHeight) - gap;
            }
            ImageView tailUp = (ImageView) tipView.findViewById(R.id.tip_tail_up);
            ImageView tailDown = (ImageView) tipView.findViewById(R.id.tip_tail_down);
            // The tail shown points toward the anchor: the lower tail when the bubble sits above,
            // the upper one when it sits below, and the other is set to GONE.
            if (above) {
                tailView = tailDown;
            } else {
                tailView = tailUp;
            }
            tailUp.setVisibility(above ? 8 : 0);
            tailDown.setVisibility(above ? 0 : 8);
            boolean hasWallpaper = WallpaperBackgroundDrawable.getWallpaperBitmap(mainActivity) != null;
            // The mask keeps only the RGB bits of the theme color, and the OR adds an alpha byte
            // chosen by whether a wallpaper bitmap is available; the second argument tells the
            // drawable whether this is the upper tail.
            tailView.setImageDrawable(new TailDrawable((isDarkMode ? -182246618 : -218827016) & 16777215 | (hasWallpaper ? -536870912 : -184549376), !above));
            int tailWidth = Math.round(22.0f * density);
            int tailInset = Math.round(26.0f * density);
            int maxTailMargin = (bubbleWidth - Math.round(12.0f * density)) - tailInset;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tailView.getLayoutParams();
            // Aims the tail's centre at the anchor centre, clamped between tailInset and
            // maxTailMargin - tailWidth; with the numbers above, max(52, min(720, 540 - 216 - 22 =
            // 302)) = 302.
            layoutParams.leftMargin = Math.max(tailInset, Math.min(maxTailMargin - tailWidth, (anchorCenterX - left) - (tailWidth / 2)));
            tailView.setLayoutParams(layoutParams);
            if (!above) {
                closeView.setTranslationY(11.0f * density);
            }
            FrameLayout.LayoutParams bubbleParams = new FrameLayout.LayoutParams(bubbleWidth, -2);
            bubbleParams.leftMargin = left;
            // Clamped at zero so a negative top from the placement math does not put the bubble
            // past the parent's upper edge.
            bubbleParams.topMargin = Math.max(0, top);
            frameLayout.addView(tipView, bubbleParams);
            TypedHolder2 tip = new TypedHolder2(tipView, frameLayout);
            // Published only after addView, so a later dismiss removes a view that is already in
            // the FrameLayout.
            currentTip = tip;
            // The button and the card share one dispatcher that carries the caller's runnable; the
            // close icon gets its own listener.
            ClickDispatcher clickDispatcher = new ClickDispatcher(tip, runnable, (byte) 0);
            buttonView.setOnClickListener(clickDispatcher);
            tipCard.setOnClickListener(clickDispatcher);
            closeView.setOnClickListener(new ActionListener2(tip, (byte) 19));
            // The scale pivot sits over the tail's centre horizontally and on the edge nearest the
            // anchor vertically, e.g. 22 + 302 = 324 px from the left.
            tipView.setPivotX(tailWidth / 2.0f + ((float) layoutParams.leftMargin));
            tipView.setPivotY(above ? (float) measuredHeight : 0.0f);
            // Entry state is transparent at 86 percent scale; the task posted next runs on a later
            // UI-thread pass, after the view has been added.
            tipView.setAlpha(0.0f);
            tipView.setScaleX(0.86f);
            tipView.setScaleY(0.86f);
            tipView.post(new EmptyBinTask(tip, tipView, (byte) 10));
            // Posts the holder's own dismiss runnable 15 seconds out; dismiss removes it so it
            // does not fire for a bubble that is already gone.
            tipView.postDelayed((TipDismissRunnable) tip.tertiary, 15000L);
            return true;
        }
        return false;
    }

    /**
     * Acts at most once per holder, because the first call sets flag. The animated path fades and
     * shrinks the view over 160 ms and leaves the last step to a runnable. A detached view, or
     * animated set to false, is removed from the parent at once.
     */
    public void dismiss(boolean animated) {
        View view = (View) this.primary;
        if (!this.flag) {
            this.flag = true;
            if (currentTip == this) {
                currentTip = null;
            }
            view.removeCallbacks((TipDismissRunnable) this.tertiary);
            // Cancels any running entry animation so it cannot overwrite the exit values.
            view.animate().cancel();
            if (!animated || !view.isAttachedToWindow()) {
                ((FrameLayout) this.secondary).removeView(view);
            } else {
                view.animate().alpha(0.0f).scaleX(0.92f).scaleY(0.92f).setDuration(160).withEndAction(new TipDismissRunnable(this, (byte) 0)).start();
            }
        }
    }


    /**
     * Needs a type 6 holder. For folders the title and prefilled text come from the label. For
     * other items the rename value is used when it is non-empty, otherwise the label.
     */
    public void showRenameDialog() {
        ViewItem viewItem = (ViewItem) this.secondary;
        Activity activity = (Activity) this.primary;
        View dialogView = LayoutInflater.from(DialogFactory.themed(activity)).inflate(R.layout.custom_alert_dialog_layout, null);
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(new MaterialDialogContext(activity, R.style.MaterialDialogTheme));
        DialogParams dialogParams = (DialogParams) alertDialogBuilder.params;
        EditText editText = (EditText) dialogView.findViewById(R.id.et_userName);
        String string = editText.getContext().getString(R.string.enter_folder_name);
        ViewParent parent = editText.getParent();
        // Walks up the parents to the nearest TextInputLayout and ends with null when the chain
        // runs out, so the hint goes on that layout when one exists and on the field otherwise.
        while (true) {
            if (parent == null) {
                parent = null;
                break;
            } else if (parent instanceof TextInputLayout) {
                break;
            } else {
                parent = parent.getParent();
            }
        }
        TextInputLayout textInputLayout = (TextInputLayout) parent;
        if (textInputLayout != null) {
            textInputLayout.setHint(string);
        } else {
            editText.setHint(string);
        }
        if (this.flag) {
            dialogParams.title = activity.getString(R.string.rename_x_folder, new Object[]{viewItem.label});
            editText.setText(viewItem.label);
        } else {
            String str = viewItem.rename;
            if (str == null || str.isEmpty()) {
                dialogParams.title = activity.getString(R.string.rename_x, new Object[]{viewItem.label});
                editText.setText(viewItem.label);
            } else {
                dialogParams.title = activity.getString(R.string.rename_x, new Object[]{viewItem.rename});
                editText.setText(viewItem.rename);
            }
        }
        editText.setSelectAllOnFocus(true);
        dialogParams.cancelable = false;
        dialogParams.view = dialogView;
        // The builder gives the positive button no listener; its handler is attached after show(),
        // on the button taken from the dialog, with the field and the dialog passed in.
        alertDialogBuilder.setPositiveButton(R.string.done, null);
        // Cancel also receives the field, and the dismiss listener set after show() receives this
        // holder.
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogClickAction(this, editText, (byte) 0));
        AppDialog dialog = alertDialogBuilder.create();
        dialog.show();
        dialog.setOnDismissListener(new DismissListener(this, (byte) 6));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DesktopRenameListener(this, editText, dialog, (byte) 1));
    }

}
