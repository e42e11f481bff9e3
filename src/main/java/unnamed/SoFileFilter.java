package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** Accepts the files whose names match the pattern (the app's native libraries, "*.so"). */
public final class SoFileFilter implements FileFilter {

    public final Pattern pattern;

    public SoFileFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean accept(File file) {
        return pattern.matcher(file.getName()).matches();
    }
}
