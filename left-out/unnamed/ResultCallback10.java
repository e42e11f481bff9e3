/*
 * Callback that receives either a result object or the exception that ended the operation.
 */
package unnamed;

public interface ResultCallback10 {
   void onSuccess(Object data);

   void onFailure(Exception e);
}
