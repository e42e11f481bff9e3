/*
 * Shared setter whose accept always throws the exception built by StringFormatter.unsupported from
 * the target, so no value is ever written.
 */
package unnamed;

public final class ReadOnlyPropertySetter implements ErrorHandler2 {
   public static final ReadOnlyPropertySetter INSTANCE = new ReadOnlyPropertySetter();


   static {
      Class<MessageType> messageType = MessageType.class;
      Class<MessageType> sameMessageType = MessageType.class;
      Interpolator2.build(Interpolator2.bind(MessageType.class, Interpolator2.tag(Interpolator2.bind(sameMessageType, Interpolator2.tag(Interpolator2.bind(messageType, new CompatOptions(1)), 2)), 3)));
   }

   @Override
   public final void accept(Object target, Object value) {
      throw StringFormatter.unsupported(target);
   }
}
