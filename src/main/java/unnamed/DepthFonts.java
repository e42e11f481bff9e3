/*
 * Fetches font files for named styles into depth/fonts under the app's files directory and builds
 * cached Typeface objects from them. fontSpecs maps a style to a file stem and a fonts-provider
 * query, and getFontSpec maps null or unknown styles to condensed_bold. ensureFont fetches through
 * the provider, preloadFont can also download a custom https font by URL, and loadTypeface reads
 * the stored file. Each download is written to a .tmp sibling and then renamed into place.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class DepthFonts {
    /**
     * Filled only in the static block and read without locking.
     */
    public static final HashMap fontSpecs = new HashMap();
    /**
     * Keyed by file stem, so rounded_bold and rounded_outline share one Typeface; all access
     * synchronizes on this map.
     */
    public static final HashMap typefaceCache = new HashMap();

    static {
        fontSpecs.put("condensed_bold", new String[]{"bebas_neue", "name=Bebas Neue&weight=400"});
        fontSpecs.put("rounded_bold", new String[]{"nunito_900", "name=Nunito&weight=900"});
        fontSpecs.put("rounded_outline", new String[]{"nunito_900", "name=Nunito&weight=900"});
        fontSpecs.put("serif_display", new String[]{"dm_serif_display", "name=DM Serif Display&weight=400"});
        fontSpecs.put("thin", new String[]{"outfit_100", "name=Outfit&weight=100"});
        fontSpecs.put("mono", new String[]{"space_mono_700", "name=Space Mono&weight=700"});
    }

    /**
     * Names the file from the SHA-1 of the URL in lowercase hex, so one URL always maps to the
     * same file; if hashing throws, the hex of String.hashCode is used instead. The .otf check
     * uses the lowercased URL, so a URL containing .OTF also gets the .otf suffix.
     */
    public static File getFontFile(Context context, String url) {
        String suffix = ".ttf";
        String lower = url.toLowerCase(Locale.ROOT);
        if (lower.contains(".otf")) {
            suffix = ".otf";
        }
        String hashStr;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hashBytes = digest.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte hb : hashBytes) {
                sb.append(String.format(Locale.ROOT, "%02x", hb));
            }
            hashStr = sb.toString();
        } catch (Exception e) {
            hashStr = Integer.toHexString(url.hashCode());
        }
        String fileName = "custom_" + hashStr + suffix;
        return new File(new File(context.getFilesDir(), "depth/fonts"), fileName);
    }

    public static void preloadFont(Context context, String style, String url) {
        // Every other case goes to ensureFont; "custom" with a null or non-https URL therefore
        // resolves, through getFontSpec, to condensed_bold.
        if ("custom".equals(style) && url != null && url.startsWith("https://")) {
            // condensed_bold is what getFontSpec returns for unknown styles, so its file is
            // ensured before the custom download is tried.
            ensureFont(context, "condensed_bold");
            File file = getFontFile(context, url);
            // length() is 0 for a missing file, so a non-empty stored copy skips the download.
            if (file.length() <= 0) {
                File file_parent = file.getParentFile();
                if (file_parent == null || file_parent.isDirectory() || file_parent.mkdirs()) {
                    File tmp = new File(file_parent, file.getName() + ".tmp");
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(15000);
                        connection.setReadTimeout(30000);
                        if (connection.getResponseCode() != 200) {
                            connection.disconnect();
                            tmp.delete();
                        } else {
                            try (InputStream in = connection.getInputStream();
                                    FileOutputStream os = new FileOutputStream(tmp)) {
                                byte[] buf = new byte[16384];
                                long total = 0;
                                while (true) {
                                    int n = in.read(buf);
                                    if (n <= 0) {
                                        break;
                                    }
                                    total += (long) n;
                                    // 20971520 bytes is 20 × 1024 × 1024. The IOException reaches
                                    // the catch below, which logs it, disconnects and deletes the
                                    // partial .tmp.
                                    if (total > 20971520) {
                                        throw new IOException("font too large");
                                    }
                                    os.write(buf, 0, n);
                                }
                            }
                            // Parsing the file first makes a broken download fail before it replaces anything
                            Typeface.createFromFile(tmp);
                            if (tmp.length() > 0) {
                                // When the rename succeeds, the delete two lines down finds
                                // nothing; when the rename fails, that delete removes the .tmp.
                                tmp.renameTo(file);
                            }
                            connection.disconnect();
                            tmp.delete();
                        }
                    } catch (Exception e) {
                        Log.w("DepthFonts", "Could not download " + url, e);
                        if (connection != null) {
                            connection.disconnect();
                        }
                        tmp.delete();
                    } catch (Throwable th) {
                        if (connection != null) {
                            connection.disconnect();
                        }
                        tmp.delete();
                        throw th;
                    }
                }
            }
        } else {
            ensureFont(context, style);
        }
    }

    /**
     * Returns true at once when the style's file is non-empty. Otherwise it queries the fonts
     * provider and stores the first result entry that copies into a non-empty file and renames
     * successfully. A non-OK status, no such entry, or any exception (which is logged) gives
     * false.
     */
    public static boolean ensureFont(Context context, String style) {
        File dest = getCachedFile(context, style);
        if (dest.length() > 0) {
            return true;
        }
        try {
            FontsContractCompat.FontFamilyResult fetch = FontsContractCompat.fetchFonts(context, null,
                    new FontRequest("com.google.android.gms.fonts", "com.google.android.gms",
                            getFontSpec(style)[1], Collections.singletonList(Collections.<byte[]>emptyList())));
            if (fetch.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
                return false;
            }
            FontsContractCompat.FontInfo[] files = fetch.getFonts();
            for (FontsContractCompat.FontInfo fontFile : files) {
                if (fontFile.getResultCode() != 0) {
                    continue;
                }
                File dest_parent = dest.getParentFile();
                // If the directory cannot be created, nothing can be stored, so the loop stops and
                // false is returned.
                if (dest_parent != null && !dest_parent.isDirectory() && !dest_parent.mkdirs()) {
                    break;
                }
                File tmp = new File(dest_parent, dest.getName() + ".tmp");
                try (InputStream in = context.getContentResolver().openInputStream(fontFile.getUri());
                        FileOutputStream os = new FileOutputStream(tmp)) {
                    if (in == null) {
                        continue;
                    }
                    byte[] buf = new byte[16384];
                    while (true) {
                        int n = in.read(buf);
                        if (n <= 0) {
                            break;
                        }
                        os.write(buf, 0, n);
                    }
                }
                // An empty copy or a failed rename drops the .tmp, and the next entry is tried.
                if (tmp.length() <= 0 || !tmp.renameTo(dest)) {
                    tmp.delete();
                } else {
                    synchronized (typefaceCache) {
                        // Drops any Typeface cached for this stem so the next loadTypeface builds
                        // it from the new file.
                        typefaceCache.remove(getFontSpec(style)[0]);
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log.w("DepthFonts", "Could not fetch " + style, e);
            return false;
        }
    }

    /**
     * Only the stem from getFontSpec varies, so unknown styles share condensed_bold's file and the
     * suffix is always .ttf.
     */
    public static File getCachedFile(Context context, String style) {
        File dir = new File(context.getFilesDir(), "depth/fonts");
        StringBuilder sb = new StringBuilder();
        sb.append(getFontSpec(style)[0]);
        sb.append(".ttf");
        return new File(dir, sb.toString());
    }

    public static String[] getFontSpec(String style) {
        String[] r = style != null ? (String[]) fontSpecs.get(style) : null;
        return r != null ? r : (String[]) fontSpecs.get("condensed_bold");
    }

    /**
     * Holds the cache lock across the file read, so only one caller at a time checks and fills the
     * cache. A missing, empty or unreadable file gives the system sans-serif-condensed face in
     * bold (style 1 is Typeface.BOLD). That fallback is not cached, so a later call can still pick
     * up a file fetched in the meantime.
     */
    public static Typeface loadTypeface(Context context, String style) {
        String key = getFontSpec(style)[0];
        synchronized (typefaceCache) {
            Typeface tf = (Typeface) typefaceCache.get(key);
            if (tf != null) {
                return tf;
            }
            File file = getCachedFile(context, style);
            if (file.length() > 0) {
                try {
                    Typeface tf2 = Typeface.createFromFile(file);
                    typefaceCache.put(key, tf2);
                    return tf2;
                } catch (Exception e) {
                    Log.w("DepthFonts", "Bad font file " + file, e);
                }
            }
            return Typeface.create("sans-serif-condensed", 1);
        }
    }
}
