/*
 * Adapts a HeaderDispatcher to HeaderConsumer by fixing one argument at construction and passing
 * it to dispatch with each accepted header and RequestKey.
 */
package unnamed;

public final class BoundConsumer implements HeaderConsumer {
   public final HeaderDispatcher target;
   public final Object argument;

   public BoundConsumer(HeaderDispatcher target, Object argument) {
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final void accept(HeaderInfo header, RequestKey contextStreams) {
      this.target.dispatch(this.argument, header, contextStreams);
   }
}
