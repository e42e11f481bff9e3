// Stand-in for Play services' Rpc retry step (Play services can't be had here): passes the first outcome on.
package unnamed;

import android.os.Bundle;

public final class RetryContinuation implements TextBuffer.Continuation {
    public final RpcClient client;
    public final Bundle extras;

    public RetryContinuation(RpcClient client, Bundle extras) {
        this.client = client;
        this.extras = extras;
    }

    @Override
    public Object then(TextBuffer task) {
        return task;
    }
}
