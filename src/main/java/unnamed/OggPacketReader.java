/*
 * Assembles packets from paged input into packetBuffer, one completed packet per successful
 * readPacketData call. segmentIndex persists between calls, so one page can yield several packets,
 * and computePacketSize reports through lacingIndex how many segments it consumed.
 * hasPendingPacket marks a finished packet, and the next call starts the buffer over before
 * reading more.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class OggPacketReader {

  public final OggPageHeader pageHeader = new OggPageHeader();
  public final ParsableByteArray packetBuffer = new ParsableByteArray(0, new byte[65025]);

  public int lacingIndex;
  /**
   * -1 means the next loop pass must read a new page header first.
   */
  public int segmentIndex = -1;
  public boolean hasPendingPacket;


  public final boolean readPacketData(ExtractorInput input) throws IOException {

    if (hasPendingPacket) {
      hasPendingPacket = false;
      packetBuffer.y(0);
    }

    while (!hasPendingPacket) {
      if (segmentIndex < 0) {
        if (!pageHeader.a(input, -1L) || !pageHeader.b(input, true)) {
          return false;
        }
        int startSegment = 0;
        int size = pageHeader.d;
        // Skip the tail of a packet continued from the previous page.
        if ((pageHeader.a & 0x01) == 0x01 && packetBuffer.c_2 == 0) {
          size += computePacketSize(0);
          startSegment = lacingIndex;
        }
        try {
          input.t(size);
        } catch (EOFException e) {
          return false;
        }
        segmentIndex = startSegment;
      }

      int packetSize = computePacketSize(segmentIndex);
      int nextSegmentIndex = segmentIndex + lacingIndex;
      if (packetSize > 0) {
        packetBuffer.A(packetBuffer.c_2 + packetSize);
        try {
          input.q(packetBuffer.a, packetBuffer.c_2, packetSize);
        } catch (EOFException e) {
          return false;
        }
        packetBuffer.C(packetBuffer.c_2 + packetSize);
        // A final value of 255 means the packet continues, so the loop keeps appending, across
        // pages if needed.
        hasPendingPacket = pageHeader.f[nextSegmentIndex - 1] != 255;
      }
      // Past the last segment of the page, -1 forces a new page on the next pass.
      if (nextSegmentIndex == pageHeader.c) {
        nextSegmentIndex = -1;
      }
      segmentIndex = nextSegmentIndex;
    }
    return true;
  }


  /**
   * Sums lacing values from {@code startSegmentIndex} up to and including the first one
   * below 255; {@link #lacingIndex} receives the number of segments read.
   */
  public final int computePacketSize(int startSegmentIndex) {
    int packetSize = 0;
    lacingIndex = 0;
    int lacingValue;
    // For values 255, 255, 10 starting at index 0, the sum is 520 and lacingIndex ends at 3.
    do {
      int segmentIndex = startSegmentIndex + lacingIndex;
      if (segmentIndex >= pageHeader.c) {
        break;
      }
      lacingValue = pageHeader.f[segmentIndex];
      packetSize += lacingValue;
      lacingIndex++;
    } while (lacingValue == 255);
    return packetSize;
  }
}
