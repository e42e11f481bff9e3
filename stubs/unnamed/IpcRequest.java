// Stand-in for Play services' Messenger IPC request (Play services can't be had here): its id, message, data and the task its reply completes.
package unnamed;

import android.os.Bundle;

public final class IpcRequest {
    public final int requestId;
    public final int what;
    public final Bundle data;
    public final byte kind;
    public final Completion completion = new Completion();

    public IpcRequest(int requestId, int what, Bundle data, byte kind) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
        this.kind = kind;
    }

    public static final class Completion {
        public final TextBuffer task = new TextBuffer();
    }

    @Override
    public String toString() {
        return "Request { what=" + what + " id=" + requestId + " oneWay=" + (kind == 0) + "}";
    }
}
