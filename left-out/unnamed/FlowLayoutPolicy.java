/*
 * Measures a list of children under constraints j and passes a width, a height and a placement
 * object to measureScope.F, with the type byte choosing the sizing rule. Types 0, 1 and 5 measure
 * every child through ValueSource3.toValue and take the widest and tallest child. Types 2, 3, 4
 * and 6 size from the constraints alone, and any other type runs a wrapping flow. wrapLine closes
 * each flow line by changing the lists and IntHolder counters that the flow branch passes in.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FlowLayoutPolicy implements IntrinsicMeasurePolicy {
    /**
     * Picks the branch in measure; the constants use 0 to 6, and any other value takes the
     * wrapping default branch.
     */
    public final byte type;

    public FlowLayoutPolicy(byte b) {
        this.type = b;
    }

    public static final FlowLayoutPolicy ROW = new FlowLayoutPolicy((byte) 0);
    public static final FlowLayoutPolicy COLUMN = new FlowLayoutPolicy((byte) 1);
    public static final FlowLayoutPolicy BOX = new FlowLayoutPolicy((byte) 2);
    public static final FlowLayoutPolicy FLOW_WRAP = new FlowLayoutPolicy((byte) 3);
    /**
     * A placement object shared by every type-3 result, not a policy.
     */
    public static final FixedPlacement ALIGNED_MEASURE = new FixedPlacement((byte) 19);
    public static final FlowLayoutPolicy INTRINSIC_WIDTH = new FlowLayoutPolicy((byte) 4);
    public static final FlowLayoutPolicy INTRINSIC_HEIGHT = new FlowLayoutPolicy((byte) 5);
    public static final FlowLayoutPolicy MAX_INTRINSIC = new FlowLayoutPolicy((byte) 6);

    // Closes the current line: records its height and top offset and starts a new one
    public static final void wrapLine(ArrayList arrayList, IntHolder rg5Var, g34 measureScope, ArrayList arrayList2, ArrayList arrayList3, IntHolder rg5Var2, ArrayList arrayList4, IntHolder rg5Var3, IntHolder rg5Var4) {
        // The n0(12.0f) gap goes before every line except the first, since it is added only when a
        // line is already stored.
        if (true ^ arrayList.isEmpty()) {
            rg5Var.value = measureScope.n0(12.0f) + rg5Var.value;
        }
        // Inserted at index 0, so the line list holds the newest line first, while heights and
        // tops are appended in line order.
        arrayList.add(0, CollectionUtils.toList(arrayList2));
        arrayList3.add(Integer.valueOf(rg5Var2.value));
        // The top is taken after the gap and before this line's height is added: a 20-high first
        // line gets top 0 and leaves the total at 20.
        arrayList4.add(Integer.valueOf(rg5Var.value));
        rg5Var.value += rg5Var2.value;
        rg5Var3.value = Math.max(rg5Var3.value, rg5Var4.value);
        // The reset is needed because the caller keeps filling the same list and counters for the
        // next line.
        arrayList2.clear();
        rg5Var4.value = 0;
        rg5Var2.value = 0;
    }

    @Override
    public final f34 measure(g34 measureScope, List list, long j) {
        switch (this.type) {
            case 0:
                ArrayList arrayList = new ArrayList(list.size());
                int fromConstraints = 0;
                int currentStackState = 0;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    LayoutMeasurable value = ((ValueSource3) list.get(i)).toValue(j);
                    fromConstraints = Math.max(fromConstraints, value.width);
                    currentStackState = Math.max(currentStackState, value.height);
                    arrayList.add(value);
                }
                // With no children the result takes the constraints' minimum size instead of 0 by
                // 0.
                if (list.isEmpty()) {
                    fromConstraints = ConstraintsFactory.minWidth(j);
                    currentStackState = ConstraintsFactory.minHeight(j);
                }
                return measureScope.F(fromConstraints, currentStackState, EmptyMapping.INSTANCE, new StackPlacement(arrayList, (byte) 0));
            case 1:
                int size2 = list.size();
                // No children gives 0 by 0 with EmptyPlacement; one child keeps its own size with
                // SinglePlacement; several children take the largest width and height.
                if (size2 == 0) {
                    return measureScope.F(0, 0, EmptyMapping.INSTANCE, EmptyPlacement.INSTANCE);
                }
                if (size2 != 1) {
                    ArrayList arrayList2 = new ArrayList(list.size());
                    int fromConstraints2 = 0;
                    int currentStackState2 = 0;
                    int size3 = list.size();
                    for (int i2 = 0; i2 < size3; i2++) {
                        LayoutMeasurable value2 = ((ValueSource3) list.get(i2)).toValue(j);
                        fromConstraints2 = Math.max(fromConstraints2, value2.width);
                        currentStackState2 = Math.max(currentStackState2, value2.height);
                        arrayList2.add(value2);
                    }
                    return measureScope.F(fromConstraints2, currentStackState2, EmptyMapping.INSTANCE, new BoxPlacement(arrayList2, (byte) 0));
                }
                LayoutMeasurable value3 = ((ValueSource3) list.get(0)).toValue(j);
                return measureScope.F(value3.width, value3.height, EmptyMapping.INSTANCE, new SinglePlacement(value3, (byte) 0));
            case 2:
                return measureScope.F(ConstraintsFactory.minWidth(j), ConstraintsFactory.minHeight(j), EmptyMapping.INSTANCE, new ResultMapper2((byte) 26));
            case 3:
                return measureScope.F(ConstraintsFactory.maxWidth(j), ConstraintsFactory.maxHeight(j), EmptyMapping.INSTANCE, ALIGNED_MEASURE);
            case 4:
                return measureScope.F(ConstraintsFactory.minWidth(j), ConstraintsFactory.minHeight(j), EmptyMapping.INSTANCE, new BlankPlacement((byte) 2));
            case 5:
                // Same sizing as type 0 but with no empty fallback, so no children give 0 by 0.
                ArrayList arrayList3 = new ArrayList(list.size());
                int fromConstraints3 = 0;
                int currentStackState3 = 0;
                int size4 = list.size();
                for (int i3 = 0; i3 < size4; i3++) {
                    LayoutMeasurable value4 = ((ValueSource3) list.get(i3)).toValue(j);
                    fromConstraints3 = Math.max(fromConstraints3, value4.width);
                    currentStackState3 = Math.max(currentStackState3, value4.height);
                    arrayList3.add(value4);
                }
                return measureScope.F(fromConstraints3, currentStackState3, EmptyMapping.INSTANCE, new StackPlacement(arrayList3, (byte) 4));
            case 6:
                // Each axis uses its maximum only when it is bounded, and 0 otherwise.
                return measureScope.F(ConstraintsFactory.hasBoundedWidth(j) ? ConstraintsFactory.maxWidth(j) : 0, ConstraintsFactory.hasBoundedHeight(j) ? ConstraintsFactory.maxHeight(j) : 0, EmptyMapping.INSTANCE, new TagValue((byte) 22));
            default:
                // arrayList4 collects lines, arrayList5 line heights, arrayList6 line tops and
                // arrayList7 the open line; rg5Var is the widest line, rg5Var2 the total height,
                // rg5Var3 the open line's width and rg5Var4 the open line's height.
                ArrayList arrayList4 = new ArrayList();
                ArrayList arrayList5 = new ArrayList();
                ArrayList arrayList6 = new ArrayList();
                IntHolder rg5Var = new IntHolder();
                IntHolder rg5Var2 = new IntHolder();
                ArrayList arrayList7 = new ArrayList();
                IntHolder rg5Var3 = new IntHolder();
                IntHolder rg5Var4 = new IntHolder();
                int size5 = list.size();
                for (int i4 = 0; i4 < size5; i4++) {
                    LayoutMeasurable value5 = ((ValueSource3) list.get(i4)).toValue(j);
                    // Wraps only if the line already has an item, so an item wider than maxWidth
                    // sits alone on its line. With maxWidth 100, widths 40, 40, 40 and a gap of 8,
                    // the line width goes 40, then 88, then 136, which exceeds 100, so the third
                    // item starts a new line.
                    if (!arrayList7.isEmpty() && rg5Var3.value + measureScope.n0(8.0f) + value5.width > ConstraintsFactory.maxWidth(j)) {
                        wrapLine(arrayList4, rg5Var2, measureScope, arrayList7, arrayList5, rg5Var4, arrayList6, rg5Var, rg5Var3);
                    }
                    if (!arrayList7.isEmpty()) {
                        rg5Var3.value = measureScope.n0(8.0f) + rg5Var3.value;
                    }
                    arrayList7.add(value5);
                    rg5Var3.value += value5.width;
                    rg5Var4.value = Math.max(rg5Var4.value, value5.height);
                }
                // Closes the last line; with no children nothing is recorded and both sizes fall
                // back to the min constraints.
                if (!arrayList7.isEmpty()) {
                    wrapLine(arrayList4, rg5Var2, measureScope, arrayList7, arrayList5, rg5Var4, arrayList6, rg5Var, rg5Var3);
                }
                int max = Math.max(rg5Var.value, ConstraintsFactory.minWidth(j));
                return measureScope.F(max, Math.max(rg5Var2.value, ConstraintsFactory.minHeight(j)), EmptyMapping.INSTANCE, new FlowPlacement(arrayList4, measureScope, max, arrayList6));
        }
    }
}
