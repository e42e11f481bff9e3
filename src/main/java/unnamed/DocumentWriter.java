package unnamed;

import java.io.IOException;

/** A document job run by ConversionTaskManager; it reports its progress through the task. */
public interface DocumentWriter {
    void writeTo(ConversionTaskManager task) throws IOException;
}
