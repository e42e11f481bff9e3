/*
 * A two-slot holder whose fields primary and secondary mean different things depending on which
 * constructor built the instance. One constructor builds a full-screen icon picker dialog, keeping
 * the Dialog in primary and its IconAdapter in secondary. Another pairs two lists of
 * NotificationState for index-based item and content comparison. Kind 17 stores a Context so get()
 * can derive and remember a Volley cache folder, while other kinds store a Context with a
 * two-decimal NumberFormat. Callers must only use the methods that match their constructor,
 * because each accessor casts the slots unchecked.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AbsSeekBar;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class MultiTypeHelper implements com.android.volley.toolbox.DiskBasedCache.FileSupplier {

    public static final int[] DRAWABLE_ATTRS = {android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};
    /**
     * Depending on the constructor, primary holds the Dialog, the old notification list, the
     * cached cache folder or a Context, and secondary holds the adapter, the new list, a Context
     * or the NumberFormat.
     */
    public Object primary;
    public Object secondary;

    /**
     * Takes secondary first and primary second, the reverse of the three-argument constructor, so
     * swapping arguments at a call site silently exchanges the slots.
     */
    public MultiTypeHelper(Object secondary, Object primary) {
        this.secondary = secondary;
        this.primary = primary;
    }

    public MultiTypeHelper(Object primary, Object secondary, boolean flag) {
        initPair(primary, secondary, flag);
    }

    /**
     * Any kind other than 17 takes the default branch, so the byte only acts as a two-way switch
     * here.
     */
    public MultiTypeHelper(Context context, byte kind) {
        switch (kind) {
            case 17:
                this.secondary = context;
                // primary starts null so that getCacheDir2 builds the folder on first use.
                primary = null;
                return;
            default:
                {
                    primary = context;
                    // The formatter always prints exactly two fraction digits, so 3 becomes "3.00"
                    // and 1.5 becomes "1.50"; grouping and decimal symbols follow the default
                    // locale.
                    NumberFormat numberInstance = NumberFormat.getNumberInstance();
                    this.secondary = numberInstance;
                    numberInstance.setMinimumFractionDigits(2);
                    numberInstance.setMaximumFractionDigits(2);
                    return;
                }
        }
    }

    public MultiTypeHelper(Object primary) {
        this.primary = primary;
    }

    /**
     * Builds the dialog but never shows it; the caller shows and dismisses it through primary. The
     * adapter's callback, the back button listener and the search watcher all receive this helper,
     * so they can reach the dialog and adapter through its slots.
     */
    public MultiTypeHelper(Activity activity, ArrayList list, IconPickListener listener) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        primary = dialog;
        LayoutInflater inflater = LayoutInflater.from(activity);
        Bitmap bitmap = null;
        View view = inflater.inflate(R.layout.dialog_icon_picker, null, false);
        dialog.setContentView(view);
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.icon_picker_grid);
        EditText search = (EditText) view.findViewById(R.id.icon_picker_search);
        View clearButton = view.findViewById(R.id.icon_picker_clear);
        TextView emptyView = (TextView) view.findViewById(R.id.icon_picker_empty);
        int isTablet;
        // Screens whose smallest width is at least 600dp count as tablets, which gives a
        // four-column grid and a narrower panel.
        if (activity.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            isTablet = 1;
        } else {
            isTablet = 0;
        }
        IconAdapter adapter = new IconAdapter(activity, list, new IconSelectedCallback(this, listener, (byte) 22));
        secondary = adapter;
        grid.setLayoutManager(new GridLayoutManager(activity, isTablet != 0 ? 4 : 3));
        grid.setAdapter(adapter);
        view.findViewById(R.id.icon_picker_back).setOnClickListener(new ViewClickListener(this, (byte) 20));
        clearButton.setOnClickListener(new ClearTextListener(search, (byte) 0));
        search.addTextChangedListener(new SearchTextWatcher(this, clearButton, emptyView, (byte) 0));
        Window window = dialog.getWindow();
        if (window != null) {
            Bitmap wallpaper;
            if (activity instanceof MainActivity) {
                wallpaper = ((MainActivity) activity).getWallpaperBitmap();
            } else {
                wallpaper = null;
            }
            ArrayList<Drawable> layers = new ArrayList<>();
            // A recycled bitmap cannot be drawn, so it falls through to loading the wallpaper
            // directly; with no usable bitmap, the background is only the color layer.
            if (wallpaper != null && !wallpaper.isRecycled()) {
                layers.add(new BitmapDrawable(activity.getResources(), wallpaper));
                layers.add(new ColorDrawable(1291845632));
            } else {
                // The wallpaper is only loaded when WallpaperAccess.canRead allows it; otherwise
                // bitmap stays null.
                if (WallpaperAccess.canRead(activity)) {
                    bitmap = SettingsPreviewLayout.loadWallpaper(activity);
                }
                if (bitmap != null) {
                    layers.add(new BitmapDrawable(activity.getResources(), bitmap));
                }
                layers.add(new ColorDrawable(Integer.MIN_VALUE));
            }
            // Layers draw in list order, so the color layer sits on top of the wallpaper image.
            window.setBackgroundDrawable(new LayerDrawable(layers.toArray(new Drawable[0])));
            window.setLayout(-1, -1);
            window.clearFlags(2);
            window.setSoftInputMode(18);
            window.setWindowAnimations(R.style.W11_WindowAnimation_Dialog);
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // Side padding keeps the picker at 62% width on tablets and 90% on phones
            int horizontal = Math.round((1.0F - (isTablet != 0 ? 0.62F : 0.9F)) * displayMetrics.widthPixels / 2.0F);
            // On a 1080x2400 phone, side padding is round(0.1*1080/2)=54 px and vertical padding
            // is round(2400*0.08)=192 px; a 1600 px wide tablet gets round(0.38*1600/2)=304 px per
            // side.
            int vertical = Math.round(displayMetrics.heightPixels * 0.08F);
            view.findViewById(R.id.icon_picker_frame).setPadding(horizontal, vertical, horizontal, vertical);
        }
    }

    public MultiTypeHelper() {}

    /**
     * Compares the old-list entry at i with the new-list entry at i2 field by field, with
     * notification compared by reference; a change in child row count alone marks the contents as
     * changed. Both slots must be ArrayLists of NotificationState, and an out-of-range index makes
     * get throw IndexOutOfBoundsException.
     */
    public boolean areContentsSame(int i, int i2) {
        NotificationState item = (NotificationState) ((ArrayList) this.primary).get(i);
        NotificationState other = (NotificationState) ((ArrayList) this.secondary).get(i2);
        return item.isOngoing == other.isOngoing && item.notification == other.notification
                && item.isGroupSummary == other.isGroupSummary && item.isClearable == other.isClearable
                && item.isPersistent == other.isPersistent
                && item.row.children.size() == other.row.children.size();
    }

    /**
     * Identity rests entirely on NotificationState.isSameAs, so two entries can match here while
     * areContentsSame still reports a difference.
     */
    public boolean areItemsSame(int i, int i2) {
        NotificationState item = (NotificationState) ((ArrayList) this.primary).get(i);
        NotificationState other = (NotificationState) ((ArrayList) this.secondary).get(i2);
        return item.isSameAs(other);
    }

    /**
     * Assigns the slots in argument order, unlike the two-argument constructor.
     */
    private void initPair(Object primary, Object secondary, boolean flag) {
        this.primary = primary;
        this.secondary = secondary;
    }


    /**
     * Creates the File on the first call and caches it in primary, so later calls return the same
     * object without touching the Context. new File only names a "volley" path under the app cache
     * directory and does not create it on disk. primary must be null or a File, and secondary a
     * Context while primary is null, or the casts throw ClassCastException.
     */
    public File getCacheDir2() {
        File cacheDir = (File) this.primary;
        if (cacheDir == null) {
            Context context = (Context) this.secondary;
            cacheDir = new File(context.getCacheDir(), "volley");
            this.primary = cacheDir;
        }
        return cacheDir;
    }

    /** Kind 17 as Volley's cache folder supplier (FileExplorerApp.getRequestQueue). */
    @Override
    public File get() {
        // Delegates so that Volley and direct getCacheDir2 callers share the same cached folder.
        return getCacheDir2();
    }
}
