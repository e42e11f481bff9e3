/*
 * Continuation frame that holds MapMerger.merge's working values across a suspension.
 * invokeSuspend stores the resumed result, sets the sign bit of label, and calls merge again with
 * this frame.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapContinuation extends ContinuationBase {
    public ValueCollector collector;
    public Map targetMap;
    public Object key;
    public Iterator iterator;
    public Map sourceMap;
    public final MapMerger owner;
    public Object result;
    public int label;

    public MapContinuation(MapMerger owner2, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = owner2;
    }

    @Override // unnamed.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the 0x80000000 bit and leaves the low bits of label as they were.
        this.label |= 0x80000000;
        return this.owner.merge(this);
    }
}
