package unnamed;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.EnumMap;
import java.util.Map;

/**
 * A QR code symbol, encoded with ZXing in byte mode (UTF-8). eccLevel 0..3 is L, M, Q, H; the
 * smallest version that holds the text is used. Text too long for version 40 throws
 * WriterException.
 */
public final class QrCode {
    public static final ErrorCorrectionLevel[] LEVELS = {
            ErrorCorrectionLevel.L, ErrorCorrectionLevel.M, ErrorCorrectionLevel.Q, ErrorCorrectionLevel.H};

    public final int eccLevel;
    public final int version;
    public final int size;
    public final ByteMatrix matrix;

    public QrCode(int eccLevel, int version, ByteMatrix matrix) {
        this.eccLevel = eccLevel;
        this.version = version;
        this.matrix = matrix;
        this.size = matrix.getWidth();
    }

    public static QrCode encode(int eccLevel, String text) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        com.google.zxing.qrcode.encoder.QRCode code = Encoder.encode(text, LEVELS[eccLevel], hints);
        return new QrCode(eccLevel, code.getVersion().getVersionNumber(), code.getMatrix());
    }

    /** Throws WriterException when the text cannot be encoded at the level. */
    public static void check(int eccLevel, String text) throws WriterException {
        encode(eccLevel, text);
    }

    /** Dark module at (x, y); everything outside the symbol is light. */
    public boolean isDark(int x, int y) {
        return x >= 0 && y >= 0 && x < size && y < size && matrix.get(x, y) == 1;
    }

    /** Data codewords of a version at a level (all codewords minus the error correction ones). */
    public static int dataCodewords(int version, int eccLevel) {
        Version v = Version.getVersionForNumber(version);
        return v.getTotalCodewords() - v.getECBlocksForLevel(LEVELS[eccLevel]).getTotalECCodewords();
    }
}
