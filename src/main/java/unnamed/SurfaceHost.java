package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;

/**
 * App icons drawn for the home screen: the icon of an installed icon-pack app (the package in
 * LauncherPrefs.getPackageNameSetting, whose res/xml/appfilter.xml maps "ComponentInfo{pkg/cls}"
 * to a drawable name), legacy (non-adaptive) icons set on a plate, and scaling.
 */
public final class SurfaceHost {
    /** Set by AppStartupInitializer. */
    public static UiModeManager uiModeManager;

    private SurfaceHost() {
    }

    /** The icon the applied icon-pack app draws for the component, or null. */
    public static Bitmap loadThemedIcon(Context context, String pkg, String activityName) {
        String pack = LauncherPrefs.getPackageNameSetting(context);
        if (pack == null || pkg == null) {
            return null;
        }
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(pack);
            int filterId = res.getIdentifier("appfilter", "xml", pack);
            if (filterId == 0) {
                return null;
            }
            String component = "ComponentInfo{" + pkg + "/" + (activityName != null ? activityName : "") + "}";
            String packagePrefix = "ComponentInfo{" + pkg + "/";
            String exact = null;
            String byPackage = null;
            XmlResourceParser parser = res.getXml(filterId);
            try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                    continue;
                }
                String itemComponent = parser.getAttributeValue(null, "component");
                String drawable = parser.getAttributeValue(null, "drawable");
                if (itemComponent == null || drawable == null) {
                    continue;
                }
                if (itemComponent.equals(component)) {
                    exact = drawable;
                    break;
                }
                if (byPackage == null && itemComponent.startsWith(packagePrefix)) {
                    byPackage = drawable;
                }
            }
            } finally {
                parser.close();
            }
            String name = exact != null ? exact : byPackage;
            if (name == null) {
                return null;
            }
            int id = res.getIdentifier(name, "drawable", pack);
            if (id == 0) {
                return null;
            }
            Drawable icon = res.getDrawable(id, null);
            return icon != null ? LauncherUtils2.drawableToBitmap(context, icon) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The shortcut icon: the local pack's icon, else the icon-pack app's. */
    public static Bitmap loadIcon(int flags, Context context, String pkg, String activityName) {
        Bitmap icon = IconPackLoader.loadPackIcon(context, pkg, activityName);
        return icon != null ? icon : loadThemedIcon(context, pkg, activityName);
    }

    /** A legacy icon drawn at 70% on a white rounded plate of size x size. */
    public static Bitmap wrapLegacyIcon(int size, Bitmap icon) {
        if (icon == null || size <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(0xffffffff);
        float radius = size * 0.225f;
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        float inner = size * 0.7f;
        float offset = (size - inner) / 2f;
        canvas.drawBitmap(icon, null, new RectF(offset, offset, offset + inner, offset + inner), paint);
        return out;
    }

    /** The icon at size x size; shrink draws it at 85% in the middle (room for a themed plate). */
    public static Bitmap scaleIcon(Context context, Bitmap icon, int size, boolean shrink) {
        if (icon == null || size <= 0) {
            return icon;
        }
        if (!shrink) {
            return icon.getWidth() == size && icon.getHeight() == size ? icon : Bitmap.createScaledBitmap(icon, size, size, true);
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        float inner = size * 0.85f;
        float offset = (size - inner) / 2f;
        new Canvas(out).drawBitmap(icon, null, new RectF(offset, offset, offset + inner, offset + inner), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
