/*
 * Backs a widget picker list with three row kinds: launcher widget cards, a thin spacer, and app
 * rows. App rows stand for built-in groups or installed widget models. rebuildItems turns the
 * source lists, the filter text and the two show flags into items and notifies the view;
 * getItemViewType and onBindViewHolder then read items by position. Widget cards load previews
 * through loadWidgetPreview, which picks a rendering path by widget id. App rows take icons from
 * getAppIcon, which caches drawables by group id.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.WidgetModel;
import com.system.launcher.ios14.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class WidgetPickerAdapter extends RecyclerAdapter {

    /**
     * Row type codes stored in ListItem.type and passed to onCreateViewHolder; any code other than
     * widget or app builds a spacer.
     */
    private static final int VIEW_APP = 2;
    private static final int VIEW_SPACER = 0;
    private static final int VIEW_WIDGET = 1;

    public final MainActivity activity;
    public final List appGroups;
    public final int cellHeight;
    /**
     * matchesFilter compares this against lowercased text, so it must itself be lowercase; call
     * rebuildItems after changing it or either show flag.
     */
    public String filterText = "";
    public final ArrayList items = new ArrayList();
    public final ArrayList launcherWidgets;
    /**
     * Maps group id to drawable; filled lazily by getAppIcon and not cleared by this class.
     */
    public final SparseArray iconCache = new SparseArray();
    public boolean showApps = true;
    public boolean showWidgets = false;
    public final WidgetPickerController touchHelper;
    /**
     * App rows from the widget branch refer to entries here by index, so the order must stay the
     * same between rebuildItems and binding.
     */
    public final ArrayList widgetModels;

    public WidgetPickerAdapter(MainActivity activity, WidgetPickerController touchHelper,
                        ArrayList launcherWidgets, List appGroups,
                        ArrayList widgetModels, int cellHeight) {
        this.activity = activity;
        this.touchHelper = touchHelper;
        this.launcherWidgets = launcherWidgets;
        this.appGroups = appGroups;
        this.widgetModels = widgetModels;
        this.cellHeight = cellHeight;
        // Runs last because it reads the source lists assigned above.
        rebuildItems();
    }

    /**
     * True for widget id -21, or when the first value of the preview span, else of the widget
     * span, exceeds 2. E.g. a span starting with 4 gives true, one starting with 2 gives false.
     * Chooses the medium or small label in onBindViewHolder.
     */
    public static boolean isPreviewAvailable(int widgetId) {
        if (widgetId == -21) {
            return true;
        }
        int[] previewSpan = WidgetPreviews.getPreviewSpan(widgetId);
        if (previewSpan != null && previewSpan[0] > 2) {
            return true;
        }
        int[] widgetSpan = LauncherUtils2.getWidgetSpan(widgetId);
        return widgetSpan != null && widgetSpan[0] > 2;
    }

    @Override
    public final int getItemCount() {
        // A list holding only the spacer shows nothing.
        if (items.size() == 1 && ((ListItem) items.get(0)).type == VIEW_SPACER) {
            // This happens, for example, with no launcher widgets, no groups and no widget-model
            // rows, since rebuildItems then adds only the spacer.
            return 0;
        }
        return items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return ((ListItem) items.get(i)).type;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        ListItem listItem = (ListItem) items.get(i);
        // Widget card: the title comes from the group whose id equals the widget's groupId when
        // one exists, else from the widget's own label.
        if (listItem.type == VIEW_WIDGET) {
            WidgetPickerViewHolder widgetPickerViewHolder = (WidgetPickerViewHolder) baseViewHolder;
            WidgetItemRef widget = listItem.widget;
            BitmapSpec ownerGroup = null;
            for (BitmapSpec group : (List<BitmapSpec>) appGroups) {
                if (group.id == widget.groupId) {
                    ownerGroup = group;
                    break;
                }
            }
            TextView textView = widgetPickerViewHolder.name;
            ImageView imageView = widgetPickerViewHolder.preview;
            View view = widgetPickerViewHolder.card;
            textView.setText(ownerGroup != null ? ownerGroup.titleRes : widget.labelRes);
            // Found by the same groupId match as ownerGroup, so both refer to the same group or
            // both are null.
            BitmapSpec labelGroup = null;
            for (BitmapSpec group : (List<BitmapSpec>) appGroups) {
                if (group.id == widget.groupId) {
                    labelGroup = group;
                    break;
                }
            }
            int labelRes = widget.labelRes;
            int widgetId = widget.widgetId;
            String string = activity.getString(labelRes);
            // A widget named like its group is labelled by its size instead.
            widgetPickerViewHolder.kind.setText(
                    (labelGroup == null || !string.equals(activity.getString(labelGroup.titleRes)))
                            ? string
                            : activity.getString(isPreviewAvailable(widgetId)
                            ? R.string.widget_picker_medium
                            : R.string.widget_picker_small));
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Sets layout params only when the height differs, so an already sized card is not
            // asked to lay out again on every bind.
            if (layoutParams.height != cellHeight) {
                layoutParams.height = cellHeight;
                view.setLayoutParams(layoutParams);
            }
            // No span is passed here, so a preview-info widget gets a cache key without a span
            // suffix.
            loadWidgetPreview(imageView, widget, null);
            // The badge shows only for locked widgets while
            // PinType.LAUNCHER_WIDGETS.isAvailable(activity, 0) holds; GONE removes its space.
            widgetPickerViewHolder.proBadge.setVisibility(
                    widget.locked && PinType.LAUNCHER_WIDGETS.isAvailable(activity, 0)
                            ? View.VISIBLE
                            : View.GONE);
            view.setOnClickListener(new ClickDispatcher3(this, ownerGroup, widget, (byte) 19));
            // Widget -21 gets no touch listener and only responds to clicks; other cards also get
            // long-press handling through touchHelper.
            view.setOnTouchListener(
                    widgetId == -21 ? null
                            : new LongPressTouchListener(touchHelper,
                            new BandCountListener(this, widget, imageView, (byte) 20)));
            return;
        }
        // App row: a non-null group is shown with its cached icon and title; a null group means
        // the row's index points into widgetModels.
        if (listItem.type == VIEW_APP) {
            AppViewHolder appViewHolder = (AppViewHolder) baseViewHolder;
            TextView textView2 = appViewHolder.nameView;
            ImageView imageView2 = appViewHolder.iconView;
            AppLoadTask alertBuilder = listItem.app;
            BitmapSpec group = (BitmapSpec) alertBuilder.group;
            if (group != null) {
                imageView2.setImageDrawable(getAppIcon(group.id));
                textView2.setText(((BitmapSpec) alertBuilder.group).titleRes);
            } else {
                WidgetModel model = (WidgetModel) widgetModels.get(alertBuilder.index);
                imageView2.setImageDrawable(model.icon);
                textView2.setText(model.appName);
            }
            // The last row hides its divider but keeps its space, since INVISIBLE views still take
            // part in layout.
            appViewHolder.divider.setVisibility(i == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            appViewHolder.rootView.setOnClickListener(new ClickActionDispatcher(this, alertBuilder, (byte) 12));
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (i == VIEW_WIDGET) {
            return new WidgetPickerViewHolder(from.inflate(R.layout.item_widget_picker_launcher, viewGroup, false));
        }
        // Any other view type becomes the spacer: a full-width view 8 dp tall, e.g. 22 px at
        // density 2.75 after rounding.
        if (i != VIEW_APP) {
            View view = new View(viewGroup.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, Math.round(
                    viewGroup.getResources().getDisplayMetrics().density * 8.0f)));
            return new SpacerViewHolder(view);
        }
        return new AppViewHolder(from.inflate(R.layout.item_widget_picker_app, viewGroup, false));
    }

    @Override
    public final void onViewRecycled(BaseViewHolder baseViewHolder) {
        // Only widget cards carry a preview whose pending key loadWidgetPreview sets; it is reset
        // to null when the holder is recycled.
        if (baseViewHolder instanceof WidgetPickerViewHolder) {
            ListImageLoader.setPendingKey(((WidgetPickerViewHolder) baseViewHolder).preview, null);
        }
    }

    /**
     * Tries the rendering paths in a fixed order and the first that applies wins: widget span,
     * preview info, fixed preview index, clock drawable, the two analog clock ids, then the
     * generic loader. Each path sets the view's pending key before clearing or setting the
     * drawable.
     */
    public final void loadWidgetPreview(ImageView imageView, WidgetItemRef widget, int[] span) {
        int widgetId = widget.widgetId;
        int[] widgetSpan = LauncherUtils2.getWidgetSpan(widgetId);
        // Built-in widgets rendered from a fixed preview index.
        int i = -1;
        if (widgetId == -21) {
            i = 2;
        } else if (widgetId == 10004) {
            i = 0;
        } else if (widgetId == 100023) {
            i = 1;
        }
        // Span-based previews render on the background executor with the app typeface, keyed by
        // launcher-widget| plus the id.
        if (widgetSpan != null) {
            String label1 = StringFormatter.concat("launcher-widget|", widgetId);
            Typeface appTypeface = activity.getAppTypeface();
            ListImageLoader.setPendingKey(imageView, label1);
            imageView.setImageDrawable(null);
            ViewTask task = new ViewTask(this, widgetSpan, appTypeface, imageView, label1, (byte) 15);
            ListImageLoader.backgroundExecutor.execute(task);
            return;
        }
        if (WidgetPreviews.findPreviewInfo(widgetId) != null) {
            int previewId = widget.widgetId;
            // The suffix joins both span values with no separator; e.g. id 100025 with span {4,2}
            // gives launcher-widget|100025|42.
            String str = "launcher-widget|" + previewId
                    + (span != null ? "|" + span[0] + "" + span[1] : "");
            ListImageLoader.setPendingKey(imageView, str);
            imageView.setImageDrawable(null);
            // Only preview id 100025 renders on the background executor; every other preview task
            // is posted to the main handler.
            if (previewId == 100025) {
                PreviewTask task = new PreviewTask(this, previewId, span, imageView, str);
                ListImageLoader.backgroundExecutor.execute(task);
                return;
            } else {
                PreviewTask task = new PreviewTask(this, imageView, str, previewId, span);
                ListImageLoader.mainHandler.post(task);
                return;
            }
        }
        // Reached only when there is no span and no preview info, so -21, 10004 and 100023 use
        // indexes 2, 0 and 1 only in that case.
        if (i >= 0) {
            String str = "launcher-widget|" + widgetId;
            ListImageLoader.setPendingKey(imageView, str);
            imageView.setImageDrawable(null);
            TaskDispatcher task = new TaskDispatcher(this, imageView, str, i, (byte) 27);
            ListImageLoader.mainHandler.post(task);
            return;
        }
        // Clock drawables are built right away, so the pending key is cleared rather than set.
        if (widget.iconRes == R.drawable.clock_widget) {
            ListImageLoader.setPendingKey(imageView, null);
            imageView.setImageDrawable(new ClockDrawable(activity));
            return;
        }
        if (widgetId == 10008 || widgetId == 10013) {
            ListImageLoader.setPendingKey(imageView, null);
            imageView.setImageDrawable(AnalogClockPreview.create(activity, widgetId));
            return;
        }
        // Fallback: the loader gets the id key and a ViewCallbacks bound to this widget.
        ListImageLoader.load(imageView, StringFormatter.concat("launcher-widget|", widgetId),
                new ViewCallbacks(this, widget, (byte) 21), null);
    }

    public final Drawable getAppIcon(int id) {
        // Returns the cached drawable when present; otherwise it builds one from the id, stores it
        // and returns it. Ids outside 0 to 11 give null, which is stored as well.
        Drawable drawable = (Drawable) iconCache.get(id);
        if (drawable == null) {
            Drawable drawable1 = null;
            switch (id) {
                case 0:
                    drawable1 = activity.getDrawable(R.drawable.icon_clock);
                    break;
                case 1:
                    drawable1 = activity.getDrawable(R.drawable.icon_weather);
                    break;
                case 2:
                    // Calendar icon drawn with the current date.
                    int i = Math.round(activity.getResources().getDisplayMetrics().density * 54.0f);
                    Bitmap bitmap = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    IconFactory.drawBackground(canvas, i, -1, true);
                    Date date = new Date();
                    Paint paint = new Paint(1);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setColor(-50384);
                    paint.setTypeface(Typeface.create("sans-serif-medium", 0));
                    paint.setTextSize((float) i * 0.2f);
                    // Weekday abbreviation, upper-cased in the default locale and centred
                    // horizontally; the day of month follows in a larger, lighter face.
                    canvas.drawText(new SimpleDateFormat("EEE", Locale.getDefault())
                            .format(date).toUpperCase(Locale.getDefault()),
                            (float) i / 2.0f, (float) i * 0.29f, paint);
                    paint.setColor(-14935010);
                    paint.setTypeface(Typeface.create("sans-serif-light", 0));
                    paint.setTextSize((float) i * 0.54f);
                    canvas.drawText(new SimpleDateFormat("d", Locale.getDefault())
                            .format(date), (float) i / 2.0f, (float) i * 0.82f, paint);
                    drawable1 = new BitmapDrawable(activity.getResources(), bitmap);
                    break;
                case 3:
                    drawable1 = activity.getDrawable(R.drawable.widgets_desktop_icon);
                    break;
                case 4:
                    drawable1 = activity.getDrawable(R.drawable.apps_grid);
                    break;
                case 5:
                    drawable1 = IconFactory.createTintedIcon(activity, -13318311,
                            R.drawable.ic_phone_charging_white, 0.58f, false);
                    break;
                case 6:
                    drawable1 = IconFactory.createTintedIcon(activity, -7434605,
                            R.drawable.ic_storage_white, 0.7f, false);
                    break;
                case 7:
                    drawable1 = IconFactory.createTintedIcon(activity, -5287202,
                            R.drawable.ic_memory_white, 0.7f, false);
                    break;
                case 8:
                    drawable1 = activity.getDrawable(R.drawable.icon_music);
                    break;
                case 9:
                    drawable1 = activity.getDrawable(R.drawable.notepad_icon);
                    break;
                case 10:
                    drawable1 = IconFactory.createTintedIcon(activity, -1,
                            R.drawable.google_icon, 0.56f, true);
                    break;
                case 11:
                    drawable1 = IconFactory.createTintedIcon(activity, -24822,
                            R.drawable.ic_glass_wallpapers, 0.6f, false);
                    break;
            }
            // Because the result is cached, the calendar icon keeps the date of its first request
            // for the life of this adapter.
            iconCache.put(id, drawable1);
            return drawable1;
        }
        return drawable;
    }

    /**
     * An empty filter matches everything, null included. Otherwise s is lowercased in the default
     * locale and must contain filterText, so null never matches; e.g. filter "clo" matches
     * "Clock".
     */
    public final boolean matchesFilter(String s) {
        return filterText.isEmpty()
                || (s != null && s.toLowerCase(Locale.getDefault()).contains(filterText));
    }

    /**
     * Rebuilds items from scratch on each call. With apps shown and no filter, all launcher
     * widgets come first, then one spacer, then each group whose title or any entry label matches.
     * When shown, widget models whose app name or any item label matches are appended, each row
     * keeping the model's index.
     */
    public final void rebuildItems() {
        items.clear();
        if (showApps) {
            if (filterText.isEmpty()) {
                for (WidgetItemRef element :
                        (List<WidgetItemRef>) launcherWidgets) {
                    items.add(new ListItem(VIEW_WIDGET, element, null));
                }
                // The spacer separates widget cards from app rows and is left out while filtering.
                items.add(new ListItem(VIEW_SPACER, null, null));
            }
            for (BitmapSpec group :
                    (List<BitmapSpec>) appGroups) {
                boolean matched = matchesFilter(activity.getString(group.titleRes));
                if (!matched) {
                    for (WidgetItemRef widget :
                            (List<WidgetItemRef>) group.entries) {
                        if (matchesFilter(activity.getString(widget.labelRes))) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (matched) {
                    items.add(new ListItem(VIEW_APP, null,
                            new AppLoadTask(group, -1, (byte) 14)));
                }
            }
        }
        if (showWidgets) {
            for (int i = 0; i < widgetModels.size(); i++) {
                WidgetModel model = (WidgetModel) widgetModels.get(i);
                boolean matched = matchesFilter(model.appName);
                if (!matched) {
                    for (int j = 0; j < model.widgetItems.size(); j++) {
                        if (matchesFilter(model.widgetItems.get(j).label)) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (matched) {
                    // Group is null, and onBindViewHolder uses the index i to find the model.
                    items.add(new ListItem(VIEW_APP, null,
                            new AppLoadTask(null, i, (byte) 14)));
                }
            }
        }
        // Tells the RecyclerView to rebind everything, since rows may have been added, removed or
        // reordered.
        notifyDataSetChanged();
    }
}
