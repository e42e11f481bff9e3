/*
 * Computes an MPEG audio frame's byte length from its 32-bit header: it checks the sync bits and
 * reserved fields, looks up the sample rate and bitrate, then applies each layer's size formula,
 * truncating by integer division.
 */
package unnamed;

/** MPEG audio frame headers (the 4 bytes that start each frame). */
public final class AudioHeaders {
    private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};
    private static final int[] BITRATES_V1_L1 = {32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448};
    private static final int[] BITRATES_V1_L2 = {32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384};
    private static final int[] BITRATES_V1_L3 = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2_L1 = {32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256};
    private static final int[] BITRATES_V2 = {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    private AudioHeaders() {
    }

    /** The frame's length in bytes, or -1 when the word is not a valid frame header. */
    public static int frameSize(int header) {
        if ((header & 0xFFE00000) != 0xFFE00000) {
            return -1;
        }
        int version = header >>> 19 & 3;
        int layer = header >>> 17 & 3;
        int bitrateIndex = header >>> 12 & 15;
        int sampleRateIndex = header >>> 10 & 3;
        // Rejects reserved version, layer and sample-rate codes and bitrate indexes 0 and 15, so
        // the tables below are indexed from 1.
        if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || sampleRateIndex == 3) {
            return -1;
        }
        int sampleRate = SAMPLE_RATES_V1[sampleRateIndex];
        if (version == 2) {
            // Version 2 halves and version 0 quarters the version-1 rates, e.g. index 0 gives
            // 22050 or 11025 Hz.
            sampleRate /= 2;
        } else if (version == 0) {
            sampleRate /= 4;
        }
        int padding = header >>> 9 & 1;
        boolean v1 = version == 3;
        int bitrate;
        if (layer == 3) {
            bitrate = (v1 ? BITRATES_V1_L1 : BITRATES_V2_L1)[bitrateIndex - 1] * 1000;
            return (12 * bitrate / sampleRate + padding) * 4;
        }
        if (v1) {
            bitrate = (layer == 2 ? BITRATES_V1_L2 : BITRATES_V1_L3)[bitrateIndex - 1] * 1000;
        } else {
            bitrate = BITRATES_V2[bitrateIndex - 1] * 1000;
        }
        if (v1 || layer == 2) {
            // E.g. version 3, layer code 1, bitrate index 9 (128 kbit/s), 44100 Hz:
            // 144*128000/44100 = 417 bytes plus padding.
            return 144 * bitrate / sampleRate + padding;
        }
        return 72 * bitrate / sampleRate + padding;
    }
}
