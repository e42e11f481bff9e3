// Stand-in for Firebase Messaging's token reply handler (Firebase can't be had here): the token in the reply, or the failure.
package unnamed;

import android.os.Bundle;

import java.io.IOException;

public final class ResponseHandler implements TextBuffer.Continuation {
    public final ObjectBundle rpc;
    public final byte kind;

    public ResponseHandler(ObjectBundle rpc, byte kind) {
        this.rpc = rpc;
        this.kind = kind;
    }

    @Override
    public Object then(TextBuffer task) throws Exception {
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        Bundle reply = (Bundle) task.getResult();
        String token = reply != null ? reply.getString("registration_id") : null;
        if (token == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        return token;
    }
}
