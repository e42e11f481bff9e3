package unnamed;

import java.io.File;

/** The app's own files folder, set once a context has named it; null before. */
public final class AppFiles {
    public static File dir;
}
