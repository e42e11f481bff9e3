// Stand-in for the Facebook Audience Network interface com.facebook.ads.internal.api.AdComponentViewParentApi (no ads).
package com.facebook.ads.internal.api;

import android.view.View;
import android.view.ViewGroup;

public interface AdComponentViewParentApi {
    void addView(View view);

    void addView(View view, int index);

    void addView(View view, ViewGroup.LayoutParams params);

    void addView(View view, int width, int height);

    void addView(View view, int index, ViewGroup.LayoutParams params);

    void bringChildToFront(View view);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onVisibilityChanged(View view, int visibility);

    void onWindowFocusChanged(boolean hasWindowFocus);

    void setLayoutParams(ViewGroup.LayoutParams params);

    void setMeasuredDimension(int measuredWidth, int measuredHeight);
}
