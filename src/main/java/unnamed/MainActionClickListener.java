package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One listener class serves several buttons. The action byte fixed at construction picks the
 * branch in onClick, and any value above 7 falls to the default branch, which opens notification
 * settings.
 */
public final class MainActionClickListener implements View.OnClickListener {
    public final byte action;
    public final MainActivity activity;

    public MainActionClickListener(MainActivity mainActivity, byte b) {
        this.action = b;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        MainActivity mainActivity = this.activity;
        switch (b) {
            case 0:
                boolean z = MainActivity.DEBUG;
                mainActivity.setEditMode(true);
                return;
            case 1:
                boolean z2 = MainActivity.DEBUG;
                // The panel is closed before the power dialog request is sent.
                mainActivity.closeOpenPanels();
                DownloadDir.openControlCenter(mainActivity, "com.system.request.power.dialog");
                return;
            case 4:
                boolean z5 = MainActivity.DEBUG;
                mainActivity.setEditMode(false);
                return;
            case 5:
                boolean z6 = MainActivity.DEBUG;
                SearchDialog.show(mainActivity);
                return;
            // Actions 5 and 6 both open search.
            case 6:
                boolean z7 = MainActivity.DEBUG;
                SearchDialog.show(mainActivity);
                return;
            case 7:
                boolean z8 = MainActivity.DEBUG;
                BottomSheetBehavior behavior = mainActivity.bottomSheetBehavior;
                // The drawer menu opens only when the sheet is expanded (state 3). With no behaviour or any other state,
                // the click is ignored.
                if (behavior == null || behavior.getState() != 3) {
                    return;
                }
                // The keyboard is hidden and other menus closed before the new popup appears.
                if (mainActivity.focusView instanceof android.widget.EditText) DownloadDir.hideKeyboard(mainActivity, (android.widget.EditText) mainActivity.focusView);
                mainActivity.closeOpenMenus();
                ArrayList arrayList3 = new ArrayList();
                arrayList3.add(new MenuItem2(R.drawable.ic_glass_arrange, mainActivity.getString(R.string.drawer_sort), false, new MainActivityRunnable(mainActivity, (byte) 4)));
                arrayList3.add(new MenuItem2(R.drawable.ic_glass_hide, mainActivity.getString(R.string.hidden_apps), false, new MainActivityRunnable(mainActivity, (byte) 5)));
                arrayList3.add(new MenuItem2(R.drawable.ic_glass_customize, mainActivity.getString(R.string.launcher_settings), false, new ShortcutClickListener(mainActivity, view, (byte) 0)));
                arrayList3.add(new MenuItem2(R.drawable.ic_glass_settings, mainActivity.getString(R.string.settings_launcher), false, new ShortcutClickListener(mainActivity, view, (byte) 1)));
                PopupWindow showPopupAnchoredTo = PopupMenus.showPopupAnchoredTo(mainActivity, view, arrayList3, true);
                showPopupAnchoredTo.setOnDismissListener(new PopupDismissListener(view, mainActivity));
                mainActivity.activePopup = showPopupAnchoredTo;
                return;
            default:
                boolean z9 = MainActivity.DEBUG;
                // This opens the first of these settings screens that can be started.
                DownloadDir.startFirstAvailableActivity(mainActivity, "android.settings.NOTIFICATION_SETTINGS", "android.settings.SETTINGS");
                mainActivity.closeOpenPanels();
                return;
        }
    }
}
