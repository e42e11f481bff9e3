/*
 * Static helpers: a modifier that adds an event channel only when enabled, an integer hash mixer,
 * a spring spec builder with per-argument defaults, a converter from text input state to Android
 * ExtractedText, and a FLAC frame header check. isValidFlacFrame reads a candidate header from a
 * ByteScanner and checks each field against the stream's FlacStreamInfo, calling getFlacBlockSize,
 * which may consume extra header bytes.
 */
package unnamed;

import android.view.inputmethod.ExtractedText;

public abstract class TextAndFlacUtils {
    public static final ComposeModifier applyOptional(ComposeModifier composeModifier, boolean enabled, EventChannelWrapper eventChannelWrapper) {
        return composeModifier.then(enabled ? new EventChannelModifier(eventChannelWrapper) : IdentityModifier.INSTANCE);
    }

    public static int mixHash(int hash) {
        // Multiplies, rotates left by 15 bits and multiplies again, with int overflow wrapping.
        int mixed = hash * (-862048943);
        return Integer.rotateLeft(mixed, 15) * 461845907;
    }

    public static SpringAnimationSpec createWithDefaults(float dampingRatio, float stiffness, Object visibilityThreshold, int defaultsMask) {
        // Each bit of defaultsMask replaces one argument: 1 sets damping to 1.0, 2 sets stiffness
        // to 1500 and 4 sets the threshold to null; mask 5 keeps only the given stiffness.
        if ((defaultsMask & 1) != 0) {
            dampingRatio = 1.0f;
        }
        float resolvedDamping = dampingRatio;
        if ((defaultsMask & 2) != 0) {
            stiffness = 1500.0f;
        }
        Object threshold = (defaultsMask & 4) != 0 ? null : visibilityThreshold;
        return new SpringAnimationSpec(resolvedDamping, stiffness, threshold);
    }

    public static final ExtractedText toExtractedText(TextInputState textInputState) {
        ExtractedText extractedText = new ExtractedText();
        String text = textInputState.content.text;
        extractedText.text = text;
        // The whole text is reported, and partialStartOffset -1 marks a full replacement rather
        // than a changed range.
        extractedText.startOffset = 0;
        extractedText.partialEndOffset = text.length();
        extractedText.partialStartOffset = -1;
        long selection = textInputState.selection;
        extractedText.selectionStart = SelectionUtils.start(selection);
        extractedText.selectionEnd = SelectionUtils.end(selection);
        // Flag 1 is FLAG_SINGLE_LINE, set only when the text has no newline.
        extractedText.flags = TextUtils2.contains(textInputState.content.text, '\n') ? 0 : 1;
        return extractedText;
    }

    public static boolean isValidFlacFrame(ByteScanner scanner, FlacStreamInfo streamInfo, int frameStartMarker, SampleNumberHolder sampleNumberHolder) {
        // The start position is kept for the CRC; the scanner advances over every byte read,
        // whether or not the frame is accepted.
        int position = scanner.position;
        // Three bytes and then one more form a 32-bit header; its top 16 bits are compared with
        // the caller's marker, whose lowest bit marks a variable block size.
        long header = ((long) scanner.readUnsignedInt24() << 8) | scanner.readUnsignedByte();
        long marker = header >>> 16;
        if (marker == frameStartMarker) {
            boolean variableBlockSize = (marker & 1L) == 1L;
            // Fields: block size in bits 12-15, sample rate in bits 8-11, channel assignment in
            // bits 4-7, bits per sample in bits 1-3, reserved bit 0.
            long blockSizeBits = header >> 12;
            long sampleRateBits = header >> 8;
            long bitsPerSampleBits = header >> 1;
            long reservedBit = header & 1L;
            int channelAssignment = (int) ((header >> 4) & 15);
            // Assignments 0-7 mean value + 1 independent channels, so 1 needs a stereo stream;
            // 8-10 pass only for two channels; 11-15 fail.
            if (channelAssignment <= 7 ? channelAssignment == streamInfo.channels - 1 : channelAssignment <= 10 && streamInfo.channels == 2) {
                int bitsPerSampleKey = (int) (bitsPerSampleBits & 7);
                // Bits-per-sample key 0 defers to stream info, any other key must match it, and
                // the reserved bit must be clear.
                if ((bitsPerSampleKey == 0 || bitsPerSampleKey == streamInfo.bitsPerSampleKey) && reservedBit != 1) {
                    long sampleNumber;
                    try {
                        // An invalid coded number rejects the frame instead of propagating the
                        // exception.
                        sampleNumber = scanner.readUtf8EncodedLong();
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    if (!variableBlockSize) {
                        // With fixed blocks the coded number counts frames, so frame 3 with
                        // maxBlockSize 4096 is sample 12288.
                        sampleNumber *= (long) streamInfo.maxBlockSize;
                    }
                    long totalSamples = streamInfo.totalSamples;
                    // totalSamples 0 means the length is unknown, and any sample number passes.
                    if (totalSamples == 0 || sampleNumber <= totalSamples) {
                        sampleNumberHolder.sampleNumber = sampleNumber;
                        // The block size's extra bytes come before the sample rate's in the
                        // header, so this read must precede the rate reads below.
                        int blockSize = getFlacBlockSize((int) (blockSizeBits & 15), scanner);
                        long totalSampleCount = streamInfo.totalSamples;
                        if (blockSize != -1
                                && (totalSampleCount == 0 || sampleNumber + blockSize >= totalSampleCount || blockSize >= streamInfo.minBlockSize)
                                && blockSize <= streamInfo.maxBlockSize) {
                            int sampleRate = streamInfo.sampleRate;
                            int sampleRateKey = (int) (sampleRateBits & 15);
                            // Key 0 takes the rate from stream info and keys 1-11 must equal the
                            // stored key; 12 reads kHz from a byte, 13 Hz and 14 tens of Hz from
                            // 16 bits, and 15 fails. Key 14 with 4410 read gives 44100.
                            if (sampleRateKey != 0) {
                                if (sampleRateKey <= 11) {
                                    if (sampleRateKey != streamInfo.sampleRateKey) {
                                        return false;
                                    }
                                } else if (sampleRateKey == 12) {
                                    if (scanner.readUnsignedByte() * 1000 != sampleRate) {
                                        return false;
                                    }
                                } else {
                                    if (sampleRateKey > 14) {
                                        return false;
                                    }
                                    int rate = scanner.readUnsignedShort();
                                    if ((sampleRateKey == 14 ? rate * 10 : rate) != sampleRate) {
                                        return false;
                                    }
                                }
                            }
                            int expectedCrc = scanner.readUnsignedByte();
                            int end = scanner.position;
                            byte[] data = scanner.data;
                            int crcEnd = end - 1;
                            int crc = 0;
                            // CRC-8 over the header bytes, excluding the CRC byte itself
                            for (; position < crcEnd; position++) {
                                // The table is indexed by the running CRC xor the unsigned data
                                // byte.
                                crc = AudioDescriptorCode.CRC8_TABLE[crc ^ data[position] & 255];
                            }
                            String name = AudioDescriptorCode.NAME;
                            if (expectedCrc == crc) {
                                // With no bytes left the header alone decides; otherwise the first
                                // subframe header is inspected.
                                if (scanner.bytesLeft() != 0) {
                                    int subframeHeader = scanner.readHeaderByte();
                                    // A set top bit, which must be zero, rejects the frame.
                                    if ((subframeHeader & 128) != 0) {
                                        return false;
                                    }
                                    int subframeType = (subframeHeader & 126) >> 1;
                                    // Subframe types 2-7 and 13-31 are reserved and rejected with
                                    // a log line; 0, 1 and 8-12 pass.
                                    if (subframeType >= 2 && subframeType <= 7 || subframeType >= 13 && subframeType <= 31) {
                                        int length = String.valueOf(subframeType).length();
                                        StringBuilder message = new StringBuilder(length + 57);
                                        message.append("Ignoring frame where first subframe has a reserved type: ");
                                        message.append(subframeType);
                                        CountryFontHelper.logInfo("FlacFrameReader", message.toString());
                                        return false;
                                    }
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keys 2-5 give 576, 1152, 2304 and 4608, and keys 8-15 give 256 up to 32768; 6 and 7 read the
     * size minus one from the next 8 or 16 bits, so key 7 with 4095 read yields 4096; key 0 gives
     * -1.
     */
    public static int getFlacBlockSize(int blockSizeKey, ByteScanner scanner) {
        int value;
        switch (blockSizeKey) {
            case 1:
                return 192;
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << (blockSizeKey - 2);
            case 6:
                value = scanner.readUnsignedByte();
                break;
            case 7:
                value = scanner.readUnsignedShort();
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 256 << (blockSizeKey - 8);
            default:
                return -1;
        }
        return value + 1;
    }
}
