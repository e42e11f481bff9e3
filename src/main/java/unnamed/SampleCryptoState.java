/*
 * Holds per-sample MediaCodec encryption details: a CryptoInfo with a setter bound to it, pattern
 * block counts, subsample byte counts, key and IV. addClearBytes adds to the first clear-byte
 * count. On first use it creates a one-element array and installs it as
 * cryptoInfo.numBytesOfClearData; a count of 0 changes nothing.
 */
package unnamed;

import android.media.MediaCodec;

public final class SampleCryptoState {
    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
    public final CryptoInfoSetter cryptoInfoSetter = new CryptoInfoSetter(cryptoInfo);
    public int encryptedBlocks;
    public int skipBlocks;
    public int subsampleCount;
    public int[] encryptedByteCounts;
    public int[] clearByteCounts;
    public int subsampleIndex;
    public byte[] keyBytes;
    public byte[] ivBytes;

    public final void addClearBytes(int count) {
        if (count != 0) {
            int[] arr = this.clearByteCounts;
            if (arr == null) {
                arr = new int[1];
                this.clearByteCounts = arr;
                cryptoInfo.numBytesOfClearData = arr;
            }
            arr[0] += count;
        }
    }
}
