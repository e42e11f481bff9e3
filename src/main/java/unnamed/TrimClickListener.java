/*
 * A single click listener serves several buttons of an AudioTrimPanel, and the mode byte picks the
 * action. Modes 0 and 1 export only when no trim job exists or its state is nonzero. Mode 0 asks
 * the hosting ToolActivity to create an audio/mp4 document under request code 9702, and mode 1
 * saves into the cache folder "audio_trim". Modes 2 and 3 both pick audio, mode 4 starts decoding,
 * and any other mode toggles playback. Playback shares panel.player, panel.playing and the
 * position ticker with the panel's other methods.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.IOException;

public final class TrimClickListener implements View.OnClickListener {
    public final byte mode;
    public final AudioTrimPanel owner;

    public TrimClickListener(AudioTrimPanel owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        byte mode = this.mode;
        AudioTrimPanel panel = this.owner;

        switch (mode) {
            case 0:
                // A current job with state 0 makes this click do nothing.
                if (AudioTrimPanel.currentJob == null || AudioTrimPanel.currentJob.state != 0) {
                    ((ToolActivity) panel.getContext()).startCreateDocument(panel.outputFileName(), 9702, "audio/mp4");
                }
                break;
            case 1:
                if (AudioTrimPanel.currentJob == null || AudioTrimPanel.currentJob.state != 0) {
                    java.io.File trimCache = new java.io.File(panel.getContext().getCacheDir(), "audio_trim");
                    // The folder must exist before save writes into it; when it already exists,
                    // mkdirs just returns false.
                    trimCache.mkdirs();
                    // Spaces in the output name become underscores, so "a b" is saved as "a_b".
                    panel.save(null, new java.io.File(trimCache, panel.outputFileName().replace(' ', '_')));
                }
                break;
            case 2:
                panel.pickAudio();
                break;
            case 3:
                panel.pickAudio();
                break;
            case 4:
                panel.startDecode();
                break;
            default:
                // Covers mode 5 and above, and negative modes too.
                Handler handler = panel.mainHandler;
                Runnable tickRunnable = panel.positionTicker;
                if (panel.playing) {
                    panel.stopPlayback();
                } else {
                    Context ctx = panel.getContext();

                    try {
                        MediaPlayer existingPlayer = panel.player;
                        // The first play builds the player lazily. playing is set before
                        // prepareAsync, so the button and ticker treat preparation as playback.
                        if (existingPlayer == null) {
                            MediaPlayer newPlayer = new MediaPlayer();
                            panel.player = newPlayer;
                            // Usage 1 is Android's media usage and content type 2 is music.
                            AudioAttributes audioAttrs = new AudioAttributes.Builder()
                                    .setUsage(1)
                                    .setContentType(2)
                                    .build();
                            newPlayer.setAudioAttributes(audioAttrs);
                            newPlayer.setDataSource(ctx, Uri.parse(panel.sourceUri()));

                            newPlayer.setOnErrorListener(new PlaybackErrorListener(panel, ctx));
                            newPlayer.setOnPreparedListener(new PanelPreparedListener(panel, (byte) 0));

                            panel.player = newPlayer;
                            panel.playing = true;
                            newPlayer.prepareAsync();
                        } else {
                            panel.playing = true;
                            // A replay resumes at the exact trim start
                            // rather than the nearest sync frame.
                            existingPlayer.seekTo(panel.startMs, MediaPlayer.SEEK_CLOSEST);
                            panel.player.start();
                        }
                    } catch (IOException | RuntimeException e) {
                        ParcelWriter.showToast(ctx, R.string.tl_audio_trim_play_failed);
                        panel.playing = false;
                        MediaPlayer errorPlayer = panel.player;
                        if (errorPlayer != null) {
                            errorPlayer.release();
                            panel.player = null;
                        }
                    }

                    // Runs after both success and failure so the button matches playing. Removing
                    // callbacks before posting keeps at most one tick pending.
                    panel.updatePlayButton();
                    handler.removeCallbacks(tickRunnable);
                    handler.post(tickRunnable);
                }
        }
    }
}
