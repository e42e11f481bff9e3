/*
 * Handler contract: implementers must give a type and handle(host); by default every other hook
 * declines requests, allows an unlimited Long.MAX_VALUE timeout, or ignores attach.
 */
package unnamed;

public interface TypedHandler {
  String getType();

  default boolean canHandle(HandlerRequest request) {
    return false;
  }

  default boolean isBlocking(HandlerRequest request) {
    return false;
  }

  default boolean accepts(HandlerRequest request) {
    return false;
  }

  default long getTimeoutMillis() {
    return Long.MAX_VALUE;
  }

  default void onAttach(HandlerHost host) {
  }

  void handle(HandlerHost host);
}
