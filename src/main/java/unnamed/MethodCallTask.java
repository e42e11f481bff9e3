/*
 * Runs one remote call described by a MethodSpec and reports the outcome through a Tracker. The
 * feature list, auto-resolve flag and feature version all come straight from the spec. doExecute
 * passes the client and the tracker to the spec's call: remote errors become a status failure,
 * runtime errors go straight to the tracker, and a dead binder is rethrown. putResult records the
 * tracker with a flag in the result map and attaches a listener to its task.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class MethodCallTask extends ApiMethod {
   public final Tracker taskCompleter;
   public final MethodSpec methodSpec;
   public final PreferencesSerializer resultHolder;

   public MethodCallTask(int mode, MethodSpec methodSpec, Tracker taskCompleter, PreferencesSerializer resultHolder) {
      super(mode);
      this.taskCompleter = taskCompleter;
      this.methodSpec = methodSpec;
      this.resultHolder = resultHolder;
      // Mode 2 cannot be combined with autoResolveMissing. Construction does not complete in that
      // case, since either failArgument throws or throw null raises a NullPointerException.
      if (mode == 2 && methodSpec.autoResolveMissing) {
         ModeDispatcher.failArgument("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
         throw null;
      }
   }

   @Override
   public final RolloutInfo[] getFeatures(ApiClient client) {
      return this.methodSpec.features;
   }

   @Override
   public final boolean autoResolveMissing(ApiClient client) {
      return this.methodSpec.autoResolveMissing;
   }

   @Override
   public final int getFeatureVersion(ApiClient client) {
      return this.methodSpec.featureVersion;
   }

   @Override
   public final void failWithStatus(Status status) {
      // The getClass call has no use but to raise a NullPointerException when resultHolder is
      // null.
      this.resultHolder.getClass();
      // A status with a non-null x becomes a ResolvableStatusException; any other becomes a plain
      // StatusException.
      StatusException exception = status.x != null ? new ResolvableStatusException(status) : new StatusException(status);
      this.taskCompleter.setException(exception);
   }

   @Override
   public final void failWith(Exception e) {
      this.taskCompleter.setException(e);
   }

   @Override
   public final void putResult(DropResult result, boolean flag) {
      // The flag is boxed and stored in the results map under the tracker, and a KeyList for this
      // result and tracker is then added as a listener on the tracker's task.
      Boolean value = flag;
      Map results = (Map) result.results;
      Tracker completer = this.taskCompleter;
      results.put(completer, value);
      completer.task.addListener(new KeyList(result, completer));
   }

   @Override
   public final void doExecute(ApiClient client) {
      Tracker completer = this.taskCompleter;
      // DeadObjectException is a subclass of RemoteException, so its catch must come first; in the
      // other order a dead binder would become a status failure instead of being rethrown.
      try {
         MethodSpec spec = this.methodSpec;
         Client apiClient = client.client;
         ((ClientCall) ((MethodSpec) spec.call).call).accept(apiClient, completer);
      } catch (DeadObjectException e) {
         // A dead binder goes up to the caller unchanged.
         throw sneakyThrow(e);
      } catch (RemoteException e) {
         // Other remote errors are turned into a Status and fail the tracker through
         // failWithStatus.
         failWithStatus(ApiMethod.statusFromException(e));
      } catch (RuntimeException e) {
         // A runtime error from the call is set on the tracker directly, without wrapping.
         completer.setException(e);
      }
   }

   /**
    * The unchecked generic cast lets a checked exception be thrown without declaring it, and the
    * return type allows the call site to write throw sneakyThrow(e).
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
