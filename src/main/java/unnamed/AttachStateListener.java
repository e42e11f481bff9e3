/*
 * One attach listener whose behaviour is chosen by the type byte given at construction. Type 0
 * schedules a luminance update for the view. Type 1 turns off child and padding clipping on nearby
 * ancestors. Any other type removes the listener and requests insets. Detach is ignored in every
 * case.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
	public final byte type;
	private void onAttachStepOne(View view)
	{
			ViewParent parent = view.getParent();

			// Walks up to three ancestors and stops early at a ScrollView or HorizontalScrollView,
			// or at a parent that is not a ViewGroup. Scroll containers and everything above them
			// keep their clipping.
			for (int i = 0; i < 3 && parent instanceof ViewGroup; i++) {
				if ((parent instanceof ScrollView) || (parent instanceof HorizontalScrollView)) {
					break;
				}
				((ViewGroup) parent).setClipChildren(false);
				((ViewGroup) parent).setClipToPadding(false);
				parent = parent.getParent();
			}

	}

	private void onAttachStepTwo(View view)
	{

			ViewLuminanceTracker.scheduleUpdate(view);
	}

	private void onAttachStepThree(View view)
	{
			// The listener removes itself before requesting insets, so the request happens only on
			// the first attach.
			view.removeOnAttachStateChangeListener(this);
			view.requestApplyInsets();

	}

	public AttachStateListener(byte type2)
	{
		type = type2;
	}

	@Override
	public final void onViewAttachedToWindow(View view)
	{
		switch (type)
		{
			case 0 :
				onAttachStepTwo(view);
				break;
			case 1 :
				onAttachStepOne(view);
				break;
			default :
				onAttachStepThree(view);
				break;
		}
	}

	@Override
	public final void onViewDetachedFromWindow(View view)
	{
	}
}
