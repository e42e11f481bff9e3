/*
 * Serves two jobs chosen by constructor. Built with a DelegatingScheduler, it schedules a Runnable
 * (kind 0) or a Callable (other kinds) on that scheduler's executor with the stored delay and
 * unit. Built with a DataSource (kind 2), it runs as database work: it bumps the attempt count of
 * a batch of events, records and deletes events at 16 or more attempts, then stores the next call
 * time as the clock's time plus the backoff. Both roles share the same fields, so each field's
 * type depends on which constructor made the object.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class EventRetryTask implements ScheduledTaskFactory, DbWork {

   /**
    * 0 schedules a Runnable and any other value from the first constructor a Callable; the second
    * constructor always sets 2.
    */
   public final byte kind;
   public final Object owner;
   /**
    * Holds the job when scheduling or the event batch for database work; second is the delay or
    * the backoff, and third the TimeUnit or the EventContext.
    */
   public final Object first;
   public final long second;
   public final Object third;

   public EventRetryTask(DelegatingScheduler context, Object job, long delay, TimeUnit unit, byte kind) {
      this.kind = kind;
      this.owner = context;
      this.first = job;
      this.second = delay;
      this.third = unit;
   }

   public EventRetryTask(DataSource dataSource, Iterable events, EventContext eventContext, long backoff) {
      this.kind = 2;
      this.owner = dataSource;
      this.first = events;
      this.third = eventContext;
      this.second = backoff;
   }

   @Override
   public ScheduledFuture submit(CompletionCallback deliveryState) {
      boolean isRunnable = kind == 0;
      TimeUnit unit = (TimeUnit) third;
      long delay = second;
      Object job = first;
      DelegatingScheduler context = (DelegatingScheduler) owner;

      if (isRunnable) {
         // schedule(Runnable)
         Runnable runnable = (Runnable) job;
         return context.executor.schedule(
                 new ScheduledRunnable(context, runnable, deliveryState, (byte) 1),
                 delay,
                 unit
         );
      } else {
         // schedule(Callable)
         Callable task = (Callable) job;
         return context.executor.schedule(
                 new ScheduledCallable(context, task, deliveryState, (byte) 0),
                 delay,
                 unit
         );
      }
   }

   @Override
   public Object execute() {
      DataSource dataSource = (DataSource) owner;
      Iterable batch = (Iterable) first;
      EventContext eventContext = (EventContext) third;

      EventDatabase database = (EventDatabase) dataSource.eventStore;
      // A data source with no event store fails here with a NullPointerException, before any SQL
      // runs.
      database.getClass();

      // An empty batch skips the whole transaction, but the next call time below is still written.
      boolean hasItems = batch.iterator().hasNext();
      if (hasItems) {
         // The IN list comes from EventDatabase.toIdList over the batch, so only those rows get
         // their count raised.
         String update = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in ".concat(EventDatabase.toIdList(batch));

         SQLiteDatabase db = database.getDatabase();
         db.beginTransaction();

         try {
            // 增加重试次数
            db.compileStatement(update).execute();

            // 统计被丢弃的事件
            Cursor cursor = db.rawQuery(
                    "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                    null
            );

            try {
               while (cursor.moveToNext()) {
                  int count = cursor.getInt(0);
                  String transportName = cursor.getString(1);
                  database.recordDropped(
                          count,
                          DropReason.MAX_RETRIES_REACHED,
                          transportName
                  );
               }
            } finally {
               // The cursor is closed in finally so it is released even when recordDropped throws,
               // before the delete statement runs.
               cursor.close();
            }

            // 清理超出最大重试次数的事件
            db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();

            // Without this call endTransaction rolls back, so a failure in any step undoes both
            // the increment and the delete.
            db.setTransactionSuccessful();
         } finally {
            db.endTransaction();
         }
      }

      // Example: clock time 1000 and backoff 500 give 1500, written in a transaction of its own
      // after the first one has ended.
      long nextTargetTime = ((WallClock) dataSource.clock).getTime() + second;
      database.runInTransaction(new NextCallTimeWriter(nextTargetTime, eventContext));

      return null;
   }
}
