/*
 * Registers a result launcher for a fragment under a fresh key and stores it in resultRef for the
 * caller to read.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import androidx.activity.result.ActivityResultCallback;

public final class FragmentTransactionTask extends e92 {
    public final f92 fragment;
    public final DayClock fragmentHolder;
    public final AtomicReference resultRef;
    public final v4 callback;
    public final ActivityResultCallback options;

    public FragmentTransactionTask(f92 fragment, DayClock fragmentHolder, AtomicReference resultRef,
                                   v4 callback, ActivityResultCallback options) {
        this.fragment = fragment;
        this.fragmentHolder = fragmentHolder;
        this.resultRef = resultRef;
        this.callback = callback;
        this.options = options;
    }

    @Override
    public void a() {
        // getAndIncrement makes each call's key distinct: with A equal to x and the counter at 0,
        // the key is fragment_x0 and the next one is fragment_x1.
        String key = "fragment_" + fragment.A + "" + fragment.o0.getAndIncrement();
        f92 host = (f92) fragmentHolder.w;
        h92 fm = host.O;
        // When the host's O is null, host.L() is used instead.
        b5 launcher = (fm != null ? fm.B : host.L())
                .D.c(key, fragment, callback, options);
        resultRef.set(launcher);
    }
}
