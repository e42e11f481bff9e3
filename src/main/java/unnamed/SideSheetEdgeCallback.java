/*
 * Each override switches on edge and returns the left or right form of one position, margin or
 * gesture test. No state is kept beyond edge and behavior. Positions are built from the behavior's
 * fields l, m, n and o, and shouldHide also uses k. calculateSlideOffset places a coordinate
 * between the hidden and expanded offsets.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Edge-specific geometry and positioning logic for one side of a {@link
 * SideSheetBehavior}. Edge 0 is the left side, any other value the right side.
 */
public final class SideSheetEdgeCallback extends CoordinatorUtils {

    public final byte edge;
    public final SideSheetBehavior behavior;

    public SideSheetEdgeCallback(SideSheetBehavior behavior, byte edge) {
        this.edge = edge;
        this.behavior = behavior;
    }

    @Override
    public final int getOuterMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (edge) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    @Override
    public final float calculateSlideOffset(int left) {
        switch (edge) {
            case 0: {
                float coplanarSiblingViewOffset = getHiddenOffset();
                // Gives a linear fraction from hidden to expanded. With hidden -300 and expanded
                // 0, left -150 gives 150 / 300 = 0.5.
                return (left - coplanarSiblingViewOffset) / (getExpandedOffset() - coplanarSiblingViewOffset);
            }
            default: {
                float parentWidth = behavior.m;
                // Measured back from m. With m 1080 and expanded 780, left 930 gives (1080 - 930)
                // / (1080 - 780) = 0.5.
                return (parentWidth - left) / (parentWidth - getExpandedOffset());
            }
        }
    }

    @Override
    public final int getInnerMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (edge) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    @Override
    public final int getExpandedOffset() {
        switch (edge) {
            case 0:
                // A negative n + o sum is floored at 0.
                return Math.max(0, behavior.n + behavior.o);
            default:
                // For example, m 1080, l 300 and o 0 give 780; the result is 0 if l + o exceeds m.
                return Math.max(0, behavior.m - behavior.l - behavior.o);
        }
    }

    @Override
    public final int getHiddenOffset() {
        switch (edge) {
            case 0:
                // For example, l 300 and o 16 give -316.
                return -behavior.l - behavior.o;
            default:
                return behavior.m;
        }
    }

    @Override
    public final int getInnerEdge() {
        switch (edge) {
            case 0:
                return behavior.o;
            default:
                return behavior.m;
        }
    }

    @Override
    public final int getMinViewPosition() {
        switch (edge) {
            case 0:
                return -behavior.l;
            default:
                return getExpandedOffset();
        }
    }

    @Override
    public final int getSiblingEdge(View coplanarSiblingView) {
        switch (edge) {
            case 0:
                return coplanarSiblingView.getRight() + behavior.o;
            default:
                return coplanarSiblingView.getLeft() - behavior.o;
        }
    }

    @Override
    public final int getParentEdge(CoordinatorLayout coordinatorLayout) {
        switch (edge) {
            case 0:
                return coordinatorLayout.getLeft();
            default:
                return coordinatorLayout.getRight();
        }
    }

    @Override
    public final int getSheetEdge() {
        switch (edge) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public final boolean isMovingOutward(float xVelocity) {
        switch (edge) {
            case 0:
                // Positive velocity counts for the left edge and negative velocity for the right;
                // zero is false for both.
                return xVelocity > 0.0f;
            default:
                return xVelocity < 0.0f;
        }
    }

    @Override
    public final boolean isNearHiddenPosition(View coplanarSiblingView) {
        switch (edge) {
            case 0:
                // Uses integer division. With expanded 0 and hidden -316, the threshold is 158.
                return coplanarSiblingView.getRight() < (getExpandedOffset() - getHiddenOffset()) / 2;
            default:
                // With expanded 780 and m 1080, the threshold is 930.
                return coplanarSiblingView.getLeft() > (getExpandedOffset() + behavior.m) / 2;
        }
    }

    @Override
    public final boolean isSwipeSignificant(float velocityX, float velocityY) {
        switch (edge) {
            case 0:
                // Both edges use the same test: mostly horizontal and faster than 500 in absolute
                // value.
                return Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500.0f;
            default:
                return Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > 500.0f;
        }
    }

    @Override
    public final boolean shouldHide(View view, float xVelocity) {
        switch (edge) {
            case 0:
                // Projects the edge by velocity times k and compares the absolute value with 0.5.
                // Left 0, velocity -1000 and k 0.1 give 100, so the result is true.
                return Math.abs(view.getLeft() + (xVelocity * this.behavior.k)) > 0.5f;
            default:
                return Math.abs(view.getRight() + (xVelocity * this.behavior.k)) > 0.5f;
        }
    }

    @Override
    public final void setMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
        switch (edge) {
            case 0:
                marginLayoutParams.leftMargin = i;
                return;
            default:
                marginLayoutParams.rightMargin = i;
                return;
        }
    }

    @Override
    public final void updateSiblingMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i2, int i3) {
        switch (edge) {
            // Sets leftMargin to i3 only while i2 does not exceed m; otherwise the params are left
            // as they are.
            case 0:
                if (i2 <= this.behavior.m)
                    marginLayoutParams.leftMargin = i3;
                return;
            default: {
                int i4 = this.behavior.m;
                // The margin is the gap from i2 to m, so m 1080 and i2 780 give 300. Nothing is
                // set when i2 exceeds m.
                if (i2 <= i4)
                    marginLayoutParams.rightMargin = i4 - i2;
                return;
            }
        }
    }
}
