/*
 * Runnable that finishes a ThreadBoundTask as ABORTED with code -1 and then releases it, provided
 * it runs on the task's owner thread.
 */
package unnamed;

public final class MainThreadTask implements Runnable {
   public final byte kind;
   public final ThreadBoundTask task;


   public MainThreadTask(ThreadBoundTask task, byte kind) {
      this.kind = kind;
      this.task = task;
   }

   @Override
   public final void run() {
      byte kind = this.kind;
      ThreadBoundTask task = this.task;
      // Only acts when running on the task's own thread.
      switch(kind) {
      case 0:
         // A null task fails here with a NullPointerException.
         task.getClass();
         if(Thread.currentThread() == task.ownerThread) {
            task.finish(-1, ResultStatus.ABORTED);
            task.release();
         }
         break;
      default:
         task.getClass();
         if(Thread.currentThread() == task.ownerThread) {
            task.finish(-1, ResultStatus.ABORTED);
            task.release();
         }
      }

   }
}
