package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Icons of the applied local icon pack (a theme pack extracted under theme_packs/<id> by
 * ThemeDetailActivity.applyTheme): the pack id is "applied_local_icon_pack_id" in "theme_prefs",
 * the icon files are the LocalThemeInfoTable rows that IconPackCache holds ("pkg/activity" ->
 * path; the launcher's own shortcuts are stored with an empty activity).
 */
public final class IconPackLoader {

    private IconPackLoader() {
    }

    /** The id of the applied local icon pack, or null. */
    public static String getAppliedPack(Context context) {
        return context.getSharedPreferences("theme_prefs", 0).getString("applied_local_icon_pack_id", null);
    }

    public static boolean hasLocalPack(Context context) {
        return getAppliedPack(context) != null;
    }

    /** The pack's icon for the component (or, failing that, for the package); null without one. */
    public static Bitmap loadPackIcon(Context context, String pkg, String activityName) {
        if (pkg == null || getAppliedPack(context) == null) {
            return null;
        }
        String path;
        synchronized (IconPackCache.class) {
            path = IconPackCache.iconPaths.get(pkg + "/" + (activityName != null ? activityName : ""));
            if (path == null) {
                path = IconPackCache.iconPaths.get(pkg + "/");
            }
        }
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        if (file.getName().toLowerCase().endsWith(".xml")) {
            Drawable drawable = loadXmlDrawable(context, file);
            return drawable != null ? LauncherUtils2.drawableToBitmap(context, drawable) : null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** A drawable from an XML file of the pack (a plain, not compiled, drawable XML); null if it cannot be read. */
    public static Drawable loadXmlDrawable(Context context, File file) {
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            return Drawable.createFromXml(context.getResources(), parser);
        } catch (Exception e) {
            return null;
        }
    }
}
