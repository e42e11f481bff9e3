/*
 * An encoder operator that uses argument 0 as a key into the iterator's lookup table. When an
 * entry matches, it saves the current vector on the iterator's stack and makes the entry's vector
 * current.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Looks up the key argument; on a match, pushes the current vector onto the
 * stack and makes the matched entry's vector current.
 */
public final class CollectListOperator extends ArrayEncoderBase {

    public CollectListOperator(int keyIndex, int endInclusive, int step) {
        super(keyIndex, endInclusive, step);
    }

    public static final CollectListOperator instance = new CollectListOperator(0, 1, 1);

    @Override
    public final void execute(CodedReader decoder, Node2 node, Emitter encoder,
                              EncodeInfo iterator, EncodeConfig results) {
        LookupKey boxedElement = (LookupKey) decoder.getArgument(0);
        LookupTable matcher = (LookupTable) iterator.table;
        LookupEntry result = null;
        if (matcher != null) {
            result = (LookupEntry) matcher.find(boxedElement);
        }
        if (result != null) {
            @SuppressWarnings("unchecked")
            ArrayList<MutableVector> list = (ArrayList) iterator.stack;
            // The stack is created on the first match. With no table or no match, the iterator is
            // left unchanged.
            if (list == null) {
                list = new ArrayList<>();
                iterator.stack = list;
            }
            list.add((MutableVector) iterator.current);
            iterator.current = result.vector;
        }
    }
}
