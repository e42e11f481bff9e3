/*
 * Singleton error handler whose handle ignores the target and throws whatever
 * StringFormatter.unsupported builds from the value; loading the class first registers a
 * thrice-tagged MessageType binding with Interpolator2.
 */
package unnamed;

public final class ErrorThrowingAdapter implements ErrorHandler2 {
  public static final ErrorThrowingAdapter INSTANCE = new ErrorThrowingAdapter();

  static {
    Class<MessageType> messageType = MessageType.class;
    Interpolator2.register(Interpolator2.bind(MessageType.class, Interpolator2.withTag(Interpolator2.bind(messageType, Interpolator2.withTag(Interpolator2.bind(messageType, new CompatOptions(1)), 2)), 3)));
  }

  @Override
  public final void handle(Object value, Object target) {
    throw StringFormatter.unsupported(value);
  }
}
