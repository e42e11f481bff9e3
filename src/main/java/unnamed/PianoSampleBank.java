package unnamed;

/**
 * The piano's notes as 16-bit samples at 48 kHz, made on first use and kept: a few harmonics
 * with a quick attack and a decay that is faster for higher notes.
 */
public final class PianoSampleBank {
    public final int sampleRate;
    private final short[][] notes = new short[128][];

    public PianoSampleBank(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** The samples of MIDI note (A4 = 69 = 440 Hz). */
    public synchronized short[] samplesFor(int note) {
        int n = Math.max(0, Math.min(127, note));
        if (notes[n] == null) {
            notes[n] = render(n);
        }
        return notes[n];
    }

    private short[] render(int note) {
        double freq = 440.0 * Math.pow(2.0, (note - 69) / 12.0);
        // Lower notes ring longer: 3 s at the bottom, 1 s at the top.
        double seconds = Math.max(1.0, 3.0 - (note - 36) / 30.0);
        int length = (int) (sampleRate * seconds);
        short[] out = new short[length];
        double[] partials = {1.0, 0.5, 0.25, 0.12, 0.06};
        double norm = 0;
        for (double p : partials) norm += p;
        double decay = 2.0 + (note - 36) / 15.0;
        for (int i = 0; i < length; i++) {
            double t = (double) i / sampleRate;
            double attack = Math.min(1.0, t / 0.004);
            double sample = 0;
            for (int h = 0; h < partials.length; h++) {
                // Higher partials fade faster.
                sample += partials[h] * Math.exp(-decay * (1 + h * 0.6) * t) * Math.sin(2 * Math.PI * freq * (h + 1) * t);
            }
            out[i] = (short) (sample / norm * attack * 0.8 * 32767);
        }
        return out;
    }
}
