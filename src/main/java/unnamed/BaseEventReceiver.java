/*
 * Abstract BinderStub base for EventReceiver implementations; passes null upward.
 */
package unnamed;

public abstract class BaseEventReceiver extends BinderStub implements EventReceiver {
    public static final int DEFAULT_FLAG = 0;

    protected BaseEventReceiver() {
        super(null);
    }
}
