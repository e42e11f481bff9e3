/*
 * Writes one pair of integers to the ViewItemTable row whose id is itemId, through the given
 * SQLiteConnection. kind picks the columns: 0 sets xP and yP, 1 sets spanX and spanY, and any
 * other value sets xL and yL. Any failure is rethrown unchanged.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class ViewItemPositionUpdate implements Function1 {

   public final byte kind;
   /**
    * first binds to the first SET column and second to the other; both are widened to long.
    */
   public final int first;
   public final int second;
   public final long itemId;


   public ViewItemPositionUpdate(byte kind, int first, int second, long itemId) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.itemId = itemId;
   }

   @Override
   public final Object invoke(Object connection) {
      try {
         byte kind = this.kind;
         long itemId = this.itemId;
         int second = this.second;
         int first = this.first;
         SQLiteConnection database = (SQLiteConnection)connection;
         // Example: kind 1, first 2, second 3 and itemId 42 set spanX = 2 and spanY = 3 on row 42;
         // if no row has that id, the UPDATE changes nothing and raises no error.
         switch(kind) {
         case 0:
            SQLiteStatement portraitStatement = database.prepare("UPDATE ViewItemTable SET xP = ?, yP = ? WHERE id = ?");

            try {
               portraitStatement.bindLong(1, (long)first);
               portraitStatement.bindLong(2, (long)second);
               portraitStatement.bindLong(3, itemId);
               portraitStatement.step();
            } finally {
               // Closing in finally releases the statement even when binding or step fails.
               portraitStatement.close();
            }

            return null;
         case 1:
            SQLiteStatement spanStatement = database.prepare("UPDATE ViewItemTable SET spanX = ?, spanY = ? WHERE id = ?");

            try {
               spanStatement.bindLong(1, (long)first);
               spanStatement.bindLong(2, (long)second);
               spanStatement.bindLong(3, itemId);
               spanStatement.step();
            } finally {
               spanStatement.close();
            }

            return null;
         default:
            SQLiteStatement landscapeStatement = database.prepare("UPDATE ViewItemTable SET xL = ?, yL = ? WHERE id = ?");

            try {
               landscapeStatement.bindLong(1, (long)first);
               landscapeStatement.bindLong(2, (long)second);
               landscapeStatement.bindLong(3, itemId);
               landscapeStatement.step();
            } finally {
               landscapeStatement.close();
            }

            return null;
         }
      } catch (Throwable error) {
         // The catch covers prepare, binding and step; sneakyThrow throws before returning, and
         // the throw keyword only lets this line end the method.
         throw sneakyThrow(error);
      }
   }

   // Rethrows any throwable, checked or not, without wrapping it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
