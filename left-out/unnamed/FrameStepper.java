/*
 * Applies the most recently pushed frame entry. stepFrame pops it from the deque held in
 * frameStack and checks it against the timeline position. If the step can go ahead, it tells the
 * reporter to seek to the saved frame number and, when the entry's delta is zero, rewinds the
 * timeline back to the saved tick. An empty Optional means the step was applied; otherwise the
 * Optional holds the reason it was not.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Optional;

public final class FrameStepper {
    public final FrameCallback frameStack;
    public final TypedHolder reporter;
    public final Timeline timeline;

    public FrameStepper(Timeline timeline, TypedHolder reporter) {
        this.timeline = timeline;
        this.reporter = reporter;
        this.frameStack = new FrameCallback((byte) 23);
    }

    public final Optional stepFrame() {
        StepStatus status;
        try {
            if (false) {
                throw (StepRangeException) null;
            }
            if (false) {
                throw (StepStateException) null;
            }
            if (false) {
                throw (StepDataException) null;
            }
            FrameCallback callback = this.frameStack;
            ArrayDeque arrayDeque = (ArrayDeque) callback.value;
            if (arrayDeque.isEmpty()) {
                throw new DefaultSupplied();
            }
            // The entry is removed before the range check, so a step that returns OUT_OF_RANGE
            // still uses it up.
            FrameEntry entry = (FrameEntry) arrayDeque.pop();
            long savedFrameNumber = entry.frameNumber;
            long targetTick = entry.tick;
            long deltaTicks = entry.delta;
            Timeline timeline = this.timeline;
            if (timeline.position < targetTick) {
                return Optional.of(StepStatus.OUT_OF_RANGE);
            }
            this.reporter.seek(savedFrameNumber);
            // Only a zero delta rewinds; for example, position 12 with tick 9 calls rewind until
            // the position is no longer above 9.
            if (deltaTicks == 0) {
                while (timeline.position > targetTick) {
                    timeline.rewind();
                }
            }
            return Optional.empty();
        } catch (DefaultSupplied e) {
            status = StepStatus.EMPTY;
        } catch (StepRangeException e) {
            status = StepStatus.OUT_OF_RANGE;
        } catch (StepStateException | StepDataException e) {
            throw new AssertionError(ErrorMessages.format(""), e);
        }
        return Optional.of(status);
    }
}
