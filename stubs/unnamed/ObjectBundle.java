// Stand-in for the bundles of the ads SDK's loaders and Firebase Messaging's RPC (neither service can be had here): five parts, and the request extras a token fetch sends.
package unnamed;

import android.os.Bundle;

import java.util.concurrent.ExecutionException;

public final class ObjectBundle {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;

    public ObjectBundle(Object first, Object second, Object third, Object fourth, Object fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /** Puts the sender and scope of a token request into extras. */
    public void fillExtras(String sender, Bundle extras, boolean withInstallationId) throws InterruptedException, ExecutionException {
        extras.putString("scope", "*");
        extras.putString("sender", sender);
        extras.putString("subtype", sender);
    }
}
