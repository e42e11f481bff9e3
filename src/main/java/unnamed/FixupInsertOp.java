/*
 * Replays a FixupList's recorded operations into an emitter opened on a SlotStore. It then moves
 * the group at nodeId's index from that store into the outer emitter inside a begin/end insert
 * pair. The three operands come from reader object slots 1, 0 and 2.
 */
package unnamed;

public final class FixupInsertOp extends ArrayEncoderBase {
    public static final FixupInsertOp INSTANCE = new FixupInsertOp(0, 3, 1);

    public FixupInsertOp(int i, int i2, int i3) {
        super(i, i2, i3);
    }

    @Override // unnamed.ArrayEncoderBase
    public final void execute(CodedReader reader, Node2 context, Emitter emitter, ByteConstant byteConstant, EncodeConfig config) {
        SlotStore encoder = (SlotStore) reader.objectAt(1);
        Value nodeId = (Value) reader.objectAt(0);
        FixupList fixupList = (FixupList) reader.objectAt(2);
        Emitter scoped = encoder.openEmitter();
        // ok becomes true only after every operation has run, so close receives false when the
        // pending check or any operation throws.
        boolean ok = false;
        try {
            LockedAppPackageDao errorContext = config != null ? new LockedAppPackageDao(config, emitter, (byte) 10) : null;
            if (!fixupList.pending.isEmpty()) {
                Checks.fail("FixupList has pending fixup operations that were not realized. Were there mismatched insertNode() and endNodeInsert() calls?");
            }
            fixupList.operations.executeAll(context, scoped, byteConstant, errorContext);
            ok = true;
        } finally {
            scoped.close(ok);
        }
        {
            emitter.beginInsert();
            emitter.moveFrom(encoder, encoder.indexOf(nodeId));
            emitter.endInsert();
        }
    }
}
