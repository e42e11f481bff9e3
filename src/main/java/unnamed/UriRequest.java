/*
 * Pairs a Uri with an AudioDescriptorSet of items, with equality and hashing derived from those
 * two values.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UriRequest {
   public final Uri uri;
   public final AudioDescriptorSet items;

   static {
      String code = AudioDescriptorCode.value;
      Integer.toString(0, 36);
      Integer.toString(1, 36);
      Integer.toString(2, 36);
      Integer.toString(3, 36);
      Integer.toString(4, 36);
      Integer.toString(5, 36);
      Integer.toString(6, 36);
      Integer.toString(7, 36);
   }

   /**
    * When items is empty, the constructor builds a descriptor set from an empty four-slot array
    * and keeps both arguments.
    */
   public UriRequest(Uri uri, AudioDescriptorSet items) {
      List subtitles = Collections.emptyList();
      this.uri = uri;
      ArrayList mimeTypes = MimeTypes.entries;
      this.items = items;
      AudioDescriptorSetFactory factory = AudioDescriptorSet.factory;
      Checks.checkNonNegative(4, "initialCapacity");
      Object[] array = new Object[4];
      if (items.size() > 0) {
         items.get(0).getClass();
         Logger3.report();
         throw null;
      } else {
         AudioDescriptorSet.fromArray(array, 0);
      }
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this != other) {
         if (!(other instanceof UriRequest)) {
            result = false;
            return result;
         }

         UriRequest request = (UriRequest)other;
         // The empty-list comparison is always true, so the result rests on uri and items alone.
         if (!this.uri.equals(request.uri) || !Collections.emptyList().equals(Collections.emptyList()) || !this.items.equals(request.items)) {
            result = false;
            return result;
         }
      }

      result = true;
      return result;
   }

   @Override
   public final int hashCode() {
      // Depends only on the uri and items hashes plus constants, so requests that are equal under
      // equals hash alike.
      int hash = Interpolator2.combineHash(this.uri.hashCode() * 923521, 961, Collections.emptyList());
      return (int)((this.items.hashCode() + hash) * 31 * 31L + -9223372036854775807L);
   }
}
