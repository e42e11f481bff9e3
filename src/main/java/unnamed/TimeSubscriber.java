/*
 * Forwards time updates to eventQueue as TimeMicros objects, skipping any value that
 * TimeMicros.isSame treats as equal to the last one forwarded.
 */
package unnamed;

public final class TimeSubscriber extends BaseHead implements TimeListener {
    public CharPredicate eventQueue;
    public long lastTime;

    @Override
    public final boolean isTimeTracking() {
        return true;
    }

    @Override
    public final void onTimeChanged(long preRollTimeUs) {
        if (!TimeMicros.isSame(this.lastTime, preRollTimeUs)) {
            this.eventQueue.accept(new TimeMicros(preRollTimeUs));
            this.lastTime = preRollTimeUs;
        }
    }
}
