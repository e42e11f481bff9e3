/*
 * Holds three objects together; the constructor stores eventSink as first, eventHandler as second
 * and eventRouter as third.
 */
package unnamed;

public final class ComponentBundle {
    public final EventForwarder2 third;
    public final HeaderInfo first;
    public final BoundConsumer second;

    public ComponentBundle(HeaderInfo eventSink, BoundConsumer eventHandler, EventForwarder2 eventRouter) {
        this.first = eventSink;
        this.second = eventHandler;
        this.third = eventRouter;
    }
}
