/*
 * Runs one of two actions for a home item, chosen by kind. For kind 0 it loads the saved app list
 * for the item, falling back to a default list, and wraps it in a TrailRenderer that saves through
 * SaveGroupAction. It then fills that renderer's list with installed apps and shows them in an
 * expanded bottom-sheet picker with a title, a live count and a Done button. Every other kind
 * opens the group for the item through GroupActions. All views and the dialog are created on each
 * run.
 */
package unnamed;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SheetRunnable implements Runnable {
    public final byte kind;
    public final WidgetPopupManager activityHolder;
    public final HomeItem appHolder;

    public SheetRunnable(WidgetPopupManager widgetPopupManager, HomeItem homeItem, byte kind) {
        this.kind = kind;
        this.activityHolder = widgetPopupManager;
        this.appHolder = homeItem;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        HomeItem appInfo = this.appHolder;
        WidgetPopupManager popupManager = this.activityHolder;
        switch (kind) {
            case 0: {
                MainActivity activity = popupManager.activity;
                long itemId = appInfo.itemId;
                ArrayList<AppDetail> arrayList = AppGroupStore.load(activity, itemId);
                if (arrayList == null) {
                    // Fall back to the default list when nothing is saved for this item
                    arrayList = AppGroupStore.createDefault(activity);
                }
                // The renderer owns the picker state. Its dotPaint is filled below as the
                // displayed list, strokePaint supplies the Context, and view later holds the count
                // label.
                TrailRenderer TrailRenderer = new TrailRenderer(activity, arrayList, new SaveGroupAction(activity, itemId));
                ArrayList<AppDetail> list = (ArrayList) TrailRenderer.dotPaint;
                Context context = (MainActivity) TrailRenderer.strokePaint;
                List<AppDetail> allApps = AppGroupStore.installedApps(context);
                ArrayList<AppDetail> arrayList2 = new ArrayList<>();
                ArrayList<AppDetail> arrayList3 = new ArrayList<>();
                // Splits installed apps by whether the renderer matches them. Matched apps are
                // sorted with MultiModeComparator and listed first, and the rest are sorted with
                // SortComparator mode 2 and follow.
                for (AppDetail app : allApps) {
                    if (TrailRenderer.indexOfMatch(app) >= 0) {
                        arrayList2.add(app);
                    } else {
                        arrayList3.add(app);
                    }
                }
                Collections.sort(arrayList2, new MultiModeComparator(TrailRenderer, (byte) 0));
                Collections.sort(arrayList3, new SortComparator((byte) 2));
                list.addAll(arrayList2);
                list.addAll(arrayList3);
                BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.WidgetPickerSheet);
                LinearLayout root = new LinearLayout(context);
                // Orientation 1 is vertical, gravity 1 centers the handle horizontally, and the
                // handle is 36 by 4 scaled units.
                root.setOrientation(1);
                View handle = new View(context);
                handle.setBackgroundResource(R.drawable.widget_picker_handle);
                LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams(TrailRenderer.scaleToPx(36.0F), TrailRenderer.scaleToPx(4.0F));
                handleParams.gravity = 1;
                handleParams.topMargin = TrailRenderer.scaleToPx(10.0F);
                root.addView(handle, handleParams);
                LinearLayout header = new LinearLayout(context);
                header.setOrientation(0);
                // Orientation 0 is horizontal, and gravity 16 centers the header row's children
                // vertically.
                header.setGravity(16);
                header.setPadding(TrailRenderer.scaleToPx(24.0F), TrailRenderer.scaleToPx(14.0F), TrailRenderer.scaleToPx(16.0F), TrailRenderer.scaleToPx(10.0F));
                LinearLayout titleCol = new LinearLayout(context);
                titleCol.setOrientation(1);
                TextView title = new TextView(context);
                title.setText(R.string.app_group_choose_apps);
                // The colour 0xE6000000 is black at about 90% alpha, text size unit 2 is sp, and
                // typeface style 0 is normal.
                title.setTextColor(-436207616);
                title.setTextSize(2, 22.0F);
                title.setTypeface(Typeface.create("sans-serif-medium", 0));
                titleCol.addView(title);
                TextView countView = new TextView(context);
                // The count label is stored on the renderer so that its updateCount can write into
                // it.
                TrailRenderer.view = countView;
                // The colour 0x99000000 is black at 60% alpha.
                countView.setTextColor(-1728053248);
                ((TextView) TrailRenderer.view).setTextSize(2, 14.0F);
                titleCol.addView((TextView) TrailRenderer.view);
                // Zero width with weight 1 lets the title column take the leftover width, which
                // pushes Done to the far end.
                header.addView(titleCol, new LinearLayout.LayoutParams(0, -2, 1.0f));
                // Done button (pill, blue)
                TextView saveBtn = new TextView(context);
                saveBtn.setText(R.string.done);
                // White text. The fill colour 0xFF007AFF is opaque, and gravity 17 centers the
                // label.
                saveBtn.setTextColor(-1);
                saveBtn.setTextSize(2, 15.0F);
                saveBtn.setTypeface(Typeface.create("sans-serif-medium", 0));
                saveBtn.setGravity(17);
                GradientDrawable saveBtnBg = MathUtil.paddedBackground(saveBtn, TrailRenderer.scaleToPx(20.0F), 0, TrailRenderer.scaleToPx(20.0F), 0);
                saveBtnBg.setColor(-16745729);
                saveBtnBg.setCornerRadius(TrailRenderer.scaleToPx(18.0F));
                saveBtn.setBackground(saveBtnBg);
                header.addView(saveBtn, new LinearLayout.LayoutParams(-2, TrailRenderer.scaleToPx(36.0F)));
                root.addView(header);
                RecyclerView rv = new RecyclerView(context);
                rv.setLayoutManager(new LinearLayoutManager(context));
                // With clipToPadding off, rows scroll through the side and bottom padding instead
                // of being cut at it.
                rv.setClipToPadding(false);
                rv.setPadding(TrailRenderer.scaleToPx(12.0F), 0, TrailRenderer.scaleToPx(12.0F), TrailRenderer.scaleToPx(16.0F));
                rv.setAdapter(new SearchAdapter(TrailRenderer, (byte) 0));
                // Zero height with weight 1 gives the list all the sheet height below the header.
                root.addView(rv, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                int screenH = context.getResources().getDisplayMetrics().heightPixels;
                // For example, a 2000 px tall screen gives a 1640 px sheet.
                int sheetH = Math.round(screenH * 0.82f);
                dialog.setContentView(root, new ViewGroup.LayoutParams(-1, sheetH));
                // Bottom sheet at 82% of the screen height, opened expanded.
                View sheetView = dialog.findViewById(R.id.design_bottom_sheet);
                // The sheet container may not be found, and then the dialog is shown with its
                // default behaviour.
                if (sheetView != null) {
                    BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheetView);
                    // The peek height equals the full sheet height, and collapsing is skipped, so
                    // dragging the sheet down leads straight to hidden.
                    behavior.setPeekHeight(sheetH, false);
                    behavior.setSkipCollapsed(true);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                // The listener gets both the renderer and the dialog.
                saveBtn.setOnClickListener(new ActionClickListener2(TrailRenderer, dialog, (byte) 0));
                // Runs after the list is filled and the count view is assigned, so the first text
                // reflects the starting list.
                TrailRenderer.updateCount();
                dialog.show();
                return;
            }
            default: {
                // Any kind other than 0 opens the group for the item directly.
                GroupActions.open(popupManager.activity, appInfo.itemId);
                return;
            }
        }
    }
}
