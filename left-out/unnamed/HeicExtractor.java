/*
 * Walks the top-level boxes of a HEIF-sniffed stream, each with an eight-byte header and, when the
 * size field is 1, an eight-byte extended size. It stops at the box whose type equals the constant
 * tested in read, records where that box's payload starts, publishes one image/heic track with
 * offset metadata, and then hands reading to a nested ContainerExtractor that sees the input
 * through a PeakData anchored at that start. The state byte drives read: 0 parses a header, 1
 * moves past the rest of a box, 2 sniffs the nested extractor, 3 delegates to it and 4 ends.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

public final class HeicExtractor implements StreamExtractor2 {
    /**
     * Sixteen bytes hold the eight-byte box header plus, at offset 8, the extended size.
     */
    public final s2a scratch = new s2a(16);
    public ConnectionHandler output;
    public PeakData reader;
    public ContainerExtractor imageExtractor;
    public p28 lastInput;

    @Override
    public final void release() {
        if (imageExtractor != null) {
            imageExtractor = null;
        }
    }

    @Override
    public final void seek(long j, long j2) {
        // Position 0 restarts box parsing and drops the nested extractor; any other position is
        // forwarded only in state 3 and ignored otherwise.
        if (j == 0) {
            state = (byte) 0;
            headerSize = 0;
            metaStart = -1;
            if (imageExtractor != null) {
                imageExtractor = null;
            }
        } else if (state == 3) {
            ContainerExtractor extractor = imageExtractor;
            extractor.getClass();
            extractor.seek(j, j2);
        }
    }

    @Override
    public final boolean sniff(p28 extractorInput) throws IOException {
        return HeifSniffer.sniff(extractorInput, true);
    }

    @Override
    public final void init(ConnectionHandler connectionHandler) {
        output = connectionHandler;
    }

    @Override
    public final int read(p28 extractorInput, Mp4DurationReader positionHolder) throws IOException {
        while (true) {
            byte b = state;
            if (b != 0) {
                if (b == 1) {
                    // Hands the input the bytes left in the current box, e.g. a 24-byte box with
                    // its 8-byte header read leaves 16, then goes back to header parsing.
                    extractorInput.t((int) (boxSize - headerSize));
                    headerSize = 0;
                    state = (byte) 0;
                } else if (b != 2) {
                    if (b != 3) {
                        return -1;
                    }
                    // The PeakData view is rebuilt only when none exists or a different input
                    // object arrives.
                    if (reader == null || extractorInput != lastInput) {
                        lastInput = extractorInput;
                        reader = new PeakData(extractorInput, metaStart);
                    }
                    ContainerExtractor extractor = imageExtractor;
                    extractor.getClass();
                    int result = extractor.read(reader, positionHolder);
                    // A result of 1 leaves a position in positionHolder, and metaStart is added to
                    // it to match the reader created at metaStart.
                    if (result == 1) {
                        positionHolder.position += metaStart;
                    }
                    return result;
                } else {
                    if (imageExtractor == null) {
                        imageExtractor = new ContainerExtractor(ParserFactory.DEFAULT, 8);
                    }
                    reader = new PeakData(extractorInput, metaStart);
                    // If the nested extractor rejects the data at metaStart, tracks are ended with
                    // a fixed seek map and state 4 makes later reads return -1.
                    if (imageExtractor.sniff(reader)) {
                        imageExtractor.init(new PeakData(metaStart, Objects.requireNonNull(output), (byte) 5));
                        state = (byte) 3;
                    } else {
                        ConnectionHandler handler = output;
                        handler.getClass();
                        handler.endTracks();
                        FixedSeekMap seekMap = new FixedSeekMap(-9223372036854775807L, 0L);
                        output.seekMap(seekMap);
                        state = (byte) 4;
                    }
                }
            } else {
                int header = headerSize;
                s2a parsableByteArray = scratch;
                if (header == 0) {
                    if (!extractorInput.y(parsableByteArray.a, 0, 8, true)) {
                        ConnectionHandler handler = output;
                        handler.getClass();
                        handler.endTracks();
                        FixedSeekMap seekMap = new FixedSeekMap(-9223372036854775807L, 0L);
                        output.seekMap(seekMap);
                        state = (byte) 4;
                        return -1;
                    }
                    headerSize = 8;
                    parsableByteArray.D(0);
                    boxSize = parsableByteArray.N();
                    boxType = parsableByteArray.b();
                }
                long size = boxSize;
                // A size field of 1 means the real size follows in eight more bytes, so the header
                // grows to 16 and boxSize is replaced.
                if (size == 1) {
                    extractorInput.q(parsableByteArray.a, 8, 8);
                    headerSize += 8;
                    size = parsableByteArray.j();
                    boxSize = size;
                }
                if (boxType != 1836086884) {
                    state = (byte) 1;
                } else {
                    // The position lies just past the header, so metaStart is the payload start,
                    // position minus headerLength the box start, and size minus headerLength the
                    // payload length.
                    long position = extractorInput.l();
                    metaStart = position;
                    long headerLength = headerSize;
                    z68 motionPhotoMetadata = new z68(0L, position - headerLength, -9223372036854775807L, position, size - headerLength);
                    ConnectionHandler handler = output;
                    handler.getClass();
                    TrackSink trackSink = handler.track(1024, 4);
                    MediaFormatBuilder mediaFormatBuilder = new MediaFormatBuilder();
                    mediaFormatBuilder.setLabel("image/heic");
                    mediaFormatBuilder.colorInfo = new MetadataList(motionPhotoMetadata);
                    trackSink.format(new DecoderInputFormat(mediaFormatBuilder));
                    state = (byte) 2;
                }
            }
        }
    }

    public long boxSize;

    /**
     * Header bytes already consumed for the current box: 0, 8, or 16 with an extended size.
     */
    public int headerSize;

    public int boxType;

    public long metaStart = -1;

    public byte state = 0;
}
