/*
 * Turns a recorded clip into a new sample array for the chosen effect, then posts that array to
 * the view's handler. Pitch effects read the clip faster or slower through resample, echo widens
 * the output, and clip clamps each mixed value into the 16-bit range.
 */
package unnamed;

/**
 * Applies one VoiceChangerView effect to a recorded clip off the main thread, then hands the
 * result to the view on the main thread (TaskDispatcher case 23): 0 normal, 1 chipmunk, 2 deep,
 * 3 robot, 4 echo, 5 reverse, 6 alien, 7 speed (playback speed).
 */
public final class ResampleTask implements Runnable {

    private final VoiceChangerView view;
    private final short[] samples;
    private final int count;
    private final int sampleRate;
    private final int effect;
    private final float speed;
    private final int key;
    private final Runnable thenRun;

    public ResampleTask(VoiceChangerView view, short[] samples, int count, int sampleRate, int effect,
                        float speed, int key, Runnable thenRun) {
        this.view = view;
        this.samples = samples;
        this.count = count;
        this.sampleRate = sampleRate;
        this.effect = effect;
        this.speed = speed;
        this.key = key;
        this.thenRun = thenRun;
    }

    @Override
    public void run() {
        // Capping at the buffer's length keeps a count larger than the array from reading past its
        // end.
        short[] out = apply(samples, Math.min(count, samples.length), sampleRate, effect, speed);
        view.handler.post(new TaskDispatcher(view, out, thenRun, key, (byte) 23));
    }

    static short[] apply(short[] in, int n, int rate, int effect, float speed) {
        switch (effect) {
            case 1: return resample(in, n, 1.5f);
            case 2: return resample(in, n, 0.75f);
            case 3: {
                // Ring modulation with a low carrier gives the metallic voice.
                short[] out = new short[n];
                for (int i = 0; i < n; i++) {
                    // Each sample is multiplied by a 50 Hz sine, so the level swings between full
                    // and silent fifty times a second.
                    out[i] = clip(in[i] * Math.sin(2 * Math.PI * 50.0 * i / rate));
                }
                return out;
            }
            case 4: {
                // Three fading repeats a quarter second apart.
                int delay = rate / 4;
                // For example, at 44100 Hz the delay is 11025 samples, so the output is 33075
                // samples longer than the clip and the last repeat can fade out.
                short[] out = new short[n + delay * 3];
                for (int i = 0; i < out.length; i++) {
                    double sum = 0;
                    double gain = 1;
                    // The four taps are the dry sample plus three repeats, at gains 1, 0.5, 0.25
                    // and 0.125; taps that land before the start or past the clip add nothing.
                    for (int tap = 0; tap < 4; tap++, gain *= 0.5) {
                        int j = i - tap * delay;
                        if (j >= 0 && j < n) sum += in[j] * gain;
                    }
                    out[i] = clip(sum);
                }
                return out;
            }
            case 5: {
                short[] out = new short[n];
                for (int i = 0; i < n; i++) out[i] = in[n - 1 - i];
                return out;
            }
            case 6: {
                // Raised pitch with a fast vibrato.
                short[] raised = resample(in, n, 1.25f);
                short[] out = new short[raised.length];
                for (int i = 0; i < out.length; i++) {
                    // The gain swings between 0.2 and 1.0 eight times a second.
                    double wobble = 0.6 + 0.4 * Math.sin(2 * Math.PI * 8.0 * i / rate);
                    out[i] = clip(raised[i] * wobble);
                }
                return out;
            }
            // A speed of zero or below falls back to 1, which yields an unchanged copy.
            case 7: return resample(in, n, speed <= 0 ? 1f : speed);
            default: {
                short[] out = new short[n];
                System.arraycopy(in, 0, out, 0, n);
                return out;
            }
        }
    }

    /** Reads the clip at factor times its speed (linear interpolation), shifting pitch with it. */
    static short[] resample(short[] in, int n, float factor) {
        // For example, 3000 samples at factor 1.5 give 2000. With factor 1.5, output sample 3
        // reads position 4.5 and so averages in[4] and in[5]. The floor of 1 keeps the array
        // non-empty.
        int length = Math.max(1, (int) (n / factor));
        short[] out = new short[length];
        for (int i = 0; i < length; i++) {
            double pos = i * (double) factor;
            int j = (int) pos;
            if (j >= n - 1) {
                // Positions at or past the last sample repeat it, or give silence when the clip is
                // empty.
                out[i] = n > 0 ? in[n - 1] : 0;
            } else {
                double frac = pos - j;
                out[i] = clip(in[j] * (1 - frac) + in[j + 1] * frac);
            }
        }
        return out;
    }

    static short clip(double v) {
        // For example, 40000.4 becomes 32767 and -12.6 becomes -13.
        return (short) Math.max(-32768, Math.min(32767, Math.round(v)));
    }
}
