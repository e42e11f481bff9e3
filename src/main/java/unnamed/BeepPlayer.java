/*
 * playTone checks the enabled flag, then queues a job on a single-thread executor; the job builds
 * a mono 16-bit sine buffer, streams it through an AudioTrack, waits out its length and releases
 * the track, so queued beeps play one after another.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Plays short beeps for the timers on a thread of its own, while enabled. */
public final class BeepPlayer {

    public static final int SAMPLE_RATE = 44100;

    public final byte kind;
    /**
     * Typed as Object but always a single-thread ExecutorService; once it is shut down, playTone
     * returns without queuing anything.
     */
    public final Object executor = Executors.newSingleThreadExecutor();
    public volatile boolean enabled = true;

    public BeepPlayer(byte kind) {
        this.kind = kind;
    }

    /** A sine beep of hz lasting ms, with soft edges; nothing when disabled. */
    public void playTone(int hz, int ms) {
        if (!enabled) return;
        ExecutorService service = (ExecutorService) executor;
        if (service.isShutdown()) return;
        service.execute(() -> {
            int length = SAMPLE_RATE * ms / 1000;
            short[] samples = new short[length];
            // The fade is 441 samples (10 ms at 44100 Hz); e.g. a 200 ms beep has 8820 samples,
            // rising over the first 441 and falling over the last 441.
            int edge = Math.max(1, SAMPLE_RATE / 100);
            for (int n = 0; n < length; n++) {
                double envelope = Math.min(1.0, Math.min(n, length - n) / (double) edge);
                // With the 0.5 factor, samples peak near ±16383, half of the 16-bit range.
                samples[n] = (short) (Math.sin(2 * Math.PI * hz * n / SAMPLE_RATE) * envelope * 0.5 * 32767);
            }
            AudioTrack track = null;
            try {
                // The buffer is at least length*2 bytes, because each mono 16-bit sample takes two
                // bytes.
                track = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build())
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(SAMPLE_RATE)
                                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                .build())
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setBufferSizeInBytes(Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), length * 2))
                        .build();
                track.play();
                track.write(samples, 0, length);
                // Holds the worker thread for the beep's length before stop, so the next queued
                // beep does not start while this one plays.
                Thread.sleep(ms);
                track.stop();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            } catch (RuntimeException ignored) {
            } finally {
                // Releases the track on every path that created one.
                if (track != null) track.release();
            }
        });
    }
}
