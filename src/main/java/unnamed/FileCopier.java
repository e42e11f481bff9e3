package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain java.io copy the explorer uses on Android 10 and below inside its own root: copies a file, or a folder
 * with everything in it, into targetDirectory under the same name. Answers false when anything could not be copied.
 */
public final class FileCopier {
    private FileCopier() {
    }

    public static boolean copy(File source, File targetDirectory) {
        File target = new File(targetDirectory, source.getName());
        try {
            if (target.getCanonicalFile().equals(source.getCanonicalFile())) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        if (source.isDirectory()) {
            if (!target.exists() && !target.mkdirs()) {
                return false;
            }
            boolean ok = true;
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= copy(child, target);
                }
            }
            return ok;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
