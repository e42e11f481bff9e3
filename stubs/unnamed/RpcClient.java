// Stand-in for Play services' Rpc client (Play services can't be had here): every call fails as the service is missing.
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public final class RpcClient {
    public final Context context;
    public final GmsInfo info = new GmsInfo();

    public RpcClient(Context context) {
        this.context = context;
    }

    public TextBuffer send(Bundle extras) {
        return TaskResults.failed(new IOException("MISSING_INSTANCEID_SERVICE"));
    }
}
