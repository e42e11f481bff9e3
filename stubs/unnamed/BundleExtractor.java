// Stand-in for Play services' IPC reply reader (Play services can't be had here): the reply's data bundle, or the failure.
package unnamed;

import android.os.Bundle;

public final class BundleExtractor implements TextBuffer.Continuation {
    public static final BundleExtractor INSTANCE = new BundleExtractor();

    @Override
    public Object then(TextBuffer task) throws Exception {
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        Object result = task.getResult();
        return result instanceof Bundle ? (Bundle) result : null;
    }
}
