package unnamed;

import java.util.Random;

/**
 * Makes the eight sleep sounds as they play (rain, waves, wind, stream, fan, white, pink and
 * brown noise), each at its own volume, and fades to silence over the last 30 seconds before
 * endTime (0: no end).
 */
public final class SoundMixer {

    public final int sampleRate;
    public final float[] volumes = new float[8];
    public volatile long endTime;
    public final Random random = new Random();
    // Filter states of the noises.
    public float brown;
    public float pink0, pink1, pink2;
    public float rainLow, windLow, streamLow, fanLow, waveLow;

    public SoundMixer(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** Adds the enabled sounds for the frames from framePosition into buffer. */
    public void mix(long framePosition, float[] buffer) {
        float fade = 1f;
        if (endTime > 0) {
            long left = endTime - System.currentTimeMillis();
            fade = left <= 0 ? 0f : Math.min(1f, left / 30000f);
        }
        if (fade <= 0f) return;
        for (int n = 0; n < buffer.length; n++) {
            double t = (double) (framePosition + n) / sampleRate;
            float white = random.nextFloat() * 2f - 1f;
            brown = (brown + 0.02f * white) / 1.02f;
            pink0 = 0.99765f * pink0 + white * 0.0990460f;
            pink1 = 0.96300f * pink1 + white * 0.2965164f;
            pink2 = 0.57000f * pink2 + white * 1.0526913f;
            float pink = (pink0 + pink1 + pink2 + white * 0.1848f) * 0.2f;
            rainLow += 0.5f * (white - rainLow);
            float rain = (white - rainLow) * 0.6f + (random.nextFloat() < 0.0004f ? white : 0f);
            waveLow += 0.05f * (white - waveLow);
            float waves = waveLow * (float) (0.5 + 0.5 * Math.sin(2 * Math.PI * t / 8.0)) * 2f;
            windLow += 0.01f * (white - windLow);
            float wind = windLow * (float) (0.6 + 0.4 * Math.sin(2 * Math.PI * t / 5.0)) * 4f;
            streamLow += 0.2f * (white - streamLow);
            float stream = streamLow * (float) (0.8 + 0.2 * Math.sin(2 * Math.PI * t * 3.0));
            fanLow += 0.03f * (white - fanLow);
            float fan = fanLow * 3f + (float) Math.sin(2 * Math.PI * 60.0 * t) * 0.05f;
            float[] sounds = {rain, waves, wind, stream, fan, white * 0.5f, pink, brown * 3f};
            float sum = 0f;
            for (int i = 0; i < 8; i++) {
                sum += sounds[i] * volumes[i];
            }
            buffer[n] += sum * 0.5f * fade;
        }
    }
}
