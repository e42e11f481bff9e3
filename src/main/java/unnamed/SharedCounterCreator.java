/*
 * Produces one of two resources for a SharedFileConfig, chosen by mode. Mode 0 loads the native
 * datastore counter library, opens the counter file, truncates it, maps it as a native shared
 * counter and wraps the returned pointer in SharedCounter. Any other mode only prepares the data
 * file and returns it. Every Throwable, checked ones included, is rethrown unchecked through
 * sneakyThrow.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import androidx.datastore.core.NativeSharedCounter;

import java.io.File;
import java.io.IOException;

public final class SharedCounterCreator extends CallableBase implements ValueSupplier {
    public final byte mode;
    public final SharedFileConfig owner;

    public SharedCounterCreator(SharedFileConfig owner, byte mode) {
        super(0);
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public final Object invoke() {
        try {
            byte m = this.mode;
            SharedFileConfig x = this.owner;
            switch (m) {
                case 0:
                    System.loadLibrary("datastore_shared_counter");
                    String name = x.counterFileSuffix;
                    // The path is plain string concatenation, so the suffix has to carry its own
                    // separator.
                    File f = new File(x.directory.getAbsolutePath() + name);
                    SharedFileConfig.prepareFile(f);
                    ParcelFileDescriptor pfd = null;
                    SharedCounter result;
                    try {
                        pfd = ParcelFileDescriptor.open(f, 939524096);
                        int fd = pfd.getFd();
                        NativeSharedCounter nat = SharedCounter.NATIVE;
                        // A nonzero native result counts as failure.
                        if (nat.nativeTruncateFile(fd) != 0) {
                            throw new IOException("Failed to truncate counter file");
                        }
                        long ptr = nat.nativeCreateSharedCounter(fd);
                        // A negative pointer means the mapping failed.
                        if (ptr < 0) {
                            throw new IOException("Failed to mmap counter file");
                        }
                        result = new SharedCounter(ptr);
                    } catch (Throwable t) {
                        // On failure the descriptor is closed before rethrowing; on success it is
                        // closed after the counter exists.
                        if (pfd != null) pfd.close();
                        throw t;
                    }
                    pfd.close();
                    return result;
                default:
                    String path = x.fileSuffix;
                    File g = new File(x.directory.getAbsolutePath() + path);
                    SharedFileConfig.prepareFile(g);
                    return g;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the original Throwable escapes unchanged; the
        // return type lets callers write throw.
        throw (T) thrown;
    }
}
