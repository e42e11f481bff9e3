/*
 * Builds the pieces of a tile icon picker: a rectangle tile background whose corner radius and
 * stroke grow with progress, square scaled icon bitmaps, and a sample icon taken from another
 * app's launcher activity. host must be an Activity, since it is cast for the colour, the bitmap
 * conversion and the package manager. findLauncherIcon chooses a drawable and passes it to
 * loadScaledIcon for sizing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class TileIconController {

    /**
     * Scales the corner radius and stroke width in createTileBackground.
     */
    public float progress;
    public boolean seeking;
    public Object host, listener, animator, options;
    /** The icon dialog's two choices (views) and whether the background one is picked. */
    public Object maskOption, backgroundOption;
    public boolean backgroundSelected;

    /**
     * b picks the selected look. The fill keeps the RGB bits of the tile colour, ORs in a fixed
     * constant, and the stroke uses the full tile colour; otherwise the fill is transparent and
     * the stroke uses a fixed colour. A progress of 0.5 gives radius 6 and stroke round(1.0) = 1.
     */
    public GradientDrawable createTileBackground(final boolean b) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        final float scale = this.progress;
        gradientDrawable.setCornerRadius(12.0f * scale);
        final int tileColor = ((Activity)this.host).getColor(R.color.tile_color);
        int color;
        if (b) {
            color = ((tileColor & 0xFFFFFF) | 335544320);
        }
        else {
            color = 0;
        }
        gradientDrawable.setColor(color);
        int color2 = 520093696;
        if (b) {
            color2 = tileColor;
        }
        gradientDrawable.setStroke(Math.round(scale * 2.0f), color2);
        return gradientDrawable;
    }

    /**
     * Returns an n x n filtered copy, or the unscaled bitmap if scaling throws; null when
     * conversion gives null or a recycled bitmap.
     */
    public Bitmap loadScaledIcon(final Drawable drawable, final int n) {
        final Bitmap drawableToBitmap = LauncherUtils2.drawableToBitmap((Activity)this.host, drawable);
        if (drawableToBitmap != null && !drawableToBitmap.isRecycled()) {
            try {
                return Bitmap.createScaledBitmap(drawableToBitmap, n, n, true);
            }
            catch (Exception ex) {
                return drawableToBitmap;
            }
        }
        return null;
    }

    /**
     * Scans launcher activities of other packages and returns the first non-adaptive icon at once;
     * otherwise it falls back to the first adaptive one, then to this app's own icon. Any
     * exception yields null.
     */
    public Bitmap findLauncherIcon(final int n) {
        final Context activity = (Activity)this.host;
        final PackageManager packageManager = activity.getPackageManager();
        try {
            final Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
            int n2 = 0;
            final Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(intent, 0).iterator();
            Drawable drawable = null;
            while (iterator.hasNext()) {
                final ResolveInfo resolveInfo = iterator.next();
                // Entries without activityInfo and this app's own activities are skipped and not
                // counted.
                if (resolveInfo.activityInfo == null || activity.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                    continue;
                }
                // The counter advances only past the filter above, so with n2 already 40 the next
                // qualifying entry ends the loop.
                final int n3 = n2 + 1;
                // only the first 40 other launcher activities are inspected
                if (n2 >= 40) {
                    break;
                }
                final ActivityInfo activityInfo = resolveInfo.activityInfo;
                // Only activities for which SurfaceHost.loadIcon returns null are considered here.
                if (SurfaceHost.loadIcon(n, activity, activityInfo.packageName, activityInfo.name) == null) {
                    final Drawable loadIcon = resolveInfo.activityInfo.loadIcon(packageManager);
                    if (loadIcon != null) {
                        if (!(loadIcon instanceof AdaptiveIconDrawable)) {
                            return this.loadScaledIcon(loadIcon, n);
                        }
                        // Keeps only the first adaptive icon, as a fallback in case no
                        // non-adaptive one turns up.
                        if (drawable == null) {
                            drawable = loadIcon;
                        }
                    }
                }
                n2 = n3;
            }
            if (drawable != null) {
                return this.loadScaledIcon(drawable, n);
            }
            return this.loadScaledIcon(packageManager.getApplicationIcon(activity.getPackageName()), n);
        }
        catch (Exception ex) {
            return null;
        }
    }
}
