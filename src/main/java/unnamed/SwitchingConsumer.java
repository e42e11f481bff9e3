/*
 * Passes a snapshot to a StateListener. A type byte of 0 calls onFlagChanged; any other value
 * calls onValueChanged with the snapshot's value.
 */
package unnamed;

public final class SwitchingConsumer implements ValueConsumer {
    public final byte type;
    public final StateSnapshot source;

    public SwitchingConsumer(StateSnapshot snapshot, byte b) {
        this.type = b;
        this.source = snapshot;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        StateSnapshot snapshot = this.source;
        StateListener listener = (StateListener) obj;
        switch (i) {
            case 0:
                int i2 = StateHost.counter;
                boolean z = snapshot.flag;
                listener.onFlagChanged();
                break;
            default:
                int i3 = StateHost.counter;
                listener.onValueChanged(snapshot.value);
                break;
        }
    }
}
