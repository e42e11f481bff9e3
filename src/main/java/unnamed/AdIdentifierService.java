/*
 * Binder interface that exposes a list of items and a token string.
 */
package unnamed;

import android.os.IInterface;

import java.util.ArrayList;

public interface AdIdentifierService extends IInterface {
    ArrayList getItems();

    String getToken();
}
