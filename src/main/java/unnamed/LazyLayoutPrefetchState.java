/*
 * Holds a scope, a composer and a list of pending requests, and schedules a prefetch request for
 * an index through that composer; with no composer set, nothing is scheduled and en1.a is
 * returned.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class LazyLayoutPrefetchState {
   public final Function1 scope;
   public TypedHolder2 composer;
   public int groupIndex;
   public final Repository pendingRequests = new Repository((byte) 12);
   public int requestedIndex = -1;
   public int scheduledIndex = -1;

   public LazyLayoutPrefetchState(Function1 scope) {
      this.scope = scope;
   }

   /**
    * With a composer, builds an l55 from the composer, index, pendingRequests and scope, and gives
    * it constraints made from j.
    */
   public final qj3 schedulePrefetch(int index, long j, boolean z, Function1 scope) {
      TypedHolder2 composer = this.composer;
      if (composer != null) {
         m55 generator = (m55) composer.z;
         boolean usesQueue = generator instanceof ie;
         Repository pendingRequests = this.pendingRequests;
         l55 request = new l55(composer, index, pendingRequests, scope);
         request.d = new ConstraintsUtil(j);
         // For an ie, the request goes into its w list tagged 1 when z is set and 0 otherwise; x
         // records that a post is already made, so a run of requests posts to v once.
         if (usesQueue) {
            if (z) {
               ie queue = (ie) generator;
               queue.w.add(new t65(1, request));
               if (!queue.x) {
                  queue.x = true;
                  queue.v.post(queue);
               }
            } else {
               ie queue = (ie) generator;
               queue.w.add(new t65(0, request));
               if (!queue.x) {
                  queue.x = true;
                  queue.v.post(queue);
               }
            }
         } else {
            generator.a(request);
         }

         // Records index under a trace label before the request is returned.
         z9.R(index, "compose:lazy:schedule_prefetch:index");
         return request;
      } else {
         return en1.a;
      }
   }
}
