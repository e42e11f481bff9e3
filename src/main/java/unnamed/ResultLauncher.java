/*
 * Wraps another activity-result launcher and forwards launch, unregister and getContract to it
 * unchanged. The raw type lets any launcher pass as one typed for Object input.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

/** The launcher a BaseActivity registration hands back. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ResultLauncher extends ActivityResultLauncher<Object> {

    private final ActivityResultLauncher launcher;

    public ResultLauncher(ActivityResultLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void launch(Object input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }

    @Override
    public void unregister() {
        launcher.unregister();
    }

    @Override
    public ActivityResultContract<Object, ?> getContract() {
        return launcher.getContract();
    }
}
