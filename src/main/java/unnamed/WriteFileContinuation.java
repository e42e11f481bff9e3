/*
 * Suspension state for FileDataWriter.write that keeps a result, a label and two output streams
 * between steps. Resuming stores the value and calls write again with this object.
 */
package unnamed;

import java.io.FileOutputStream;

public final class WriteFileContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public FileOutputStream tempOutput;

    public FileOutputStream backupOutput;
    public final FileDataWriter owner;

    public WriteFileContinuation(FileDataWriter owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object resumeWithResult(Object value) {
        this.result = value;
        // Sets the sign bit of label while its lower bits stay unchanged.
        this.label |= Integer.MIN_VALUE;
        return owner.write(null, this);
    }
}
