/*
 * Records piece positions step by step, plus a log of events, in flat arrays that grow as needed,
 * for the pieces of a PieceSet. addSample appends one x,y pair per piece, and addEvent appends a
 * triple. Each does nothing while its array is null. sampleX and sampleY read a position back: the
 * sample index is clamped to the last stored sample, and the PieceSet's own coordinates are used
 * when there is no sample buffer.
 */
package unnamed;

import java.util.Arrays;

public final class SampleTrack {

    public final int[] indices;

    public final int[] startIndices;

    public final int[] endIndices;

    public final PieceSet config;

    public float[] samples;

    public int[] events;

    public int sampleCount;

    public int eventCount;

    public int capacity;

    public int lastIndex = -1;

    public boolean dirty;

    public SampleTrack(PieceSet settings) {
        this.config = settings;
        // All three per-piece arrays have pieceCount slots. Start and end indices begin at -1,
        // which isSet reads as not set.
        startIndices = new int[settings.pieceCount];
        endIndices = new int[settings.pieceCount];
        indices = new int[settings.pieceCount];
        Arrays.fill(startIndices, -1);
        Arrays.fill(endIndices, -1);
    }

    public final boolean isSet(int pieceIndex) {
        return startIndices[pieceIndex] >= 0;
    }

    public final void addEvent(int step, float strength, int kind) {
        // Events are stored as triples: simulation step, kind (0 hit, 1 cushion, 2 pocket) and
        // strength in thousandths. Recording is off while events is null.
        int[] events = this.events;
        if (events == null) {
            return;
        }
        // A single doubling has to make room for one triple. That works when the starting length
        // is at least 2; a length of 0 or 1 does not grow enough.
        if (eventCount * 3 + 3 > events.length) {
            events = Arrays.copyOf(events, events.length * 2);
            this.events = events;
        }
        int index = eventCount * 3;
        events[index] = step;
        events[index + 1] = kind;
        // Rounded to thousandths, so 1.2345 is stored as 1235.
        events[index + 2] = Math.round(strength * 1000.0F);
        eventCount++;
    }

    public final void addSample(float[] sampleX, float[] sampleY) {
        float[] samples = this.samples;
        if (samples == null) {
            return;
        }
        byte pieceCount = this.config.pieceCount;
        int sampleCount = this.sampleCount;
        // Each sample takes pieceCount*2 floats. With 3 pieces, sample 4 fills indices 24 to 29,
        // so the array needs length 30.
        if ((sampleCount + 1) * pieceCount * 2 > samples.length) {
            samples = Arrays.copyOf(samples, samples.length * 2);
            this.samples = samples;
        }
        int index = sampleCount * pieceCount * 2;
        for (int pieceIndex = 0; pieceIndex < pieceCount; pieceIndex++) {
            int offset = (pieceIndex * 2) + index;
            samples[offset] = sampleX[pieceIndex];
            samples[offset + 1] = sampleY[pieceIndex];
        }
        this.sampleCount++;
    }

    public final float sampleX(int sampleIndex, int pieceIndex) {
        float[] buffer = this.samples;
        PieceSet config = this.config;
        if (buffer == null) {
            return config.xs[pieceIndex];
        }
        // The index is clamped to sampleCount-1, or to 0 when no samples are stored, so a request
        // past the end returns the last sample. With 2 pieces, sample 3 of piece 1 reads index
        // (3*2+1)*2 = 14.
        return buffer[((Math.min(sampleIndex, Math.max(0, this.sampleCount - 1)) * config.pieceCount) + pieceIndex) * 2];
    }

    public final float sampleY(int sampleIndex, int pieceIndex) {
        float[] buffer = this.samples;
        PieceSet config = this.config;
        if (buffer == null) {
            return config.ys[pieceIndex];
        }
        // Same layout as sampleX, one slot later, because each piece's y follows its x.
        return buffer[(((Math.min(sampleIndex, Math.max(0, this.sampleCount - 1)) * config.pieceCount) + pieceIndex) * 2) + 1];
    }
}
