/*
 * Creates threads named from a prefix in one of two ways, chosen by mode. Modes 0 and 1 number
 * threads from 1 with an AtomicInteger and name them "AdWorker(prefix) #n". Mode 2 wraps the
 * runnable in a RunnableWrapper, lets Executors.defaultThreadFactory build the thread and gives
 * each thread the bare prefix as its name.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory2 implements ThreadFactory {
   public final byte mode;
   public final Object backing;
   public final String namePrefix;

   /**
    * backing holds the counter for modes 0 and 1 and the default ThreadFactory for mode 2, and
    * newThread casts it to match the mode.
    */
   public NamedThreadFactory2(String namePrefix, byte mode) {
      this.mode = mode;
      switch (mode) {
      case 1:
         this.namePrefix = namePrefix;
         this.backing = new AtomicInteger(1);
         return;
      case 2:
         this.backing = Executors.defaultThreadFactory();
         this.namePrefix = namePrefix;
         return;
      default:
         this.namePrefix = namePrefix;
         this.backing = new AtomicInteger(1);
         return;
      }
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      switch (this.mode) {
      case 0: {
         String prefix = this.namePrefix;
         // getAndIncrement keeps numbers unique across concurrent callers: prefix "io" yields
         // "AdWorker(io) #1", then "#2".
         int index = ((AtomicInteger) this.backing).getAndIncrement();
         // The constant 12 covers the fixed text "AdWorker(" and ") #", and the last argument adds
         // the index's digit count.
         int capacity = StringSizes.capacityFor(prefix, 12, String.valueOf(index).length());
         String name = (new StringBuilder(capacity)).append("AdWorker(").append(prefix).append(") #").append(index).toString();
         return new Thread(runnable, name);
      }
      case 1: {
         String prefix = this.namePrefix;
         int index = ((AtomicInteger) this.backing).getAndIncrement();
         int capacity = StringSizes.capacityFor(prefix, 12, String.valueOf(index).length());
         String name = (new StringBuilder(capacity)).append("AdWorker(").append(prefix).append(") #").append(index).toString();
         return new Thread(runnable, name);
      }
      default: {
         Runnable wrapped = new RunnableWrapper(runnable, (byte) 3);
         Thread thread = ((ThreadFactory) this.backing).newThread(wrapped);
         thread.setName(this.namePrefix);
         return thread;
      }
      }
   }
}
