/*
 * Supplies a value chosen by mode: mode 0 returns the data of the holder's lazily created
 * DataStoreImpl, and any other mode builds a new DataStoreImpl for the file from the config.
 * Before building, the file's path is added to a shared set under a shared lock, so a second build
 * for the same file fails with an IllegalStateException instead of opening it twice.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Set;

public final class DataStoreInitializer extends CallableBase implements ValueSupplier {

    public final byte mode;
    public final StoreHolder holder;

    public DataStoreInitializer(StoreHolder holder, byte mode) {
        super(0);
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final Object get(){
        if (mode == 0) {
            return ((DataStoreImpl) holder.storeLazy.getValue()).data;
        }

        StoreConfig config = holder.config;

        File produceFile;
        try {
            // The canonical form makes different spellings of one file map to the same key; an
            // IOException is rethrown unchecked because get declares no checked exceptions.
            produceFile = ((File) config.fileProvider.get()).getCanonicalFile();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        // The lookup and the add must happen under one lock, or two threads could both find the
        // path absent and both open the file.
        synchronized (StoreConfig.LOCK) {
            String canonicalPath = produceFile.getAbsolutePath();

            boolean containsKey = StoreConfig.ACTIVE_PATHS.contains(canonicalPath);
            if (containsKey) {
                throw new IllegalStateException(
                        ("There are multiple DataStores active for the same file: " + canonicalPath + ". You should" +
                                " either maintain your DataStore as a singleton or confirm that there is no" +
                                " two DataStore's active on the same file (by confirming that the scope" +
                                " is cancelled).").toString()
                );
            } else {
                Set<String> activePaths = StoreConfig.ACTIVE_PATHS;
                activePaths.add(canonicalPath);
            }
        }
        return new DataStoreImpl(
                produceFile,
                config.scope,
                (Serializer) config.serializers.create(produceFile),
                new FileHandler(produceFile, (byte) 2)
        );
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
