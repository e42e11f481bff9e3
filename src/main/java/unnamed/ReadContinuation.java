/*
 * Holds the suspended state of FileStore.read. On resume it stores the incoming result, sets the
 * top bit of state, and calls FileStore.read again with itself.
 */
package unnamed;

import java.io.FileInputStream;

public final class ReadContinuation extends ContinuationBase {
    public Object result;
    public int state;
    public Object pending;
    public final FileStore owner;
    public FileInputStream inputStream;

    public ReadContinuation(FileStore owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state = this.state | Integer.MIN_VALUE;
        return FileStore.read(owner, this);
    }
}
