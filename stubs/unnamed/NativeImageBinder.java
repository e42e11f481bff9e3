// Stand-in for the ads SDK's native ad image binder interface (the ad service can't be had here).
package unnamed;

import android.os.IInterface;

public interface NativeImageBinder extends IInterface {
}
