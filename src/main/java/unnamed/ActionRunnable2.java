/*
 * Runs one of two session actions chosen by the action byte. Action 0 begins the owner's session,
 * flushes its store and commits. It then passes the data key to gk8.e and detaches and releases
 * the data. Any other value only begins the session and detaches the data.
 */
package unnamed;

public final class ActionRunnable2 implements Runnable {
    public final byte action;
    public final ActionData data;
    public final ActionOwner owner;

    public ActionRunnable2(ActionOwner owner, ActionData data, byte action) {
        this.action = action;
        this.data = data;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(action) {
            case 0: {
                ActionSession session = owner.session;
                session.begin();
                session.getStore().flush();
                session.commit();
                gk8.e(data.key);
                session.detach(data);
                session.release(data);
                break;
            }
            default: {
                ActionSession session = owner.session;
                session.begin();
                session.detach(data);
            }
        }

    }
}
