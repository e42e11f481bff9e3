/*
 * Final ClientBase subclass whose constructors take nothing or hand an existing ClientBase to the
 * parent.
 */
package unnamed;

public final class ClientWrapper extends ClientBase {
    public ClientWrapper() {
    }

    public ClientWrapper(ClientBase base) {
        super(base);
    }
}
