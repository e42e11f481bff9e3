/*
 * A layout widget that acts as a single guide line: it keeps one anchor (top for orientation 0,
 * left for orientation 1) and spans the parent's full height or width while being zero thick in
 * the other axis. Its position comes either from a value set through setMargin or from solver
 * rules that addSolverRules builds from a start margin, an end margin or a percent bias against
 * the parent's edge anchors. needsResolve links setMargin to the solver pass: it stays true until
 * addSolverRules fixes the stored value, and isDirty and needsRecalculate both report it.
 */
package unnamed;

public final class AnchorWidget extends LayoutWidget {
    public boolean needsResolve;
    public float percentBias;
    public int startMargin;
    public int endMargin;
    public WidgetAnchor anchor;
    public int orientation;

    public AnchorWidget() {
        // The -1 values mark unset options; addSolverRules tries startMargin, then endMargin, then
        // percentBias, so only the first one set is used.
        this.percentBias = -1.0f;
        this.startMargin = -1;
        this.endMargin = -1;
        this.anchor = this.top;
        this.orientation = 0;
        // Both the anchors list and every listAnchors slot point at the one guide anchor, so any
        // side lookup through them reaches the same object.
        this.anchors.clear();
        this.anchors.add(this.anchor);
        int length = this.listAnchors.length;
        for (int i = 0; i < length; i++) {
            this.listAnchors[i] = this.anchor;
        }
    }

    @Override
    public final void applyConstraints(LayoutSolver level, boolean hasParent) {
        // Without a parent there is no size to copy, so position and size stay as they were.
        if (this.parent == null) {
            return;
        }
        WidgetAnchor atom = this.anchor;
        int margin = LayoutSolver.resolvedValueOf(atom);
        // Orientation 1 gives a vertical line at x = margin with the parent's full height and zero
        // width; any other value gives a horizontal line at y = margin with the parent's full
        // width and zero height.
        if (this.orientation == 1) {
            this.x = margin;
            this.y = 0;
            setHeight(this.parent.getHeight());
            setWidth(0);
            return;
        }
        this.x = 0;
        this.y = margin;
        setWidth(this.parent.getWidth());
        setHeight(0);
    }

    public final void setMargin(int margin) {
        // Stores the position on the anchor and raises needsResolve, so the next addSolverRules
        // pass fixes the solver variable to this value instead of using the margin or bias rules.
        this.anchor.setResolvedValue(margin);
        this.needsResolve = true;
    }

    @Override
    public final boolean isResolvable() {
        return true;
    }

    // Only the side matching the orientation exposes the anchor.
    @Override
    public final WidgetAnchor getAnchor(int type) {
        switch (MathUtils3.ordinalOf(type)) {
            case 1:
            case 3:
                return this.orientation == 1 ? this.anchor : null;
            case 2:
            case 4:
                return this.orientation == 0 ? this.anchor : null;
            default:
                return null;
        }
    }

    @Override
    public final boolean isDirty() {
        return this.needsResolve;
    }

    @Override
    public final boolean needsRecalculate() {
        return this.needsResolve;
    }

    public final void setOrientation(int orientation) {
        // Setting the same orientation again returns early and leaves the anchor and both anchor
        // collections untouched.
        if (orientation != this.orientation) {
            this.orientation = orientation;
            this.anchors.clear();
            WidgetAnchor atom;
            if (this.orientation == 1) {
                atom = this.left;
                this.anchor = atom;
            } else {
                atom = this.top;
                this.anchor = atom;
            }
            this.anchors.add(atom);
            int length = this.listAnchors.length;
            for (int i = 0; i < length; i++) {
                this.listAnchors[i] = this.anchor;
            }
        }
    }

    @Override
    public final void addSolverRules(LayoutSolver level, boolean hasParent) {
        if (this.parent != null) {
            // Parent anchors 2 and 4 and dimensionBehaviors[0] serve orientation 1; anchors 3 and
            // 5 and dimensionBehaviors[1] replace them for orientation 0. parentWrapsContent is
            // true when the parent's behaviour in that axis equals 2.
            WidgetAnchor currentAtom = this.parent.getAnchor(2);
            WidgetAnchor currentAtom2 = this.parent.getAnchor(4);
            boolean parentWrapsContent = this.parent != null && this.parent.dimensionBehaviors[0] == 2;
            if (this.orientation == 0) {
                currentAtom = this.parent.getAnchor(3);
                currentAtom2 = this.parent.getAnchor(5);
                parentWrapsContent = this.parent != null && this.parent.dimensionBehaviors[1] == 2;
            }
            // A value from setMargin takes priority: the variable is fixed to it. If the parent
            // wraps content, strength-5 greater-than rules also tie the guide to the parent's far
            // edge (start margin), or to both edges (end margin).
            if (this.needsResolve && this.anchor.hasResolvedValue) {
                SolverTerm solverVariable = level.variableFor(this.anchor);
                level.fixValue(solverVariable, this.anchor.getResolvedValue());
                if (this.startMargin != -1) {
                    if (parentWrapsContent) {
                        level.addGreaterThan(level.variableFor(currentAtom2), solverVariable, 0, 5);
                    }
                } else if (this.endMargin != -1 && parentWrapsContent) {
                    SolverTerm solverVariable2 = level.variableFor(currentAtom2);
                    level.addGreaterThan(solverVariable, level.variableFor(currentAtom), 0, 5);
                    level.addGreaterThan(solverVariable2, solverVariable, 0, 5);
                }
                // Clearing the flag means later passes fall through to the margin or bias rules
                // unless setMargin is called again.
                this.needsResolve = false;
            } else if (this.startMargin != -1) {
                SolverTerm solverVariable3 = level.variableFor(this.anchor);
                // With a start margin the guide is tied by an equality of strength 8 to the
                // parent's near edge, with startMargin as the offset.
                level.addEquality(solverVariable3, level.variableFor(currentAtom), this.startMargin, 8);
                if (parentWrapsContent) {
                    level.addGreaterThan(level.variableFor(currentAtom2), solverVariable3, 0, 5);
                }
            } else if (this.endMargin != -1) {
                SolverTerm solverVariable4 = level.variableFor(this.anchor);
                SolverTerm solverVariable2 = level.variableFor(currentAtom2);
                // An end margin is measured back from the far edge, which is why its offset is
                // negated.
                level.addEquality(solverVariable4, solverVariable2, -this.endMargin, 8);
                if (parentWrapsContent) {
                    level.addGreaterThan(solverVariable4, level.variableFor(currentAtom), 0, 5);
                    level.addGreaterThan(solverVariable2, solverVariable4, 0, 5);
                }
            } else if (this.percentBias != -1.0f) {
                SolverTerm solverVariable5 = level.variableFor(this.anchor);
                SolverTerm solverVariable6 = level.variableFor(currentAtom2);
                float percent = this.percentBias;
                // The row gives the guide's variable coefficient -1 and the far edge's variable
                // coefficient percentBias, then hands the row to the solver.
                SolverRow row = level.createRow();
                row.variables.put(solverVariable5, -1.0f);
                row.variables.put(solverVariable6, percent);
                level.addRow(row);
            }
        }
    }
}
