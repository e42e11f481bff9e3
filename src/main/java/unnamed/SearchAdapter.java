/*
 * Builds each row in code for the list that kind selects, fills it from the owner's data, and
 * sends taps back into the owner through toggle, addPage or open. Any kind other than 0 and 2 is
 * handled as the search dialog, so kind 1 reaches the default branch of every switch. Bind finds
 * the name, label, icon and button by child index, so the order in which onCreateViewHolder adds
 * children must match those indexes. Every tap handler reads the holder's current position when
 * the tap happens and range-checks it before using the owner's list.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.WidgetItem;
import com.calroro.os14launcher.model.WidgetModel;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * One adapter, three lists; kind selects the owner's type. 0: the app checklist of the apps-widget
 * group editor (owner a TrailRenderer in its group role); 1: the search dialog's results, one icon
 * with its label per matching app, a tap opens the app (owner a SearchDialog); 2: the widget
 * picker's preview pages, a tap on a page's add button adds its widget (owner a WidgetDetailPage).
 */
public final class SearchAdapter extends RecyclerAdapter {
    public final Object owner;
    public final byte kind;

    public SearchAdapter(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        // Kind 1 and any unknown kind count the search dialog's matches.
        switch (kind) {
            case 0:
                return ((ArrayList) ((TrailRenderer) owner).dotPaint).size();
            case 2:
                return ((WidgetDetailPage) owner).items.size();
            default:
                return ((SearchDialog) owner).matches.size();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (kind) {
            case 0: {
                // Icon, label and check mark of one app
                TrailRenderer group = (TrailRenderer) owner;
                LinearLayout row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(group.scaleToPx(12.0f), group.scaleToPx(8.0f), group.scaleToPx(12.0f), group.scaleToPx(8.0f));
                row.addView(new ImageView(context), new LinearLayout.LayoutParams(group.scaleToPx(40.0f), group.scaleToPx(40.0f)));
                TextView label = new TextView(context);
                label.setTextColor(0xE6000000);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                label.setSingleLine(true);
                label.setPadding(group.scaleToPx(14.0f), 0, group.scaleToPx(8.0f), 0);
                row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                CheckBox check = new CheckBox(context);
                // The check box takes no clicks or focus, so a tap goes to the row's listener, and
                // toggle decides the checked state.
                check.setClickable(false);
                check.setFocusable(false);
                row.addView(check);
                // Without RecyclerView.LayoutParams the row would get the list's default params;
                // these make it span the list's width.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(row);
            }
            case 2: {
                // The preview card (with the pro badge), the widget's name and the add button
                float density = context.getResources().getDisplayMetrics().density;
                LinearLayout page = new LinearLayout(context);
                page.setOrientation(LinearLayout.VERTICAL);
                page.setGravity(Gravity.CENTER_HORIZONTAL);
                FrameLayout card = new FrameLayout(context);
                // The card, preview and badge get ids, but bind reaches the preview and badge only
                // through the holder's previewImage and proBadge, and reaches the name and add
                // button by child index 1 and 2.
                card.setId(R.id.widget_picker_page_card);
                ImageView preview = new ImageView(context);
                preview.setId(R.id.widget_preview);
                preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                card.addView(preview, new FrameLayout.LayoutParams(-1, -1));
                ImageView pro = new ImageView(context);
                pro.setId(R.id.widget_picker_page_pro);
                pro.setBackgroundColor(0xFFFF9500);
                card.addView(pro, new FrameLayout.LayoutParams(Math.round(density * 24.0f), Math.round(density * 24.0f), Gravity.TOP | Gravity.END));
                // Height 0 with weight 1 lets the card take whatever height the name and the add
                // button leave.
                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
                cardParams.setMargins(Math.round(density * 24.0f), Math.round(density * 8.0f), Math.round(density * 24.0f), 0);
                page.addView(card, cardParams);
                TextView name = new TextView(context);
                name.setGravity(Gravity.CENTER);
                name.setTextColor(0xFF8E8E93);
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                page.addView(name, new LinearLayout.LayoutParams(-1, -2));
                TextView add = new TextView(context);
                add.setText(R.string.widget_picker_add);
                add.setTextColor(0xFFFFFFFF);
                add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                add.setTypeface(Typeface.create("sans-serif-medium", 0));
                add.setGravity(Gravity.CENTER);
                add.setPadding(Math.round(density * 28.0f), 0, Math.round(density * 28.0f), 0);
                GradientDrawable addBg = new GradientDrawable();
                addBg.setColor(-16745729);
                addBg.setCornerRadius(density * 20.0f);
                add.setBackground(addBg);
                LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(-2, Math.round(density * 40.0f));
                addParams.topMargin = Math.round(density * 10.0f);
                page.addView(add, addParams);
                // Each preview page fills the list in both directions, so one page shows at a
                // time.
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new WidgetPickerPageHolder(page);
            }
        }
        // Default branch: a search result cell with a 56dp icon over a one-line white label.
        SearchDialog search = (SearchDialog) owner;
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = search.dp(6);
        cell.setPadding(0, pad, 0, pad);
        ImageView icon = new ImageView(parent.getContext());
        cell.addView(icon, new LinearLayout.LayoutParams(search.dp(56), search.dp(56)));
        TextView label = new TextView(parent.getContext());
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        label.setSingleLine(true);
        label.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = search.dp(6);
        cell.addView(label, labelParams);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (kind) {
            case 0: {
                TrailRenderer group = (TrailRenderer) owner;
                AppDetail app = (AppDetail) ((ArrayList) group.dotPaint).get(position);
                LinearLayout row = (LinearLayout) holder.itemView;
                ImageView icon = (ImageView) row.getChildAt(0);
                ((TextView) row.getChildAt(1)).setText(app.label);
                ((CheckBox) row.getChildAt(2)).setChecked(group.indexOfMatch(app) >= 0);
                loadIcon(icon, "group|", app, ((Context) group.strokePaint).getPackageManager());
                // The position is read at tap time, not captured, because rows can move after
                // binding; toggle rejects -1 (no position).
                row.setOnClickListener(view -> toggle(holder.getBindingAdapterPosition()));
                return;
            }
            case 2: {
                WidgetDetailPage host = (WidgetDetailPage) owner;
                WidgetPageItem page = (WidgetPageItem) host.items.get(position);
                WidgetPickerPageHolder pageHolder = (WidgetPickerPageHolder) holder;
                TextView name = (TextView) ((LinearLayout) holder.itemView).getChildAt(1);
                View add = ((LinearLayout) holder.itemView).getChildAt(2);
                // A page with an item is a launcher widget; without one, the system widget is
                // looked up in widgetModels at task.index and then at page.index.
                if (page.item != null) {
                    host.adapter.loadWidgetPreview(pageHolder.previewImage, page.item, page.span);
                    String label = host.context.getString(page.item.labelRes);
                    // With a span, the size follows the label, e.g. label "Clock" and span {4, 2}
                    // give "Clock  4 × 2".
                    name.setText(page.span != null ? label + "  " + page.span[0] + " \u00d7 " + page.span[1] : label);
                    // The badge shows only when the widget is locked and
                    // PinType.LAUNCHER_WIDGETS.isAvailable returns true for the context.
                    pageHolder.proBadge.setVisibility(page.item.locked && PinType.LAUNCHER_WIDGETS.isAvailable(host.context, 0) ? View.VISIBLE : View.GONE);
                } else {
                    WidgetModel model = (WidgetModel) host.adapter.widgetModels.get(host.task.index);
                    WidgetItem widget = model.widgetItems.get(page.index);
                    Drawable preview = widget.info.loadPreviewImage(host.context, 0);
                    // A widget with no preview image shows its model's icon instead.
                    pageHolder.previewImage.setImageDrawable(preview != null ? preview : model.icon);
                    name.setText(widget.label);
                    pageHolder.proBadge.setVisibility(View.GONE);
                }
                add.setOnClickListener(view -> addPage(holder.getBindingAdapterPosition()));
                return;
            }
        }
        SearchDialog search = (SearchDialog) owner;
        AppDetail app = (AppDetail) search.matches.get(position);
        LinearLayout cell = (LinearLayout) holder.itemView;
        ImageView icon = (ImageView) cell.getChildAt(0);
        ((TextView) cell.getChildAt(1)).setText(app.label);
        loadIcon(icon, "search|", app, search.activity.getPackageManager());
        cell.setOnClickListener(view -> open(holder.getBindingAdapterPosition()));
    }

    private static void loadIcon(ImageView icon, String keyPrefix, AppDetail app, PackageManager pm) {
        // The key joins the prefix, package and activity name, e.g. "group|" + pkg + "|" +
        // activity, so the checklist and the search build different keys for the same app.
        ListImageLoader.load(icon, keyPrefix + app.pkg + "|" + app.activityInfoName, () -> {
            try {
                // A component that no longer exists yields null; the last argument is the step
                // that sets R.mipmap.ic_launcher on the icon.
                return pm.getActivityIcon(new ComponentName(app.pkg, app.activityInfoName));
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }, () -> icon.setImageResource(R.mipmap.ic_launcher));
    }

    /** Checklist: the app at position joins the group (up to eight apps) or leaves it. */
    public void toggle(int position) {
        TrailRenderer group = (TrailRenderer) owner;
        ArrayList apps = (ArrayList) group.dotPaint;
        // Guards against -1 from a row that left the adapter before the tap was handled.
        if (position < 0 || position >= apps.size()) return;
        AppDetail app = (AppDetail) apps.get(position);
        ArrayList entries = (ArrayList) group.glowPaint;
        int index = group.indexOfMatch(app);
        // With eight entries already, tapping an unchecked app returns here without updating the
        // count or the row.
        if (index >= 0) {
            entries.remove(index);
        } else if (entries.size() < 8) {
            entries.add(AppGroupEntry.of(app));
        } else {
            return;
        }
        group.updateCount();
        // Rebinding this one row refreshes its check box from indexOfMatch.
        notifyItemChanged(position);
    }

    /** Preview pages: adds the widget of the page at position (a launcher widget, or the app's system widget). */
    public void addPage(int position) {
        WidgetDetailPage host = (WidgetDetailPage) owner;
        if (position < 0 || position >= host.items.size()) return;
        WidgetPageItem page = (WidgetPageItem) host.items.get(position);
        // The picker is reached through the host's callback owner.
        WidgetPickerController picker = (WidgetPickerController) host.callback.owner;
        if (page.item != null) {
            picker.onWidgetSelected(page.item);
        } else {
            // Order: notify the activity, run the kind 22 completion step at once for this model
            // and widget index, then close the picker.
            picker.activity.onWidgetPicked();
            new CompletionTask(picker, host.task.index, page.index, (byte) 22).run();
            picker.dismissDialog();
        }
    }

    /** Opens the app at position in the results, then closes the search. */
    public void open(int position) {
        SearchDialog search = (SearchDialog) owner;
        if (position < 0 || position >= search.matches.size()) return;
        AppDetail app = (AppDetail) search.matches.get(position);
        // An explicit component with the main action and launcher category starts the app as a
        // home-screen tap would.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app.pkg, app.activityInfoName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            search.activity.startActivity(intent);
        } catch (RuntimeException e) {
            ToastHelper.makeText(search.activity, R.string.home_app_not_found, 0).show();
        }
        // The search closes whether or not the start worked.
        search.dismissAnimated();
    }

    /** The matches changed (the query was edited). */
    public void refreshItems() {
        // The matches can change in any way, so every row is rebound rather than tracking single
        // inserts or removals.
        notifyDataSetChanged();
    }
}
