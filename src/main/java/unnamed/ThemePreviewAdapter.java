/*
 * Builds each page's views in code when a holder is created and fills them on bind. Glide loads
 * the wallpaper, and the page's slice of the shared icons list is decoded from disk into a grid
 * that is rebuilt each time. setIconsDir replaces that list and refreshes every page, so the page
 * count and each page's slice both follow the list's current size.
 */
package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calroro.os14launcher.model.ThemeItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The preview pages of a theme on its detail screen: the theme's wallpaper with its icons, 16 to a
 * page (4 columns). The icons arrive once the pack's preview zip is unpacked (setIconsDir); until
 * then one page shows the wallpaper alone.
 */
public final class ThemePreviewAdapter extends RecyclerView.Adapter<ThemePreviewAdapter.Holder> {

    /**
     * The page count and every page's slice of icons derive from this; with the grid's 4 columns a
     * full page is four rows.
     */
    public static final int ICONS_PER_PAGE = 16;

    public final Activity activity;
    public final ThemeItem themeItem;
    /**
     * Shared by all pages and read on every bind; setIconsDir clears it first, so a second
     * directory replaces the icons rather than adding to them.
     */
    public final ArrayList<File> icons = new ArrayList<>();

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView wallpaper;
        public final GridLayout grid;

        public Holder(FrameLayout page, ImageView wallpaper, GridLayout grid) {
            super(page);
            this.wallpaper = wallpaper;
            this.grid = grid;
        }
    }

    public ThemePreviewAdapter(Activity activity, ThemeItem themeItem) {
        this.activity = activity;
        this.themeItem = themeItem;
    }

    /** Shows the image files of dir, in name order. */
    public void setIconsDir(File dir) {
        icons.clear();
        // listFiles returns null when dir is not a readable directory; the list then stays empty
        // and a single page is shown.
        File[] files = dir.listFiles();
        if (files != null) {
            // Files sort by path, so within one directory the icons follow file-name order;
            // subdirectories are skipped below.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    icons.add(file);
                }
            }
        }
        // A full refresh, since both the page count and every page's slice may have changed.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView wallpaper = new ImageView(parent.getContext());
        wallpaper.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(wallpaper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        GridLayout grid = new GridLayout(parent.getContext());
        grid.setColumnCount(4);
        // The grid wraps its icons and sits centred over the full-page wallpaper.
        page.addView(grid, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new Holder(page, wallpaper, grid);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (themeItem.wallpaperUrl != null) {
            Glide.with(holder.wallpaper).load(themeItem.wallpaperUrl).centerCrop().into(holder.wallpaper);
        }
        // A recycled page still holds its previous icons until they are cleared here.
        holder.grid.removeAllViews();
        // 48dp in pixels, with a quarter of that as each margin; at density 2.0 that gives 96px
        // icons with 24px margins.
        int size = Math.round(48 * activity.getResources().getDisplayMetrics().density);
        int margin = size / 4;
        // Page 1 with 20 icons covers indices 16 up to min(20, 32) = 20, so the last page may hold
        // fewer than 16 icons.
        int end = Math.min(icons.size(), (position + 1) * ICONS_PER_PAGE);
        for (int i = position * ICONS_PER_PAGE; i < end; i++) {
            ImageView icon = new ImageView(activity);
            // decodeFile returns null for a file it cannot decode, which leaves that cell empty.
            icon.setImageBitmap(BitmapFactory.decodeFile(icons.get(i).getAbsolutePath()));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            holder.grid.addView(icon, params);
        }
    }

    @Override
    public int getItemCount() {
        // Ceiling division with a floor of one page: 0 icons give 1 page, 16 give 1, and 17 give
        // 2.
        return Math.max(1, (icons.size() + ICONS_PER_PAGE - 1) / ICONS_PER_PAGE);
    }
}
