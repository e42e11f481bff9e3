/*
 * Darkens the image with a colour filter when a touch goes down and posts a ColorResetRunnable 500
 * ms later. It returns false for every event, so it never takes the gesture, and further events of
 * that gesture go elsewhere.
 */
package com.calroro.os14launcher.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ColorResetRunnable;

public class TouchSensitiveImageView extends AppCompatImageView {

    public TouchSensitiveImageView(Context context) {
        super(context);
    }

    public TouchSensitiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setColorFilter(0x77000000);
            postDelayed(new ColorResetRunnable(this, (byte) 7), 500);
        }
        return false;
    }
}
