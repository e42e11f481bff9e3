/*
 * Places a barrier widget in a graph of anchor nodes. apply links the barrier's start node to one
 * edge of each counted child and makes the barrier's own run edges depend on it. update derives
 * the position from the targets' values, and applyToWidget copies it to x or y. barrierType picks
 * the edge: 0 is horizontal start, 1 horizontal end, 2 vertical start and 3 vertical end. Types 0
 * and 2 use the smallest child value and types 1 and 3 the largest.
 */
package unnamed;

import java.util.Iterator;

public final class ChainAnchor extends RequestContext {
    public ChainAnchor(LayoutWidget layoutWidget) {
        super(layoutWidget);
    }

    @Override // unnamed.RequestContext
    public final void update(Dependency dependency) {
        AnchorNode node;
        BarrierWidget barrier = (BarrierWidget) this.widget;
        int i = barrier.barrierType;
        // i2 tracks the smallest target value, with -1 meaning none seen yet; i3 tracks the
        // largest and starts at 0, so it never drops below 0.
        Iterator it = this.start.targets.iterator();
        int i2 = -1;
        int i3 = 0;
        while (it.hasNext()) {
            int i4 = ((AnchorNode) it.next()).value;
            if (i2 == -1 || i4 < i2) {
                i2 = i4;
            }
            if (i3 < i4) {
                i3 = i4;
            }
        }
        // Example: with targets 10, 40 and 25 and a margin of 5, type 0 resolves to 15 and type 1
        // to 45. With no targets, types 0 and 2 resolve to margin - 1 and types 1 and 3 resolve to
        // margin.
        if (i == 0 || i == 2) {
            node = this.start;
            i3 = i2 + barrier.margin;
        } else {
            node = this.start;
            i3 += barrier.margin;
        }
        node.resolve(i3);
    }

    @Override // unnamed.RequestContext
    public final void apply() {
        LayoutWidget layoutWidget = this.widget;
        if (layoutWidget instanceof BarrierWidget) {
            AnchorNode node = this.start;
            node.delegated = true;
            BarrierWidget barrier = (BarrierWidget) layoutWidget;
            int i = barrier.barrierType;
            boolean z = barrier.includeGone;
            int i2 = 0;
            // The node gets type barrierType + 4 and collects one edge per child on the matching
            // axis. A barrierType outside 0 to 3 leaves the node with no targets.
            if (i != 0) {
                if (i == 1) {
                    node.type = 5;
                    while (i2 < barrier.childCount) {
                        LayoutWidget child = barrier.children[i2];
                        // Only the first childCount entries of children are read, and a child
                        // whose visibility is 8 is skipped unless includeGone is set.
                        if (z || child.visibility != 8) {
                            AnchorNode target = child.horizontalRun.end;
                            // The link goes both ways: the child's edge lists this node as a
                            // dependent, and this node lists the edge as a target.
                            target.dependents.add(node);
                            node.targets.add(target);
                        }
                        i2++;
                    }
                    // The barrier's own run edges on the same axis depend on this node, so they
                    // follow its resolved value.
                    addDependent(this.widget.horizontalRun.start);
                    addDependent(this.widget.horizontalRun.end);
                } else if (i == 2) {
                    node.type = 6;
                    while (i2 < barrier.childCount) {
                        LayoutWidget child = barrier.children[i2];
                        if (z || child.visibility != 8) {
                            AnchorNode target = child.verticalRun.start;
                            target.dependents.add(node);
                            node.targets.add(target);
                        }
                        i2++;
                    }
                    addDependent(this.widget.verticalRun.start);
                    addDependent(this.widget.verticalRun.end);
                } else if (i == 3) {
                    node.type = 7;
                    while (i2 < barrier.childCount) {
                        LayoutWidget child = barrier.children[i2];
                        if (z || child.visibility != 8) {
                            AnchorNode target = child.verticalRun.end;
                            target.dependents.add(node);
                            node.targets.add(target);
                        }
                        i2++;
                    }
                    addDependent(this.widget.verticalRun.start);
                    addDependent(this.widget.verticalRun.end);
                }
                return;
            }
            node.type = 4;
            while (i2 < barrier.childCount) {
                LayoutWidget child = barrier.children[i2];
                if (z || child.visibility != 8) {
                    AnchorNode target = child.horizontalRun.start;
                    target.dependents.add(node);
                    node.targets.add(target);
                }
                i2++;
            }
            addDependent(this.widget.horizontalRun.start);
            addDependent(this.widget.horizontalRun.end);
        }
    }

    @Override // unnamed.RequestContext
    public final void applyToWidget() {
        LayoutWidget layoutWidget = this.widget;
        if (layoutWidget instanceof BarrierWidget) {
            int i = ((BarrierWidget) layoutWidget).barrierType;
            AnchorNode node = this.start;
            // Types 0 and 1 are horizontal, so their value goes to x; every other type writes y.
            if (i == 0 || i == 1) {
                layoutWidget.x = node.value;
            } else {
                layoutWidget.y = node.value;
            }
        }
    }

    @Override // unnamed.RequestContext
    public final void reset() {
        this.group = null;
        this.start.clear();
    }

    @Override // unnamed.RequestContext
    public final boolean measuresContent() {
        return false;
    }

    /**
     * Makes dependent wait on the start node by recording the link in both nodes' lists, mirroring
     * the child links made in apply.
     */
    public final void addDependent(AnchorNode dependent) {
        AnchorNode node = this.start;
        node.dependents.add(dependent);
        dependent.targets.add(node);
    }
}
