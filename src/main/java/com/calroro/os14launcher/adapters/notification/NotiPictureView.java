/*
 * An image view that takes the full given width and sets its height to that width times the value
 * BounceHelper.computeRatio returns for the drawable's intrinsic height and width, capped at
 * 240dp.
 */
package com.calroro.os14launcher.adapters.notification;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.BounceHelper;

public final class NotiPictureView extends AppCompatImageView {

  public final int maxHeight;

  public NotiPictureView(Context context) {this(context, null);}

  public NotiPictureView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.maxHeight = Math.round(240f * context.getResources().getDisplayMetrics().density);
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    final Drawable drawable = getDrawable();
    // Without a usable width, drawable or intrinsic size, the view falls back to normal image view
    // measuring.
    if (availableWidth <= 0 || drawable == null
        || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    final int scaledHeight = Math.round(
        availableWidth * BounceHelper.computeRatio(
            drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth(), 1f, 0.25f));
    // The cap is 240dp in pixels, for example 480 at density 2, so a taller scaled height is cut
    // to that.
    setMeasuredDimension(availableWidth, Math.min(maxHeight, scaledHeight));
  }
}
