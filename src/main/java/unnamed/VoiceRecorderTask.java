/*
 * Each action works on the shared state of one VoiceChangerView. Starting a recording opens the
 * microphone, clears the waveform and hands a 30-second sample buffer to a background thread named
 * "voice-record". Sharing writes outputSamples as WAV to a cache file and opens a share chooser.
 * Playback converts outputSamples to the player's rate, starts it and posts the progress ticker to
 * the view's handler. Saving passes the file name, request code 4101 and the audio/wav type to the
 * activity's document-creation call.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * One action of the voice recorder: 0 saves the recording as a file,
 * 1 starts recording, 2 shares it, any other plays it back.
 */
public final class VoiceRecorderTask implements Runnable {
    public final byte action;
    public final VoiceChangerView recorder;

    public VoiceRecorderTask(VoiceChangerView recorder, byte action) {
        this.action = action;
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        switch (action) {
        case 0: {
            VoiceChangerView r = recorder;
            ((ToolActivity) r.getContext()).startCreateDocument(r.buildFileName(), 4101, "audio/wav");
            break;
        }
        case 1: {
            VoiceChangerView r = recorder;
            // playing is set below when recording starts, so a second start while it is true does
            // nothing and no second AudioRecord is opened.
            if (r.playing) {
                break;
            }
            r.resetPlayback();
            int rate = r.levelMeter.sampleRate;
            int min = AudioRecord.getMinBufferSize(rate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns a negative error code for an unsupported configuration. In
            // that case both the rate and the buffer size are recomputed at 44100 Hz.
            if (min <= 0) {
                rate = 44100;
                min = AudioRecord.getMinBufferSize(44100,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
            }
            final AudioRecord ar;
            try {
                // The buffer size is in bytes and is at least rate/5. With 16-bit mono that is 0.1
                // s of audio: at 44100 Hz, 8820 bytes or 4410 samples.
                ar = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        rate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(min, rate / 5));
            } catch (IllegalArgumentException | SecurityException e) {
                ToastHelper.show(r.getContext(),
                        r.getContext().getString(R.string.ap_voice_mic_busy));
                break;
            }
            if (ar.getState() != AudioRecord.STATE_INITIALIZED) {
                // A recorder that failed to initialise is released at once, freeing its native
                // resources.
                ar.release();
                ToastHelper.show(r.getContext(),
                        r.getContext().getString(R.string.ap_voice_mic_busy));
                break;
            }
            // Room for 30 seconds of audio.
            final short[] buffered = new short[rate * 30];
            r.playing = true;
            r.startTime = System.currentTimeMillis();
            ((ToolActivity) r.getContext()).setKeepScreenOn(true);
            EqualizerView w = r.waveformView;
            // Clears the previous waveform so drawing starts from an empty bar list.
            Arrays.fill(w.levels, 0f);
            w.barCount = 0;
            w.invalidate();
            r.updateControls();
            r.playbackThread = new Thread(new TaskDispatcher(r, rate, ar, buffered, (byte) 22),
                    "voice-record");
            r.playbackThread.start();
            break;
        }
        case 2: {
            VoiceChangerView r = recorder;
            File out = ((ToolActivity) r.getContext()).getAppsCacheFile(r.buildFileName());
            // try-with-resources closes the stream before the file is shared. On a write failure
            // the action stops with a message and nothing is shared.
            try (OutputStream os = new FileOutputStream(out)) {
                VoiceChangerView.writeWav(os, r.outputSamples, r.sampleRate);
            } catch (IOException e) {
                ToastHelper.show(r.getContext(),
                        r.getContext().getString(R.string.ap_voice_save_failed));
                break;
            }
            Intent share = new Intent(Intent.ACTION_SEND)
                    .setType("audio/wav")
                    .putExtra(Intent.EXTRA_STREAM, ((ToolActivity) r.getContext()).getFileUri(out))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                r.getContext().startActivity(Intent.createChooser(
                        share, r.getContext().getString(R.string.ap_voice_share)));
            } catch (ActivityNotFoundException e) { /* no share target */ }
            break;
        }
        default: {
            VoiceChangerView r = recorder;
            short[] samples = r.outputSamples;
            int rate = r.sampleRate;
            SoundPlayer player = r.levelMeter;
            int playerRate = player.sampleRate;
            // Resample to the player's rate when they differ.
            if (rate != playerRate) {
                // The ratio is recorded rate over player rate: 48000 Hz recorded for a 44100 Hz
                // player gives about 1.088. The float results are scaled by 32767 back to 16-bit
                // values.
                float[] resampled = VoiceChangerView.resample(samples, samples.length, (double) rate / playerRate);
                samples = new short[resampled.length];
                for (int i = 0; i < resampled.length; i++) {
                    samples[i] = (short) (int) (resampled[i] * 32767.0F);
                }
            }
            // Stops any earlier playback before starting this one.
            player.stop();
            r.playingIndex = player.play(samples, 1.0F, 0);
            r.playStartTime = System.currentTimeMillis();
            // The duration uses long arithmetic (1000L) to avoid int overflow: 88200 samples at
            // 44100 Hz gives 2000 ms.
            r.playDurationMs = samples.length * 1000L / player.sampleRate;
            // The ticker posted here reports progress against playStartTime and playDurationMs.
            r.handler.post(r.progressTicker);
            r.updateControls();
            break;
        }
        }
    }
}
