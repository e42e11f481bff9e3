/*
 * Measures microphone loudness. start stores the relay and, on its first call, launches a named
 * thread that opens a 16-bit mono recorder, reads blocks until interrupted, turns each block into
 * dB full scale and posts it through the main-thread handler to whatever relay listener holds at
 * that moment. A failed open or read posts onError instead, and the recorder is stopped and
 * released however the loop ends. Because thread stays set, later start calls only swap the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Reads the microphone on a thread of its own, blockSize samples (at 44.1 kHz) at a time, and
 * hands the listener each block's level in dB full scale, on the main thread.
 */
public final class AudioSampler {

    public static final int RATE = 44100;

    public final int blockSize;
    public final AtomicReference<EventRelay> listener = new AtomicReference<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile Thread thread;

    public AudioSampler(int blockSize) {
        this.blockSize = blockSize;
    }

    public void start(Context context, EventRelay relay) {
        listener.set(relay);
        // The relay is stored before this check, so calling start again while running redirects
        // the running loop's results to the new relay.
        if (thread != null) return;
        Thread reader = new Thread(() -> {
            AudioRecord record = null;
            try {
                int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // The buffer is at least blockSize * 2 bytes because each 16-bit sample takes two
                // bytes: with blockSize 1024 it is 2048 bytes, unless the platform minimum is
                // larger.
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, blockSize * 2));
                if (record.getState() != AudioRecord.STATE_INITIALIZED) throw new IllegalStateException("no microphone");
                record.startRecording();
                short[] block = new short[blockSize];
                while (!Thread.currentThread().isInterrupted()) {
                    int read = record.read(block, 0, blockSize);
                    // Zero or a negative error code from read is thrown so the catch below reports
                    // it as an error.
                    if (read <= 0) throw new IllegalStateException("read " + read);
                    double sum = 0;
                    for (int i = 0; i < read; i++) sum += (double) block[i] * block[i];
                    // Dividing by 32768 scales the RMS to full scale: samples all at 16384 give
                    // rms 0.5, which is about -6.02 dB.
                    double rms = Math.sqrt(sum / read) / 32768.0;
                    // The 1e-9 floor keeps silence from giving log10(0); an all-zero block yields
                    // -180 dB.
                    float db = (float) (20.0 * Math.log10(Math.max(rms, 1e-9)));
                    handler.post(() -> {
                        // The listener is read when the post runs, so a relay swapped or cleared
                        // in the meantime gets the value or is skipped.
                        EventRelay current = listener.get();
                        if (current != null) current.onLevel(db);
                    });
                }
            } catch (RuntimeException e) {
                handler.post(() -> {
                    EventRelay current = listener.get();
                    if (current != null) current.onError();
                });
            } finally {
                if (record != null) {
                    try {
                        // stop throws if recording never started, for example when initialisation
                        // failed; it is caught so release still runs.
                        record.stop();
                    } catch (IllegalStateException ignored) {
                    }
                    record.release();
                }
            }
        }, "sound-meter");
        thread = reader;
        reader.start();
    }
}
