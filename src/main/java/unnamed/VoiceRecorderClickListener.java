/*
 * Routes clicks on the voice changer screen using a byte fixed at construction. Action 0 stops the
 * playback thread while playing, and otherwise runs task 1 through the activity's
 * runWithPermission with RECORD_AUDIO. Action 1 resets playback when an item is playing, and
 * otherwise renders task 3. Actions 2 and 3 render tasks 0 and 2. Any other value asks for
 * confirmation before deleting.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

public final class VoiceRecorderClickListener implements View.OnClickListener {

    public final byte action;
    public final VoiceChangerView owner;

    public VoiceRecorderClickListener(VoiceChangerView o, byte action) {
        this.action = action;
        this.owner = o;
    }
    @Override
    public final void onClick(View v) {
        byte action = this.action;
        VoiceChangerView o = this.owner;
        switch (action) {
            case 0:
                if (o.playing) {
                    o.stopPlaybackThread();
                } else {
                    ((ToolActivity) o.getContext()).runWithPermission(new VoiceRecorderTask(o, (byte) 1), "android.permission.RECORD_AUDIO");
                    break;
                }
                break;
            case 1:
                // A non-negative playingIndex means an item is playing.
                if (o.playingIndex >= 0) {
                    o.resetPlayback();
                } else {
                    o.renderEffect(new VoiceRecorderTask(o, (byte) 3));
                    break;
                }
                break;
            case 2:
                o.renderEffect(new VoiceRecorderTask(o, (byte) 0));
                break;
            case 3:
                o.renderEffect(new VoiceRecorderTask(o, (byte) 2));
                break;
            default:
                DialogBuilder builder = DialogFactory.create(o.getContext());
                builder.setMessage(R.string.ap_voice_delete_ask);
                // Cancel has no listener, so it only closes the dialog.
                builder.setNegativeButton(android.R.string.cancel, null);
                // Only the positive button goes on to NeutralClickListener action 11.
                builder.setPositiveButton(R.string.ap_voice_delete, new NeutralClickListener(o, (byte) 11));
                builder.show();
                break;
        }
    }
}
