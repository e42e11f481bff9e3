/*
 * Copies each integer animation frame into one of three shared channel slots, picked by this
 * listener's channel, and then passes the whole updated set to the owner's layout when one is
 * attached.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class ChannelUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChannelAnimator owner;
    public final int channel;
    public ChannelUpdateListener(ChannelAnimator owner, int channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        final ChannelAnimator owner = this.owner;
        final ChannelValues values = owner.values;
        // The cast needs an integer animator, such as one built with ofInt; any other animated
        // value type throws ClassCastException here.
        final int intValue = (Integer) animator.getAnimatedValue();

        // An ordinal outside 0 to 2 writes no slot but still notifies the layout.
        switch (MathUtils3.ordinalOf(channel)) {
            case 0: values.first = intValue; break;
            case 1: values.second = intValue; break;
            case 2: values.third = intValue; break;
        }
        // Notify the attached layout, if any
        KeyboardLayout kp = owner.layout;
        if (kp != null) kp.onChannelsChanged(values);
    }
}
