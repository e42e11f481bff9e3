package unnamed;

/**
 * A small software mixer: up to 24 voices of 16-bit samples plus an optional generator, played on
 * one audio thread (TaskRunner case 7) while running. Also builds the short effect sounds.
 */
public final class SoundPlayer {

    public final int sampleRate = 48000;
    public final short[][] buffers = new short[24][];
    public final int[] positions = new int[24];
    public final float[] volumes = new float[24];
    public final float[] decays = new float[24];
    /** Frames each voice waits before it starts. */
    public final int[] remaining = new int[24];
    /** The voices by channel (the same array as buffers: a voice is active while its entry is set). */
    public final short[][] channels = buffers;
    /** Per-voice gain applied on top of the volume; 1 when a voice starts. */
    public final float[] gains = new float[24];
    /** Master volume in percent. */
    public float masterVolume = 100f;
    /** A sound made as it plays (the sleep sounds), mixed under the voices. */
    public volatile SoundMixer generator;
    public volatile boolean running;
    public Thread thread;

    /** Starts the audio thread if it is not running. */
    public synchronized void start() {
        if (running) return;
        running = true;
        thread = new Thread(new TaskRunner(this, (byte) 7), "SoundPlayer");
        thread.start();
    }

    /** Stops the audio thread and drops every voice. */
    public synchronized void stop() {
        running = false;
        thread = null;
        synchronized (buffers) {
            java.util.Arrays.fill(buffers, null);
        }
    }

    /**
     * Plays samples at volume after delayMs; returns the voice used, or -1 when all 24 are busy.
     */
    public int play(short[] samples, float volume, int delayMs) {
        if (samples == null) return -1;
        synchronized (buffers) {
            for (int voice = 0; voice < 24; voice++) {
                if (buffers[voice] == null) {
                    buffers[voice] = samples;
                    positions[voice] = 0;
                    volumes[voice] = volume;
                    gains[voice] = 1f;
                    decays[voice] = 0f;
                    remaining[voice] = (int) ((long) delayMs * sampleRate / 1000L);
                    return voice;
                }
            }
        }
        return -1;
    }

    /** Fades the voice out over fadeMs. */
    public void stop(float fadeMs, int voice) {
        if (voice < 0 || voice >= 24) return;
        synchronized (buffers) {
            if (buffers[voice] != null) {
                decays[voice] = volumes[voice] / Math.max(1f, fadeMs * sampleRate / 1000f);
            }
        }
    }

    /** Notes played one after another, each noteSeconds long with a short fade, at gain. */
    public static short[] tones(int rate, double[] freqs, double noteSeconds, double gain) {
        int noteLength = (int) (rate * noteSeconds);
        short[] out = new short[noteLength * freqs.length + rate / 10];
        for (int i = 0; i < freqs.length; i++) {
            for (int n = 0; n < noteLength; n++) {
                double envelope = Math.min(1.0, n / (rate * 0.005)) * Math.exp(-3.0 * n / noteLength);
                out[i * noteLength + n] = (short) (Math.sin(2 * Math.PI * freqs[i] * n / rate) * envelope * gain * 32767);
            }
        }
        return out;
    }

    /** A tone gliding from fromHz to toHz over seconds, with a share of its second harmonic. */
    public static short[] sweep(int rate, double fromHz, double toHz, double seconds, double harmonic, double gain) {
        int length = (int) (rate * seconds);
        short[] out = new short[length];
        double phase = 0;
        for (int n = 0; n < length; n++) {
            double t = (double) n / length;
            phase += 2 * Math.PI * (fromHz + (toHz - fromHz) * t) / rate;
            double envelope = Math.min(1.0, n / (rate * 0.005)) * (1 - t);
            double sample = Math.sin(phase) + harmonic * Math.sin(2 * phase);
            out[n] = (short) (sample / (1 + harmonic) * envelope * gain * 32767);
        }
        return out;
    }
}
