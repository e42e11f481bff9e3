/*
 * A final RequestComponent that passes its message straight to the superclass constructor.
 */
package unnamed;

public final class BaseRequestClient extends RequestComponent {
   public BaseRequestClient(GeneratedMessage message) {
      super(message);
   }
}
