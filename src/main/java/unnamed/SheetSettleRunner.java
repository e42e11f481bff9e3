/*
 * One class serves five modes chosen by the constructor and recorded in kind: 0 wraps a
 * BottomSheetBehavior, 1 a GestureDetector with a settle callback, 2 a SideSheetBehavior, 3 a
 * frame-callback chain, and 4 an array of SlotEntry. setTargetState posts a TaskRunner3 on the
 * bottom sheet's view for kind 0, and its default branch treats sheet as a SideSheetBehavior and
 * posts a DelayedMove. The posted flag coalesces requests: once a callback has been posted, later
 * calls only overwrite targetState until posted is cleared.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SheetSettleRunner {
    public final byte kind;
    public int targetState;
    /**
     * Its meaning depends on kind: the posted task, the settle callback, a sentinel, or the slot
     * array.
     */
    public final Object runnable;
    /**
     * Tracks whether a callback is queued; kind 3 stores its direct flag here, and kind 4 starts
     * it false.
     */
    public boolean posted;
    /**
     * Holds the behavior, the GestureDetector, or the chain, depending on kind.
     */
    public Object sheet;

    public SheetSettleRunner(BottomSheetBehavior bottomSheetBehavior) {
        this.kind = 0;
        this.sheet = bottomSheetBehavior;
        this.runnable = new TaskRunner3(this, (byte) 9);
    }

    public SheetSettleRunner(Context context, GestureCallback settleCallback) {
        this.kind = 1;
        this.runnable = settleCallback;
        this.targetState = 0;
        this.sheet = new GestureDetector(context, new GestureListenerAdapter(this));
    }

    public SheetSettleRunner(SideSheetBehavior sideSheetBehavior) {
        this.kind = 2;
        this.sheet = sideSheetBehavior;
        this.runnable = new DelayedMove(this, (byte) 0);
    }

    public SheetSettleRunner(FrameCallback chain, boolean direct) {
        this.kind = 3;
        this.sheet = chain;
        this.posted = direct;
        this.runnable = Sentinels.UNSET;
        // Kind 3 starts its target at Integer.MAX_VALUE.
        this.targetState = Integer.MAX_VALUE;
    }

    public SheetSettleRunner(int initialCapacity) {
        this.kind = 4;
        this.runnable = new SlotEntry[initialCapacity];
        this.posted = false;
    }

    public void setTargetState(int state) {
        Object object = this.runnable;
        switch (this.kind) {
            case 0: {
                BottomSheetBehavior bottomSheet = (BottomSheetBehavior) this.sheet;
                Reference reference = bottomSheet.Y;
                // Nothing is recorded or posted while the behavior's Y reference is missing or
                // cleared.
                if (reference != null && reference.get() != null) {
                    this.targetState = state;
                    if (!this.posted) {
                        ((View) bottomSheet.Y.get()).postOnAnimation((TaskRunner3) object);
                        this.posted = true;
                    }
                }
                return;
            }
            default: {
                SideSheetBehavior sd = (SideSheetBehavior) this.sheet;
                Reference reference = sd.p;
                // The same guard applies to the side sheet's p reference.
                if (reference != null && reference.get() != null) {
                    this.targetState = state;
                    if (!this.posted) {
                        ((View) sd.p.get()).postOnAnimation((DelayedMove) object);
                        this.posted = true;
                    }
                }
                return;
            }
        }
    }
}
