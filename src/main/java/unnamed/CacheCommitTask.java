/*
 * When released, removes this task from its EventBuffer slot, but only if the slot is still
 * current and still holds this task. The check and the clear run under the buffer's monitor, so
 * they cannot interleave with other code that locks the buffer.
 */
package unnamed;

public final class CacheCommitTask implements Releasable {
    public final EventBuffer cache;
    public final long index;
    public final Object value;
    public final ResumeCallback callback;

    public CacheCommitTask(EventBuffer cache2, long index2, Object obj, ResumeCallback resumeCallback) {
        this.cache = cache2;
        this.index = index2;
        this.value = obj;
        this.callback = resumeCallback;
    }

    @Override // unnamed.Releasable
    public final void release() {
        EventBuffer cache2 = this.cache;
        synchronized (cache2) {
            // Indices below the head have already moved past, so nothing is cleared for them.
            if (this.index >= cache2.getHeadIndex()) {
                Object[] objArr = cache2.slots;
                objArr.getClass();
                // The slot is index & (length - 1). For example, index 13 in an 8-slot array maps
                // to slot 5.
                long j2 = this.index;
                // only clear the slot if it still holds this task
                if (objArr[((int) j2) & (objArr.length - 1)] == this) {
                    BufferSlots.set(objArr, j2, BufferSlots.EMPTY);
                    cache2.onSlotCleared();
                }
            }
        }
    }
}
