// Stand-in for the ads SDK's per-request component graph (the ad service can't be had here): builds an empty graph; no component is current.
package unnamed;

public final class AdGraph {
    public final Component component = new Component();

    public Component getComponent() {
        return component;
    }

    public static final class Builder {
        public AdGraph build() {
            return new AdGraph();
        }

        public AdGraph create() {
            return build();
        }
    }

    public static final class Component {
        public final Listener listener = new Listener();
    }

    public static final class Listener {
        public void reset() {
        }
    }

    /** The component of the load in progress; none here. */
    public static final class State {
        public Object current() {
            return null;
        }
    }
}
