// Stand-in for the ads SDK's ad event session (the ad service can't be had here): holds the listeners of one ad.
package unnamed;

import java.util.HashSet;

public class AdSession {
    public final Object component;
    public final Object builder;
    public final byte kind;
    public final ListenerSet listeners = new ListenerSet(new HashSet());

    public AdSession(Object component, Object builder, byte kind) {
        this.component = component;
        this.builder = builder;
        this.kind = kind;
    }
}
