/*
 * Detects and reads an AC-4 audio stream. sniff skips leading tagged headers, then scans up to
 * 8192 bytes for a spot where four frames with an accepted sync word follow one another, each
 * reached by jumping the size read from its header. init creates the single audio track and an
 * unseekable map. read pulls up to 16384 bytes into the shared buffer and passes them to the audio
 * reader, resetting its time to zero on the first read after construction or seek.
 */
package unnamed;

import java.io.IOException;

/**
 * AC-4 extractor.
 */
public final class Ac4Extractor implements StreamExtractor2 {

  public final AudioStreamReader audioReader;
  /**
   * Sized to 16384 bytes, the most read() asks for at once, so a single read always fits.
   */
  public final ParsableByteArray sampleBuffer;
  public boolean started;

  public Ac4Extractor() {
    this.audioReader = new AudioStreamReader(null, 0, "audio/ac4", (byte) 1);
    this.sampleBuffer = new ParsableByteArray(2 * 8192);
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    // Skip any ID3 headers.
    ParsableByteArray scratch = new ParsableByteArray(10);
    int startPosition = 0;
    while (true) {
      BufferedExtractorInput inputD = (BufferedExtractorInput) input;
      inputD.peekFully(scratch.data, 0, 10, false);
      scratch.setPosition(0);
      if (scratch.readUnsignedInt24() != 4801587) {
        break;
      }
      scratch.skipBytes(3);
      // Each tagged header moves the start by its 10 fixed bytes plus its synch-safe length.
      int length = scratch.readSynchSafeInt();
      startPosition += 10 + length;
      inputD.advancePeekPosition(length, false);
    }
    ((BufferedExtractorInput) input).peekBufferPosition = 0;
    ((BufferedExtractorInput) input).advancePeekPosition(startPosition, false);

    // Try to find four successive frames.
    int headerPosition = startPosition;
    int validFramesCount = 0;
    while (true) {
      BufferedExtractorInput inputD = (BufferedExtractorInput) input;
      inputD.peekFully(scratch.data, 0, 7, false);
      scratch.setPosition(0);
      int syncBytes = scratch.readUnsignedShort();
      if (syncBytes != 0xAC40 && syncBytes != 0xAC41) {
        inputD.peekBufferPosition = 0;
        // A miss resets the frame count and retries one byte further on. The scan gives up once
        // 8192 positions past the start have been tried.
        headerPosition++;
        if (headerPosition - startPosition < 8192) {
          inputD.advancePeekPosition(headerPosition, false);
          validFramesCount = 0;
          continue;
        } else {
          return false;
        }
      } else if (++validFramesCount >= 4) {
        return true;
      }
      byte[] frameData = scratch.data;
      int frameSize;
      if (frameData.length < 7) {
        frameSize = -1;
      } else {
        // Size is the 16-bit field plus 4. A field of 0xFFFF means a 24-bit size follows, and 7 is
        // added instead; sync word 0xAC41 adds 2 more. For example, field 0x0100 with 0xAC40 gives
        // 260, so the peek jumps 253 past the 7 bytes already read.
        frameSize = (frameData[2] & 255) << 8 | (frameData[3] & 255);
        if (frameSize == 0xFFFF) {
          frameSize = (frameData[4] & 255) << 16
              | (frameData[5] & 255) << 8 | (frameData[6] & 0xFF);
          frameSize += 7;
        } else {
          frameSize += 4;
        }
        if (syncBytes == 0xAC41) {
          frameSize += 2;
        }
      }
      if (frameSize == -1) {
        return false;
      }
      inputD.advancePeekPosition(frameSize - 7, false);
    }
  }

  @Override
  public void init(ConnectionHandler output) {
    TrackIdSequence idGenerator = new TrackIdSequence(Integer.MIN_VALUE, 0, 1);
    audioReader.createTracks(output, idGenerator);
    output.endTracks();
    // Seeking is not supported, so the map reports start position 0 only.
    output.seekMap(new UnseekableMap(-9223372036854775807L, 0L));
  }

  @Override
  public void seek(long position, long timeUs) {
    // Clearing started makes the next read reset the reader's time to zero.
    started = false;
    audioReader.seek();
  }

  @Override
  public void release() {
    // Do nothing
  }

  @Override
  public int read(ExtractorInput input, Mp4DurationReader seekMapHolder)
      throws IOException {
    // End of input returns -1; any other read returns 0 after all bytes read are consumed.
    final int bytesRead = input.read(sampleBuffer.data, 0, 8192 * 2);
    if (bytesRead == -1) {
      return -1;
    }
    sampleBuffer.setPosition(0);
    sampleBuffer.setLimit(bytesRead);
    if (!started) {
      audioReader.timeUs = 0;
      started = true;
    }
    audioReader.consume(sampleBuffer);
    return 0;
  }
}
