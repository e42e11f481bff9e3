/*
 * Event handler that casts each incoming event to InputEvent, appends it to the MutableVector held
 * in target and returns Unit.
 */
package unnamed;

public final class EventForwarder extends BaseEvent implements Alignment {
   @Override
   public final Object handleEvent(Object event) {
      InputEvent inputEvent = (InputEvent) event;
      ((MutableVector) target).add(inputEvent);
      return kotlin.Unit.INSTANCE;
   }

   public EventForwarder(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      super(arity, receiver, owner, name, signature, flags);
   }
}
