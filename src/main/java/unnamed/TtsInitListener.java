/*
 * Finishes the read-aloud tool's start-up when the speech engine reports back: a failed start or
 * an empty voice list shows an error and leaves ready unset; otherwise the tool is marked ready,
 * the status hidden and the controls refreshed.
 */
package unnamed;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.system.launcher.ios14.R;

/** The read-aloud tool's speech engine is up (or failed to start). */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final ReadAloudTool tool;

    public TtsInitListener(ReadAloudTool tool) {
        this.tool = tool;
    }

    @Override
    public void onInit(int status) {
        TextToSpeech tts = tool.tts;
        // A success status alone is not enough, since tool.tts may be null by then.
        if (status != TextToSpeech.SUCCESS || tts == null) {
            tool.showError(R.string.tl_read_aloud_no_engine);
            return;
        }
        tool.configureSpeech(tts);
        if (ReadAloudTool.listVoices(tts).isEmpty()) {
            tool.showError(R.string.tl_read_aloud_no_voice);
            return;
        }
        tool.ready = true;
        tool.statusView.setVisibility(View.GONE);
        tool.progressView.setText(R.string.tl_read_aloud_ready);
        tool.updateControls();
    }
}
