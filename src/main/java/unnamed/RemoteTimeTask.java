/*
 * Reads a time value through a reflectively invoked static method, passing the source handle and
 * the config flag captured at construction. It stores the result as the time of the output's
 * SignalsRecord builder.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class RemoteTimeTask extends ReflectiveTask {
   public final boolean configFlag;

   public RemoteTimeTask(TaskEnvironment environment, TaskPayload payload, int index) {
      super(environment, "NrTiKoqiGsnW0YmEvrYFxN8MEHR3HtreklnLu5ZS2/gdKln4kN9VtqKQ3DYD1lNw", "GRpsnBes2qRtyDPKutW4bBWph7anTp6FUrz2DgBHtv0=", payload, index, 61);
      this.configFlag = environment.config.flag;
   }

   @Override
   public final void execute() throws IllegalAccessException, InvocationTargetException {
      long value = (Long) method.invoke(null, source.handle, this.configFlag);
      BaseAdapter2 result = this.output;
      // Locking output keeps prepare and setTime together against other writers that hold the same
      // lock.
      synchronized (result) {
         result.prepare();
         ((SignalsRecord) result.builder).setTime(value);
      }
   }
}
