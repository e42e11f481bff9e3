/*
 * Moves the emitter forward to an anchored group and stores in the given IntHolder how many nodes
 * precede that group inside its nearest enclosing node. The target must lie after the current
 * group, else Checks.fail is called; the count resets whenever the walk enters a node.
 */
package unnamed;

public final class LineCounter extends ArrayEncoderBase {

    public static final LineCounter DEFAULT = new LineCounter(0, 2, 1);

    @Override
    public final void execute(CodedReader codedReader, Node2 node2, Emitter emitter, EncodeInfo encodeInfo, EncodeConfig encodeConfig) {
        IntHolder intHolder = (IntHolder) codedReader.argument(0);
        int targetGroup = emitter.anchorIndex((Value) codedReader.argument(1));
        int i = 0;
        if (emitter.currentGroup >= targetGroup) {
            Checks.fail("Check failed");
        }
        SlotMovement.moveTo(emitter, node2, targetGroup);
        int i2 = emitter.currentGroup;
        int i3 = emitter.parent;
        // Walk up to the nearest enclosing node group
        while (true) {
            if (i3 < 0) {
                break;
            } else if (!emitter.isNode(i3)) {
                i3 = emitter.parentOf(emitter.groups, i3);
            } else {
                break;
            }
        }
        // Counting starts just after that node group, or at group 0 when there is none, and
        // descends only into groups containing the current one; skipped siblings add 1 if they are
        // nodes, or their stored node count otherwise.
        i3++;
        while (i3 < i2) {
            if (emitter.isInGroup(i2, i3)) {
                if (emitter.isNode(i3)) {
                    i = 0;
                }
                i3++;
            } else {
                i += emitter.isNode(i3) ? 1 : emitter.groups[(emitter.groupAddress(i3) * 5) + 1] & 67108863;
                i3 += emitter.groupSize(i3);
            }
        }
        // Advance to the target group, counting the nodes passed on the way
        while (true) {
            int i4 = emitter.currentGroup;
            if (i4 >= targetGroup) {
                break;
            } else if (emitter.isInGroup(targetGroup, i4)) {
                int i5 = emitter.currentGroup;
                // A group whose flag bit 1073741824 is set has its node entered on node2 before
                // the emitter steps inside.
                if (i5 < emitter.currentGroupEnd && (emitter.groups[(emitter.groupAddress(i5) * 5) + 1] & 1073741824) != 0) {
                    node2.down(emitter.nodeAt(emitter.currentGroup));
                    i = 0;
                }
                emitter.startGroup();
            } else {
                i += emitter.skipGroup();
            }
        }
        if (emitter.currentGroup != targetGroup) {
            Checks.fail("Check failed");
        }
        intHolder.value = i;
    }

    public LineCounter(int i, int i2, int i3) {
        super(i, i2, i3);
    }
}
