/*
 * Maps playback time to byte offsets in data split into equal blocks of timeline.blockSize,
 * starting at dataStart. The constructor counts whole blocks and derives the total duration from
 * that count. getSeekPoints finds the block for a time and returns its start, plus the next
 * block's start when the time falls inside the block.
 */
package unnamed;

import java.math.RoundingMode;

public final class SeekMapImpl implements SeekMap {

   public final BlockFormat timeline;
   public final int bytesPerSecond;
   public final long dataStart;
   public final long segmentCount;
   public final long durationUs;

   public SeekMapImpl(BlockFormat timeline, int bytesPerSecond, long dataStart, long dataEnd) {
      this.timeline = timeline;
      this.bytesPerSecond = bytesPerSecond;
      this.dataStart = dataStart;
      // Integer division drops any trailing partial block.
      this.segmentCount = (dataEnd - dataStart) / (long) timeline.blockSize;
      this.durationUs = this.indexToTimeUs(this.segmentCount);
   }

   @Override
   public SeekPoints getSeekPoints(long timeUs) {
      // Truncating inverse of the time formula: sampleRate 8000, bytesPerSecond 1000 and timeUs
      // 400000 give 3,200,000,000 / 1,000,000,000 = 3.
      long segmentIndex = (timeUs * (long) this.timeline.sampleRate / ((long) this.bytesPerSecond * 1000000L));
      String s = AppConstants.NAME;
      // Clamped to the last block. With zero blocks, min gives -1 and max lifts it back to index
      // 0.
      segmentIndex = Math.max(0L, Math.min(segmentIndex, this.segmentCount - 1L));
      long blockSize = this.timeline.blockSize;
      long seekTimeUs = this.indexToTimeUs(segmentIndex);
      SeekPoint seekPoint = new SeekPoint(seekTimeUs, this.dataStart + segmentIndex * blockSize);
      // The second point is only added when the requested time lies past this block's start and a
      // following block exists.
      if (seekTimeUs < timeUs && segmentIndex != this.segmentCount - 1L) {
         long nextIndex = segmentIndex + 1L;
         return new SeekPoints(seekPoint, new SeekPoint(this.indexToTimeUs(nextIndex), this.dataStart + nextIndex * blockSize));
      } else {
         return new SeekPoints(seekPoint, seekPoint);
      }
   }

   public final long indexToTimeUs(long segmentIndex) {
      return AppConstants.scaleValue(segmentIndex * (long) this.bytesPerSecond, 1000000L, (long) this.timeline.sampleRate, RoundingMode.DOWN);
   }

   @Override
   public boolean isSeekable() {
      return true;
   }

   @Override
   public long getDurationUs() {
      return this.durationUs;
   }
}
