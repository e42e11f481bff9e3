/*
 * Reads an MP4 stream's duration in milliseconds from the mvhd box inside moov and caches the
 * first positive result. As an ObjectConsumer, it relays that cached value to the active session's
 * video renderer. accept only reads cachedDuration, so it posts 0 unless readDuration has already
 * succeeded.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public final class Mp4DurationReader implements ObjectConsumer {
   /**
    * Stays 0 until a parse succeeds; after that, readDuration returns it without parsing again.
    */
   public long cachedDuration;

   public Mp4DurationReader(ReaderConfig config) {
      Checks.checkNotNull(config);
   }

   public Mp4DurationReader() {}

   @Override
   public void accept(Object item) {
      FrameSession session = (FrameSession) item;
      long duration = this.cachedDuration;
      SessionOwner owner = session.owner;
      // Events for a session that is no longer the owner's active one are dropped. Otherwise the
      // renderer is marked as having rendered a frame, and a DurationEvent is posted only if the
      // relay has a handler.
      if (session == owner.activeSession) {
         ListenerHolder holder = owner.listener;
         if (holder != null) {
            VideoFrameRenderer renderer = (VideoFrameRenderer) holder.target;
            renderer.frameRendered = true;
            VideoEventRelay relay = renderer.eventRelay;
            Handler handler = (Handler) relay.handler;
            if (handler != null) {
               handler.post(new DurationEvent(relay, duration));
            }
         }
      }
   }

   public long readDuration(ByteBuffer inputBuffer) {
      long cached = this.cachedDuration;
      if (cached > 0L) {
         return cached;
      }
      try {
         // keeps the IOException handler below legal
         if (false) {
            throw (IOException) null;
         }
         // duplicate shares the bytes but has its own position and limit, so flipping it leaves
         // the caller's buffer untouched. flip then exposes the bytes written so far, starting
         // from offset 0.
         ByteBuffer byteBuffer = inputBuffer.duplicate();
         ((Buffer) byteBuffer).flip();
         ByteBufferInputStream inputStream = new ByteBufferInputStream(byteBuffer);
         BoxContainer root = new BoxParser(inputStream, BoxFactories.DEFAULT);
         ArrayList rootBoxes = root.boxes;
         // Boxes that are already parsed are iterated directly; a LazyBoxList is used while the
         // source still has boxes left to read.
         Iterator iterator = (root.dataSource != null && root.lastBox != BoxContainer.EOF ? new LazyBoxList(rootBoxes, root) : rootBoxes).iterator();
         MvhdBox mvhd;
         BoxContainer moov;
         while (true) {
            boolean hasNext = iterator.hasNext();
            mvhd = null;
            if (!hasNext) {
               moov = null;
               break;
            }
            Box box = (Box) iterator.next();
            if (box instanceof MoovBox) {
               moov = (MoovBox) box;
               break;
            }
         }
         // If no moov box exists, moov is null and the resulting NullPointerException is caught.
         // The method then returns 0 without caching, so a later call tries again.
         ArrayList moovBoxes = moov.boxes;
         for (Object child : moov.dataSource != null && moov.lastBox != BoxContainer.EOF ? new LazyBoxList(moovBoxes, moov) : moovBoxes) {
            Box box = (Box) child;
            if (box instanceof MvhdBox) {
               mvhd = (MvhdBox) box;
               break;
            }
         }
         // Converts timescale units to milliseconds: a duration of 90000 at timescale 600 gives
         // 90000 * 1000 / 600 = 150000 ms. A timescale of 0 throws ArithmeticException, which also
         // yields 0.
         return this.cachedDuration = mvhd.duration * 1000L / mvhd.timescale;
      } catch (RuntimeException | IOException e) {
         return 0L;
      }
   }
}
