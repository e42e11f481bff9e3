/*
 * Deferred action on an AnimationTarget whose mode byte selects the work: mode 0 writes an
 * interpolated frame through the target's value setter, mode 1 sets the target's frame to that
 * interpolated frame, and any other mode sets progress directly. Modes 0 and 1 need the target's
 * composition; while it is null they add a fresh task with the same progress and mode to
 * pendingTasks and return.
 */
package unnamed;

public final class AnimationTask implements PendingTask {
        public final byte mode;
        public final AnimationTarget owner;
        public final float value;

        public AnimationTask(AnimationTarget target, float progress, byte mode) {
            this.mode = mode;
            this.owner = target;
            this.value = progress;
        }

        @Override
        public final void run() {
            switch (mode) {
                case 0 -> {
                    AnimationTarget parent = owner;
                    float progressVal = value;
                    // No composition yet: an equal task is queued instead of applying anything
                    // now.
                    if (parent.composition == null) {
                        parent.pendingTasks.add(new AnimationTask(parent, progressVal, (byte) 0));
                        return;
                    }
                    VariableValueSetter entry = parent.valueSetter;
                    float startFrameValue = parent.composition.startFrame;
                    float interpolatedFrame = MiscUtils2.lerp(startFrameValue, parent.composition.endFrame, progressVal);
                    entry.setValueAt(entry.valueIndex, interpolatedFrame);
                    return;
                }
                case 1 -> {
                    AnimationTarget parent = owner;
                    float progressVal = value;
                    if (parent.composition == null) {
                        parent.pendingTasks.add(new AnimationTask(parent, progressVal, (byte) 1));
                        return;
                    }
                    float startFrame = parent.composition.startFrame;
                    float endFrame = parent.composition.endFrame;
                    // The int cast truncates toward zero, so a lerped 24.9 becomes frame 24.
                    parent.setFrame((int) MiscUtils2.lerp(startFrame, endFrame, progressVal));
                    return;
                }
                default -> {
                    owner.setProgress(value);
                    return;
                }
            }
        }
    }
