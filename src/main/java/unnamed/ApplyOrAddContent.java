/*
 * Renders a button labelled with the apply string when isApply is true and the add string
 * otherwise, using a rounded shape of 16, for the composer and change flags passed in.
 */
package unnamed;

import com.system.launcher.ios14.R;

public final class ApplyOrAddContent implements TriFunction {
    public final boolean isApply;

    public ApplyOrAddContent(boolean isApply) {
        this.isApply = isApply;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Skip recomposition when the inputs are unchanged and skipping is allowed.
        if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
            // The label is looked up through the composer on each run, so the text follows the
            // current resources. Only the choice between the two strings depends on this object.
            ButtonKt.Button(StringResources.stringResource(this.isApply ? R.string.wf_apply : R.string.wf_add, composer), null, 0L, GameRepository.roundedShape(16), null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262126);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
