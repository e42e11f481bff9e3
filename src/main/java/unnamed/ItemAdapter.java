/*
 * Serves six list kinds from one adapter, chosen by the kind byte that each constructor sets: app
 * picker rows (0), font rows (1), popup menu entries (2), app rows with nested shortcut lists (3),
 * sticker tiles (4), and wallpaper grid tiles (any other value, such as 5). The four Object fields
 * hold a different type for each kind, so every method switches on kind and casts them, and a
 * field set by one constructor must be read with the matching cast. onCreateViewHolder inflates a
 * layout for the kind and looks up its child views, and onBindViewHolder then fills them from
 * items. Font rows also have an apply flow: onFontClicked checks the reward lock, then either
 * applies a cached font file or downloads it on a new thread, and applyFont records the choice in
 * preferences and in store before refreshing the list.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.AppShortcutsObj;
import com.calroro.os14launcher.model.FontItem;
import com.calroro.os14launcher.model.StickerItem;
import com.calroro.os14launcher.model.WallpaperItem;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class ItemAdapter extends RecyclerAdapter {
    /**
     * Fixed at construction and read by every method to pick the layout, the binding and the field
     * casts. Values 0 to 4 have their own branches, and any other value takes the wallpaper
     * branch.
     */
    public final byte kind;
    /**
     * Holds the activity for kinds 0 to 3 and the sticker directory File for kind 4. The wallpaper
     * branch reads it as a PinType, and the kind 5 constructor does not set it, so that branch
     * checks it for null.
     */
    public Object host;
    /**
     * Holds the RequestManager for kinds 0 and 3, the popup name for kind 2, and the set of
     * sticker ids being downloaded for kind 4. For fonts it is read as a FontAppliedListener and
     * may be null.
     */
    public Object extra;
    /**
     * Holds a LayoutInflater for kinds 0 and 3, the applied font id String for kind 1, the title
     * String[] for kind 2, and a Context for stickers and wallpapers.
     */
    public Object store;
    /**
     * Holds the row list. For kind 2 it is instead the TypedArray of icons, indexed in parallel
     * with the titles in store.
     */
    public Object items;

    /**
     * Used for kinds 0 and 3. host is the activity, store a LayoutInflater, items the row list,
     * and extra the icon loader (Glide RequestManager) used when binding.
     */
    public ItemAdapter(BaseActivity baseActivity, ArrayList arrayList, HashMap map, HashMap map2, byte type) {
        this.kind = type;
        // Both branches assign the same four fields, so the type byte only decides which bind and
        // create branches later cast them.
        switch (type) {
            case 3:
                this.host = baseActivity;
                this.store = LayoutInflater.from(baseActivity);
                this.items = arrayList;
                this.extra = BarcodeUtils.getSecondaryInstance(baseActivity, map, map2);
                break;
            default:
                this.host = baseActivity;
                this.store = LayoutInflater.from(baseActivity);
                this.items = arrayList;
                this.extra = BarcodeUtils.getSecondaryInstance(baseActivity, map, map2);
                break;
        }
    }

    /**
     * Fills a recycled holder for position i. The holder must be the class that onCreateViewHolder
     * made for the same kind, or the cast at the top of the branch fails.
     */
    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        byte type = this.kind;
        Object obj = this.items;
        switch (type) {
            case 0:
                ChooseActionHolder chooseActionHolder = (ChooseActionHolder) baseViewHolder;
                List list = (List) obj;
                View view = chooseActionHolder.itemView;
                View divider = view.findViewById(R.id.v_divider);
                // The first row (i == 0) gets GONE (8) and every other row VISIBLE (0), so
                // dividers show only between rows. The null check lets layouts without v_divider
                // bind too.
                if (divider != null) {
                    divider.setVisibility(i != 0 ? 0 : 8);
                }
                AppDetail appDetail = (AppDetail) list.get(i);
                RequestManager imageLoader = (RequestManager) this.extra;
                // The icon key joins label, userId and package into the opaque part of an app-icon
                // URI. For example, label Mail, userId 0 and package a.mail give Mail0a.mail, so
                // the same app under another user gets a separate key.
                Uri iconUri = Uri.fromParts("app-icon", appDetail.label + appDetail.userId + appDetail.pkg, null);
                new ImageRequest(imageLoader, iconUri).loadInto(chooseActionHolder.iconView, null);
                chooseActionHolder.nameView.setText(((AppDetail) list.get(i)).label);
                view.setOnClickListener(new ViewActionListener2(this, appDetail, (byte) 0));
                break;
            case 1:
                ToolViewHolder toolViewHolder = (ToolViewHolder) baseViewHolder;
                TextView textView = toolViewHolder.titleView;
                Activity activity = (Activity) this.host;
                FontItem fontItem = (FontItem) ((List) obj).get(i);
                // A null entry skips the whole bind, so the recycled holder keeps the views of
                // whatever row it showed before.
                if (fontItem != null) {
                    if (fontItem.title != null) {
                        textView.setText(fontItem.title);
                    }
                    if (fontItem.downloadCount != null) {
                        TextView countView = toolViewHolder.subtitleView;
                        // A count that does not parse as a long is shown as 0, as in applyFont
                        // the parse failure is caught.
                        long downloads;
                        try {
                            downloads = Long.parseLong(fontItem.downloadCount);
                        } catch (NumberFormatException e) {
                            downloads = 0;
                        }
                        String count;
                        // Counts below 1000, negatives included, are shown as plain digits. Larger
                        // counts are scaled by powers of 1000: 1500 gives log ratio 1.06, exponent
                        // 1 and scaled 1.5, so 1.5K; 2000000 gives exponent 2 and scaled 2.0,
                        // formatted 2.0, and the regex removes the trailing .0, so 2M.
                        if (downloads < 1000) {
                            count = String.valueOf(downloads);
                        } else {
                            String[] suffixes = {"", "K", "M", "B", "T"};
                            int exponent = (int) (Math.log(downloads) / Math.log(1000.0d));
                            double scaled = downloads / Math.pow(1000.0d, exponent);
                            count = String.format("%.1f", scaled).replaceAll("\\.0$", "") + suffixes[exponent];
                        }
                        countView.setText(count);
                    }
                    // The pro badge shows only for a paid font whose reward has not been unlocked
                    // for this id.
                    if (!fontItem.isPaid || RewardUtils.isRewardUnlocked(activity, "Fonts", fontItem.id)) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pro_mini, 0, 0, 0);
                    }
                    Drawable drawable = activity.getDrawable(R.drawable.ic_image_load_failed);
                    // The thumbnail URL is preferred and previewImage is the fallback. The failure
                    // drawable replaces the image if loading fails.
                    Glide.with(activity).load(fontItem.thumbnailUrl != null ? fontItem.thumbnailUrl : fontItem.previewImage).error(drawable).into(toolViewHolder.iconView);
                    // store holds the applied id and may be null when none was saved, in which
                    // case equals is false and every row offers Apply. fontItem.id must be
                    // non-null here.
                    if (fontItem.id.equals((String) this.store)) {
                        toolViewHolder.actionButton.setText(activity.getString(R.string.applied));
                        toolViewHolder.actionButton.setEnabled(false);
                        toolViewHolder.actionButton.setAlpha(0.5f);
                    } else {
                        toolViewHolder.actionButton.setText(activity.getString(R.string.apply));
                        toolViewHolder.actionButton.setEnabled(true);
                        toolViewHolder.actionButton.setAlpha(1.0f);
                    }
                    toolViewHolder.actionButton.setOnClickListener(new ActionClickListener6(this, fontItem, i, (byte) 4));
                }
                break;
            case 2:
                PopupItemHolder popupItemHolder = (PopupItemHolder) baseViewHolder;
                TextView titleView = popupItemHolder.titleView;
                // Binding indexes titles by position, and getItemCount returns titles.length, so i
                // stays within range.
                String[] titles = (String[]) this.store;
                titleView.setText(titles[i]);
                popupItemHolder.titleView.setText(titles[i]);
                String popupName = (String) this.extra;
                // Only these three popups take an icon, read from the TypedArray at the same index
                // as the title. Other names show text alone.
                switch (popupName) {
                    case "change_app_taskbar_popup":
                    case "more_popup":
                    case "file_operations_popup":
                        popupItemHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(((TypedArray) obj).getDrawable(i), (Drawable) null, (Drawable) null, (Drawable) null);
                        // Converts a 5 dp gap between icon and text to pixels for the current
                        // display.
                        popupItemHolder.titleView.setCompoundDrawablePadding((int) LauncherUtils3.dpToPx(5.0f, (Activity) this.host));
                        break;
                }
                popupItemHolder.itemView.setOnClickListener(new EmptyClickListener());
                break;
            case 3:
                ShortcutItemHolder shortcutItemHolder = (ShortcutItemHolder) baseViewHolder;
                View rowView = shortcutItemHolder.itemView;
                ArrayList arrayList = (ArrayList) obj;
                View rowDivider = rowView.findViewById(R.id.v_divider);
                if (rowDivider != null) {
                    rowDivider.setVisibility(i != 0 ? 0 : 8);
                }
                // Each row takes its app from the AppShortcutsObj, and its shortcut list feeds the
                // nested RecyclerView.
                AppDetail shortcutApp = ((AppShortcutsObj) arrayList.get(i)).appDetail;
                RequestManager shortcutLoader = (RequestManager) this.extra;
                Uri shortcutIconUri = Uri.fromParts("app-icon", shortcutApp.label + shortcutApp.userId + shortcutApp.pkg, null);
                new ImageRequest(shortcutLoader, shortcutIconUri).loadInto(shortcutItemHolder.iconView, null);
                shortcutItemHolder.nameView.setText(((AppShortcutsObj) arrayList.get(i)).appDetail.label);
                // A new nested adapter is set on every bind, so a recycled row never keeps the
                // previous app's shortcuts.
                shortcutItemHolder.shortcutList.setAdapter(new GestureShortcutAdapter((Activity) this.host, ((AppShortcutsObj) arrayList.get(i)).shortcutInfoList));
                break;
            case 4:
                StickerHolder stickerHolder = (StickerHolder) baseViewHolder;
                StickerItem stickerItem = (StickerItem) ((List) obj).get(i);
                Context stickerContext = (Context) this.store;
                RequestBuilder<Drawable> stickerRequest = Glide.with(stickerContext).load(stickerItem.url);
                ImageView imageView = stickerHolder.stickerView;
                View progressView = stickerHolder.progressView;
                ImageView downloadButton = stickerHolder.downloadButton;
                stickerRequest.into(imageView);
                // extra holds the ids currently downloading. A sticker counts as downloaded when
                // <stickerId>.png exists in the sticker directory held in host.
                boolean downloading = ((HashSet) this.extra).contains(stickerItem.stickerId);
                String stickerId = stickerItem.stickerId;
                boolean downloaded = new File((File) this.host, stickerId + ".png").exists();
                // There are three states. While downloading, only the progress view shows;
                // otherwise the button shows a green tick if the file exists, or a blue download
                // icon if it does not.
                if (downloading) {
                    downloadButton.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                } else {
                    progressView.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    if (downloaded) {
                        downloadButton.setImageResource(R.drawable.tick);
                        downloadButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4CAF50")));
                    } else {
                        downloadButton.setImageResource(R.drawable.ic_download);
                        downloadButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#0084FF")));
                    }
                }
                // Both listeners get the two flags as values captured now, so they reflect the
                // state of this bind only. A row must be rebound to give them a new state.
                downloadButton.setOnClickListener(new StickerClickListener(this, downloaded, downloading, stickerItem, stickerHolder, (byte) 0));
                stickerHolder.itemView.setOnClickListener(new StickerClickListener(this, downloaded, downloading, stickerItem, stickerHolder, (byte) 1));
                break;
            default:
                WallpaperGridHolder wallpaperGridHolder = (WallpaperGridHolder) baseViewHolder;
                Context context = (Context) this.store;
                WallpaperItem wallpaperItem = (WallpaperItem) ((List) obj).get(i);
                TextView textView4 = wallpaperGridHolder.nameView;
                textView4.setText(wallpaperItem.title);
                // For a paid item, the badge shows only while the reward is locked. For a free
                // item, it shows only when host is a non-null PinType whose isLocked(context, 0)
                // returns true.
                if (!wallpaperItem.isPaid || RewardUtils.isRewardUnlocked(context, "Wallpapers", wallpaperItem.id)) {
                    if (wallpaperItem.isPaid) {
                        textView4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (((PinType) this.host) == null || !((PinType) this.host).isLocked(context, 0)) {
                        textView4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        textView4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pro_mini, 0, 0, 0);
                    }
                } else {
                    textView4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pro_mini, 0, 0, 0);
                }
                Drawable drawable2 = context.getDrawable(R.drawable.ic_image_load_failed);
                // The thumbnail is center-cropped into the grid cell, with the failure drawable
                // used on error.
                Glide.with(context).load(wallpaperItem.thumbnailUrl).error(drawable2).centerCrop().into(wallpaperGridHolder.imageView);
                wallpaperGridHolder.itemView.setOnClickListener(new ClickActionDispatcher(this, wallpaperItem, i));
                break;
        }
    }

    /**
     * Kind 2 returns 0 when the popup name matched no titles. Every other kind needs a non-null
     * items list.
     */
    @Override
    public final int getItemCount() {
        byte type = this.kind;
        Object obj = this.items;
        switch (type) {
            case 0:
                return ((List) obj).size();
            case 1:
                return ((List) obj).size();
            case 2:
                String[] strArr = (String[]) this.store;
                if (strArr != null) {
                    return strArr.length;
                }
                return 0;
            case 3:
                return ((ArrayList) obj).size();
            case 4:
                return ((List) obj).size();
            default:
                return ((List) obj).size();
        }
    }

    /**
     * The viewType argument i is ignored, because the layout depends only on kind. Every inflate
     * passes false for attachToRoot, since RecyclerView attaches the item view itself.
     */
    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.kind) {
            case 0:
                ChooseActionHolder chooseActionHolder = new ChooseActionHolder(((LayoutInflater) this.store).inflate(R.layout.choose_action_recycler_view_item, viewGroup, false));
                chooseActionHolder.nameView = (TextView) chooseActionHolder.itemView.findViewById(R.id.tv_app_name);
                chooseActionHolder.iconView = (ImageView) chooseActionHolder.itemView.findViewById(R.id.iv_icon);
                return chooseActionHolder;
            case 1:
                ToolViewHolder toolViewHolder = new ToolViewHolder(LayoutInflater.from((Activity) this.host).inflate(R.layout.item_font, viewGroup, false));
                toolViewHolder.iconView = (ImageView) toolViewHolder.itemView.findViewById(R.id.iv_font_preview);
                toolViewHolder.actionButton = (Button) toolViewHolder.itemView.findViewById(R.id.btn_apply_font);
                toolViewHolder.titleView = (TextView) toolViewHolder.itemView.findViewById(R.id.tv_font_name);
                toolViewHolder.subtitleView = (TextView) toolViewHolder.itemView.findViewById(R.id.tv_font_downloads);
                return toolViewHolder;
            case 2:
                // Popup rows inflate with the activity's own inflater, and their child lookup
                // happens inside PopupItemHolder rather than here.
                return new PopupItemHolder(((Activity) this.host).getLayoutInflater().inflate(R.layout.more_popup_item, viewGroup, false));
            case 3:
                ShortcutItemHolder shortcutItemHolder = new ShortcutItemHolder(((LayoutInflater) this.store).inflate(R.layout.shortcut_recycler_view_item, viewGroup, false));
                shortcutItemHolder.nameView = (TextView) shortcutItemHolder.itemView.findViewById(R.id.tv_app_name);
                shortcutItemHolder.iconView = (ImageView) shortcutItemHolder.itemView.findViewById(R.id.iv_icon);
                shortcutItemHolder.shortcutList = (RecyclerView) shortcutItemHolder.itemView.findViewById(R.id.rv_app_shortcut);
                return shortcutItemHolder;
            case 4:
                StickerHolder stickerHolder = new StickerHolder(LayoutInflater.from((Context) this.store).inflate(R.layout.item_sticker, viewGroup, false));
                stickerHolder.stickerView = (ImageView) stickerHolder.itemView.findViewById(R.id.iv_sticker);
                stickerHolder.downloadButton = (ImageView) stickerHolder.itemView.findViewById(R.id.btn_download_sticker);
                stickerHolder.progressView = (ProgressBar) stickerHolder.itemView.findViewById(R.id.pb_downloading);
                return stickerHolder;
            default:
                WallpaperGridHolder wallpaperGridHolder = new WallpaperGridHolder(LayoutInflater.from((Context) this.store).inflate(R.layout.item_wallpaper_grid, viewGroup, false));
                wallpaperGridHolder.imageView = (ImageView) wallpaperGridHolder.itemView.findViewById(R.id.iv_wallpaper);
                wallpaperGridHolder.nameView = (TextView) wallpaperGridHolder.itemView.findViewById(R.id.tv_wallpaper_name);
                return wallpaperGridHolder;
        }
    }

    /**
     * The sticker constructor sets kind 4 and keeps stickers in a stickers folder under the app's
     * external files directory. It creates that folder on first use, so the existence checks in
     * binding have a directory to look in.
     */
    public ItemAdapter(Context context, ArrayList arrayList) {
        this.kind = (byte) 4;
        // Starts as an empty set, so every sticker first binds as not downloading.
        this.extra = new HashSet();
        this.store = context;
        this.items = arrayList;
        File file = new File(context.getExternalFilesDir(null), "stickers");
        this.host = file;
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Runs the apply flow for a font row. A locked paid font starts WallpaperDownloadTask with a
     * DeferredUpdate for this item and position, then returns without applying anything.
     */
    public void onFontClicked(FontItem fontItem, int i) {
        if (RewardUtils.isRewardLocked((Activity) this.host, "Fonts", fontItem.isPaid, fontItem.id)) {
            new WallpaperDownloadTask((Activity) this.host, "Fonts", fontItem.id, fontItem.title, new DeferredUpdate(this, fontItem, i, (byte) 17)).start();
            return;
        }
        Activity activity = (Activity) this.host;
        // A null or empty URL shows a toast and stops, because there is nothing to download.
        if (fontItem.fontUrl == null || fontItem.fontUrl.isEmpty()) {
            ToastHelper.makeText(activity, R.string.font_url_missing, 0).show();
            return;
        }
        // Fonts are cached as fonts/<id>.ttf. A cached file is applied at once; otherwise a toast
        // shows and FileTaskRunnable gets the folder, the target file and the position on a new
        // thread, so the UI thread is not blocked.
        File file = new File(activity.getExternalFilesDir(null), "fonts");
        File file2 = new File(file, fontItem.id + ".ttf");
        if (file2.exists()) {
            applyFont(fontItem, file2, i);
        } else {
            ToastHelper.makeText(activity, R.string.downloading_font, 0).show();
            new Thread(new FileTaskRunnable(this, fontItem, file, file2, i, (byte) 8)).start();
        }
    }

    /**
     * Type 5 makes the wallpaper kind and stores the activity as a Context, leaving host unset.
     * Any other byte takes the font setup, which reads the saved font id from theme_prefs and gets
     * null if none was ever applied.
     */
    public ItemAdapter(BaseActivity baseActivity, List list, byte type) {
        this.kind = type;
        switch (type) {
            case 5:
                this.store = baseActivity;
                this.items = list;
                break;
            default:
                this.host = baseActivity;
                this.items = list;
                this.store = baseActivity.getSharedPreferences("theme_prefs", 0).getString("applied_font_id", null);
                break;
        }
    }

    /**
     * Saves the font id and path in theme_prefs and updates store, so the next bind marks this row
     * Applied. The later notifyDataSetChanged also rebinds the row that was applied before, which
     * turns its button back to Apply.
     */
    public void applyFont(FontItem fontItem, File file, int i) {
        Activity activity = (Activity) this.host;
        ToastHelper.makeText(activity, R.string.font_applied, 0).show();
        Analytics.logEvent("font_apply");
        activity.getSharedPreferences("theme_prefs", 0).edit().putString("applied_font_id", fontItem.id).putString("applied_font_path", file.getAbsolutePath()).apply();
        RewardUtils.resetRewardIfChanged(activity, "Fonts", fontItem.id);
        DownloadDir.saveAppliedItem(activity, "Fonts", fontItem);
        this.store = fontItem.id;
        try {
            // The count is only raised in memory. For example, 41 becomes 42; a null or
            // non-numeric count makes parseLong throw, and the catch leaves the count and the row
            // as they were.
            fontItem.downloadCount = String.valueOf(Long.parseLong(fontItem.downloadCount) + 1);
            notifyItemChanged(i);
        } catch (NumberFormatException e) {
            // download count is not a number; leave it unchanged
        }
        new Thread(new DispatchRunnable5(fontItem, (byte) 7)).start();
        // The font constructor never sets extra, so the null check keeps applyFont from failing
        // when no listener was attached.
        FontAppliedListener fontAppliedListener = (FontAppliedListener) this.extra;
        if (fontAppliedListener != null) {
            fontAppliedListener.onFontApplied(fontItem);
        }
        notifyDataSetChanged();
    }

    /**
     * Popup menu list (kind 2). popupName names the popup and picks the title array (store) and the
     * matching icon array (items). An unknown name leaves both null, so the list is empty.
     */
    public ItemAdapter(Activity activity, FileExplorerFragment fileExplorerFragment, String popupName, EditText editText, boolean allSelected) {
        this.kind = (byte) 2;
        this.host = activity;
        this.extra = popupName;
        // File operations always use the same pair of title and icon arrays.
        if (popupName.equals("file_operations_popup")) {
            this.store = activity.getResources().getStringArray(R.array.file_operation_popup_options);
            this.items = activity.getResources().obtainTypedArray(R.array.file_operation_popup_img_options);
            return;
        }
        if (popupName.equals("more_popup")) {
            // A missing field, or one whose text equals the home label, gets the short option set,
            // which has no select toggle to rewrite.
            if (editText == null || editText.getText().toString().equals(activity.getString(R.string.home))) {
                this.store = activity.getResources().getStringArray(R.array.more_popup_hidden_options);
                this.items = activity.getResources().obtainTypedArray(R.array.more_popup_hidden_img_options);
                return;
            }
            // On SDK levels above 29, the full set is used only when usbDir is set and rootDir is
            // null or the very same File object as usbDir (== compares references, not paths).
            // Every other case there uses the q arrays.
            if (Build.VERSION.SDK_INT > 29) {
                if (fileExplorerFragment.usbDir != null) {
                    File file = fileExplorerFragment.rootDir;
                    if (file == null || file == fileExplorerFragment.usbDir) {
                        String[] options = activity.getResources().getStringArray(R.array.more_popup_all_options);
                        this.store = options;
                        this.items = activity.getResources().obtainTypedArray(R.array.more_popup_all_img_options);
                        // Index 6 of every full option array is the select toggle, so these arrays
                        // need at least seven entries. allSelected says whether everything is selected, and
                        // the toggle then offers to unselect.
                        if (allSelected) {
                            options[6] = activity.getString(R.string.unselect_all);
                            return;
                        } else {
                            options[6] = activity.getString(R.string.select_all);
                            return;
                        }
                    }
                }
                String[] qOptions = activity.getResources().getStringArray(R.array.more_popup_all_q_options);
                this.store = qOptions;
                this.items = activity.getResources().obtainTypedArray(R.array.more_popup_all_q_img_options);
                if (allSelected) {
                    qOptions[6] = activity.getString(R.string.unselect_all);
                    return;
                } else {
                    qOptions[6] = activity.getString(R.string.select_all);
                    return;
                }
            }
            // On SDK levels 29 and below, the full option set is always used, with the same toggle
            // rewrite at index 6.
            String[] allOptions = activity.getResources().getStringArray(R.array.more_popup_all_options);
            this.store = allOptions;
            this.items = activity.getResources().obtainTypedArray(R.array.more_popup_all_img_options);
            if (allSelected) {
                allOptions[6] = activity.getString(R.string.unselect_all);
            } else {
                allOptions[6] = activity.getString(R.string.select_all);
            }
        }
    }

    /**
     * Replaces the first wallpaper whose id matches and rebinds only that row. It does nothing for
     * a null item, a null id or no match, and every listed item must have a non-null id.
     */
    public void updateWallpaper(WallpaperItem wallpaperItem) {
        List list = (List) this.items;
        if (wallpaperItem == null || wallpaperItem.id == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (((WallpaperItem) list.get(i)).id.equals(wallpaperItem.id)) {
                list.set(i, wallpaperItem);
                notifyItemChanged(i);
                return;
            }
        }
    }
}
