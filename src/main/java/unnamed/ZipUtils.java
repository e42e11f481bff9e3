package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Database and file helpers. */
public final class ZipUtils {

    /** A builder of the database klass stored in the app's file name. */
    public static DatabaseBuilder createBuilder(Context context, Class klass, String name) {
        return new DatabaseBuilder(context, klass, name);
    }

    /** Whether the theme pack with this id is already extracted (its folder holds files). */
    public static boolean isExtracted(Context context, String packId) {
        File dir = new File(context.getExternalFilesDir("theme_packs"), packId);
        String[] names = dir.list();
        return names != null && names.length > 0;
    }

    /** Extracts the ZIP file into dir; false when it can't be read or written. */
    public static boolean unzip(File zipFile, File dir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            String root = dir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
