package desktop.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SearchBarLayout extends LinearLayout {
	public final void fitChildrenWidth(int maxWidth) {
		// Layout is a simple horizontal sequence of views, which are either
		// hidden from the right, or just fit together as much
		// as possible.
		// Views left of the first weighted child are always kept; views
		// right of it are checked from the right end and hidden when
		// they don't fit into the remaining width.
		final int childCount = getChildCount();
		int indexFirstWeightedChild = -1;
		for (int i = 0; i < childCount; i++) {
			if (((LayoutParams) getChildAt(i).getLayoutParams()).weight > 0) {
				indexFirstWeightedChild = i;
				break;
			}
		}

		// Without a weighted child, no child is hidden.
		if (indexFirstWeightedChild >= 0) {
			final int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

			int occupiedWidth = 0;
			// Non weighted views left
			for (int i = 0; i < indexFirstWeightedChild; i++) {
				final View v = getChildAt(i);
				v.measure(measureSpec, measureSpec);
				final LayoutParams params = (LayoutParams) v.getLayoutParams();
				occupiedWidth += v.getMeasuredWidth() + params.leftMargin + params.rightMargin;
			}

			// Non weighted views right
			int remainingWidth = maxWidth - occupiedWidth;
			// remainingWidth can be negative when the left views already exceed maxWidth; then
			// every right view is hidden.
			for (int i = childCount - 1; i > indexFirstWeightedChild; i--) {
				final View v = getChildAt(i);
				v.measure(measureSpec, measureSpec);
				final LayoutParams params = (LayoutParams) v.getLayoutParams();
				int neededWidth = v.getMeasuredWidth() + params.leftMargin + params.rightMargin;
				// A child that does not fit is hidden, yet smaller children further left may still
				// be shown.
				final boolean enoughSpace = neededWidth <= remainingWidth;
				if (enoughSpace) {
					remainingWidth -= neededWidth;
				}
				final int visibility = enoughSpace ? VISIBLE : GONE;
				if (v.getVisibility() != visibility) {
					v.setVisibility(visibility);
				}
			}
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Swell adds extra height on top of the requested height and forces an exact height spec.
		if (swell > 0) {
			final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
			final int sizeHeight;
			// With no height limit, the view's own layout height is used; negative values such as
			// MATCH_PARENT or WRAP_CONTENT count as 0.
			if (modeHeight == MeasureSpec.UNSPECIFIED) {
				if (getLayoutParams() != null) {
					sizeHeight = Math.max(0, getLayoutParams().height);
				} else {
					sizeHeight = 0;
				}
			} else {
				sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(sizeHeight + swell, MeasureSpec.EXACTLY);
		}
		final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		if (modeWidth == MeasureSpec.UNSPECIFIED) {
			fitChildrenWidth(Integer.MAX_VALUE);
		} else {
			final int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
			fitChildrenWidth(maxWidth);
		}
		// Visibility must be settled before the superclass measures, so GONE children take no
		// width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	public int getSwell() {
		return swell;
	}


	public void setSwell(int swell) {
		if (this.swell != swell) {
			this.swell = Math.max(0, swell);
			requestLayout();
		}
	}


	public int swell;

	public SearchBarLayout(Context context) {
		super(context);
	}

	public SearchBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
