package unnamed;

import android.media.MediaCodec;

/** Holds the framework CryptoInfo of a SampleCryptoState, which makes it with that CryptoInfo. */
public final class CryptoInfoSetter {
    public final MediaCodec.CryptoInfo cryptoInfo;

    public CryptoInfoSetter(MediaCodec.CryptoInfo cryptoInfo) {
        this.cryptoInfo = cryptoInfo;
    }
}
