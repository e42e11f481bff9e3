/*
 * Links a CallbackTarget to a Splitter's listener registry and sends it CommandMessage codes
 * through its scope and context. attach registers this object under the splitter's lock, then
 * launches code 3. pause and resume send codes 5 and 0 only while active is true. stop sends code
 * 4 at most once for each time active becomes true.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LifecycleSubscription {
  public final AtomicBoolean active = new AtomicBoolean(false);
  public final AtomicBoolean registered = new AtomicBoolean(false);
  public final CallbackTarget owner;

  public LifecycleSubscription(CallbackTarget target) {
    owner = target;
  }

  public final void attach(Splitter splitter) {
    registered.set(true);

    // The registry is created lazily under splitter.lock, so concurrent attach calls share a
    // single ListenerRegistry rather than each installing its own.
    synchronized (splitter.lock) {
      ListenerRegistry registry = (ListenerRegistry) splitter.registry;

      if (registry == null) {
        registry = new ListenerRegistry();
        splitter.registry = registry;
      }

      // The list is mutated under the registry's own lock, nested inside the splitter lock.
      synchronized (registry.lock) {
        registry.listeners.add(this);
      }
    }

    CallbackTarget owner2 = owner;
    CommandMessage command = new CommandMessage(owner2, null, (byte) 3);
    CountdownUtils.launch(owner2.scope, null, null, command, 3);
  }

  public final void pause() {
    if (active.get()) {
      CallbackTarget owner2 = owner;
      CommandMessage command = new CommandMessage(owner2, null, (byte) 5);
      SignalSender.dispatch(owner2.scope, owner2.context, command);
    }
  }

  public final void resume() {
    if (active.get()) {
      CallbackTarget owner2 = owner;
      CommandMessage command = new CommandMessage(owner2, null, (byte) 0);
      SignalSender.dispatch(owner2.scope, owner2.context, command);
    }
  }

  public final void stop() {
    // getAndSet clears the flag atomically, so if two threads call stop together only one
    // dispatches the stop command.
    if (!active.getAndSet(false)) return;

    CallbackTarget owner2 = owner;
    CommandMessage command = new CommandMessage(owner2, null, (byte) 4);
    SignalSender.dispatch(owner2.scope, owner2.context, command);
  }
}
