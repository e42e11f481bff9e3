/*
 * Holds a directory, executor, serializer and clock, and submit runs a SaveTask built from this
 * runner and the given data on that executor through TaskUtils.callAsync, returning the
 * TaskResult2.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class FileTaskRunner2 {

    public final File directory;

    public final ExecutorService executor;

    public final FileSerializer serializer;

    public final Clock clock;


    public FileTaskRunner2(File directory, ExecutorService executor, FileSerializer serializer, Clock clock) {
        this.directory = directory;
        this.executor = executor;
        this.serializer = serializer;
        this.clock = clock;
    }

    public final TaskResult2 submit(Object data) {
        return TaskUtils.callAsync(new SaveTask(this, data, (byte) 12), this.executor);
    }
}
