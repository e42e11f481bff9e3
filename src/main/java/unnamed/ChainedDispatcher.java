/*
 * Forwards each event to every handler in array order; a handler that throws stops the ones after
 * it.
 */
package unnamed;

public final class ChainedDispatcher implements EventHandler {
    public final EventHandler[] listeners;

    public ChainedDispatcher(EventHandler[] listeners) {
      this.listeners = listeners;
    }

    @Override
    public final void dispatch(HandledEvent event) {
      for (EventHandler listener : listeners) {
        listener.dispatch(event);
      }
    }
  }
