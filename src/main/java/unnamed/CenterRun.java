/*
 * Wires an anchor widget's single start node into its parent's horizontal run when orientation is
 * 1, and into the vertical run otherwise. apply() links the node to the parent's start, or to the
 * parent's end, and makes the widget's own start and end nodes depend on it. update() later
 * resolves the node, once it is ready and still unresolved, to its first target's value times
 * percentBias.
 */
package unnamed;

public final class CenterRun extends RequestContext {

    @Override
    public final void update(Dependency linearDependency) {
        DependencyNode startHelper = start;
        if (!startHelper.ready || startHelper.resolved) return;
        DependencyNode startTarget = (DependencyNode) startHelper.targets.get(0);
        AnchorWidget anchorForTargets = (AnchorWidget) widget;
        // Adding 0.5 before the int cast rounds non-negative products to the nearest integer. A
        // target value of 1080 with percentBias 0.5 gives 540.5, which becomes 540.
        startHelper.resolve((int) (startTarget.value * anchorForTargets.percentBias + 0.5f));
    }

    @Override
    public final void apply() {
        ConstraintWidget parent = widget;
        AnchorWidget anchorForTargets = (AnchorWidget) parent;
        int startMargin = anchorForTargets.startMargin, endMargin = anchorForTargets.endMargin;
        int orientation = ((AnchorWidget) parent).orientation;
        DependencyNode startHelper = start;
        if (orientation == 1) {
            if (startMargin != -1) {
                startHelper.targets.add(parent.parent.horizontalRun.start);
                widget.parent.horizontalRun.start.dependencies.add(startHelper);
                startHelper.margin = startMargin;
            } else if (endMargin != -1) {
                startHelper.targets.add(parent.parent.horizontalRun.end);
                widget.parent.horizontalRun.end.dependencies.add(startHelper);
                // The end margin is stored negated, so an endMargin of 20 becomes a margin of -20.
                startHelper.margin = -endMargin;
            } else {
                // With both margins at -1, the node still targets the parent's end but is flagged
                // delegateToRun, and its margin is left untouched.
                startHelper.delegateToRun = true;
                startHelper.targets.add(parent.parent.horizontalRun.end);
                widget.parent.horizontalRun.end.dependencies.add(startHelper);
            }
            addDependency(widget.horizontalRun.start);
            addDependency(widget.horizontalRun.end);
            return;
        }
        if (startMargin != -1) {
            startHelper.targets.add(parent.parent.verticalRun.start);
            widget.parent.verticalRun.start.dependencies.add(startHelper);
            startHelper.margin = startMargin;
        } else if (endMargin != -1) {
            startHelper.targets.add(parent.parent.verticalRun.end);
            widget.parent.verticalRun.end.dependencies.add(startHelper);
            startHelper.margin = -endMargin;
        } else {
            startHelper.delegateToRun = true;
            startHelper.targets.add(parent.parent.verticalRun.end);
            widget.parent.verticalRun.end.dependencies.add(startHelper);
        }
        addDependency(widget.verticalRun.start);
        addDependency(widget.verticalRun.end);
    }

    /**
     * Records the link in both directions: the node joins start's dependencies and start joins the
     * node's targets, the same pairing apply() makes with the parent's nodes.
     */
    public final void addDependency(DependencyNode dependency) {
        start.dependencies.add(dependency);
        dependency.targets.add(start);
    }

    public CenterRun(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }
}
