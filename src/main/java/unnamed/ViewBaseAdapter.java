/*
 * Adds nothing to ServiceWrapperBase and only passes the connection object to it.
 */
package unnamed;

public final class ViewBaseAdapter extends ServiceWrapperBase {
    public ViewBaseAdapter(GeneratedMessageBase conn) {
        super(conn);
    }
}
