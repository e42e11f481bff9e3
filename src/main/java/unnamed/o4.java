package unnamed;

import android.content.Intent;

/** An activity's result as p4 callbacks get it: kind is the result code, target the returned data. */
public final class o4 {

    public final int kind;
    public final Intent target;

    public o4(int kind, Intent target) {
        this.kind = kind;
        this.target = target;
    }
}
