/*
 * Holds a progress value for a list of keyframes and turns it into an animated value that
 * subclasses compute. The constructor wraps the list in one of three keyframe sources chosen by
 * its size. setProgress clamps the incoming progress to the source's start and end, stores it, and
 * notifies listeners when the source reports a changed value. getValue then reads the current
 * keyframe, derives the linear progress inside it, and either returns the cached value or asks
 * computeValue or computeSplitValue. The start and end progress are read lazily, with -1 meaning
 * not yet read.
 */
package unnamed;

import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for keyframe-driven animations. Subclasses compute the animated value from the
 * current keyframe and its progress.
 */
public abstract class Animation2 {

  public final KeyframeSource keyframes;
  public final ArrayList<AnimationListener> listeners = new ArrayList<>(1);
  public boolean isDiscrete = false;

  public float progress = 0f;
  public Object cachedValue = null;
  public float cachedStartProgress = -1f;
  public float cachedEndProgress = -1f;

  public Animation2(List keyframes) {
    // An empty list gets FallbackBounds, a single keyframe gets SingleKeyframeSource, and two or
    // more get KeyframeTrack.
    this.keyframes = keyframes.isEmpty() ? new FallbackBounds((byte) 19) : keyframes.size() == 1 ? new SingleKeyframeSource(keyframes) : new KeyframeTrack(keyframes);
  }

  public final void addListener(AnimationListener listener) {
    listeners.add(listener);
  }

  public float getEndProgress() {
    // The end is fetched from the keyframes on the first call and reused after that, so
    // setProgress does not query it again.
    if (cachedEndProgress == -1f) {
      cachedEndProgress = keyframes.getEndProgress();
    }
    return cachedEndProgress;
  }

  public final float getCurrentKeyframeProgress() {
    Keyframe2 keyframe = keyframes.getCurrentKeyframe();
    // A null or static keyframe, or one without an interpolator, gives 0 rather than the linear
    // progress.
    if (keyframe != null && !keyframe.isStatic()) {
      TimeInterpolator interpolator = keyframe.interpolator;
      if (interpolator != null) {
        return interpolator.getInterpolation(getLinearKeyframeProgress());
      }
    }
    return 0f;
  }

  /**
   * Returns the linear progress into the current keyframe between 0 and 1. This does NOT take the
   * keyframe's interpolator into account.
   */
  public final float getLinearKeyframeProgress() {
    if (isDiscrete) {
      return 0f;
    }
    Keyframe2 keyframe = keyframes.getCurrentKeyframe();
    if (keyframe.isStatic()) {
      return 0f;
    }
    // For example, progress 0.5 in a keyframe spanning 0.4 to 0.6 gives (0.5 - 0.4) / 0.2 = 0.5.
    return (progress - keyframe.getStartProgress()) / (keyframe.getEndProgress() - keyframe.getStartProgress());
  }

  /**
   * Returns the value for the current progress, reusing the cached value when no value callback
   * is set and the keyframes report it as still valid.
   */
  public Object getValue() {
    float linearKeyframeProgress = getLinearKeyframeProgress();

    // The cached value is reused only when no callback is set, so values set through a callback
    // are always recomputed.
    if (this.valueCallback == null
        && keyframes.isValueCached(linearKeyframeProgress)
        && !hasValueCallback()) {
      // Performance hack: if the value hasn't changed, then just return the cached value.
      return cachedValue;
    }

    Keyframe2 keyframe = keyframes.getCurrentKeyframe();
    TimeInterpolator xInterpolator = keyframe.xInterpolator;
    final TimeInterpolator yInterpolator = keyframe.yInterpolator;

    final Object value;
    // When both axis interpolators are present, each one eases the same linear progress
    // separately, and the split path is required.
    if (xInterpolator != null && yInterpolator != null) {
      value =
          computeSplitValue(
              keyframe,
              linearKeyframeProgress,
              xInterpolator.getInterpolation(linearKeyframeProgress),
              yInterpolator.getInterpolation(linearKeyframeProgress));
    } else {
      value = computeValue(keyframe, getCurrentKeyframeProgress());
    }
    cachedValue = value;
    return value;
  }

  public abstract Object computeValue(Keyframe2 keyframe, float keyframeProgress);

  public Object computeSplitValue(
      Keyframe2 keyframe,
      float linearKeyframeProgress,
      float xKeyframeProgress,
      float yKeyframeProgress) {
    // By default this throws, so a subclass whose keyframes carry both x and y interpolators must
    // override it.
    throw new UnsupportedOperationException("This animation does not support split dimensions!");
  }

  public void notifyListeners() {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  public void setProgress(float progress) {
    if (keyframes.isEmpty()) {
      return;
    }
    if (cachedStartProgress == -1f) {
      cachedStartProgress = keyframes.getStartProgress();
    }
    // Out-of-range input is clamped: a progress below the cached start becomes the start, and one
    // above the end becomes the end.
    if (progress < cachedStartProgress) {
      if (cachedStartProgress == -1f) {
        cachedStartProgress = keyframes.getStartProgress();
      }
      progress = cachedStartProgress;
    } else if (progress > getEndProgress()) {
      progress = getEndProgress();
    }
    // An unchanged clamped progress returns before it is stored, so repeating a value fires no
    // listener.
    if (progress == this.progress) {
      return;
    }
    this.progress = progress;

    // Listeners run only when the keyframe source reports that this progress changes the value.
    if (keyframes.isValueChanged(progress)) {
      notifyListeners();
    }
  }

  public AnimationValueCallback valueCallback;

  public final void setValueCallback(AnimationValueCallback valueCallback) {
    if (this.valueCallback != null) {
      this.valueCallback.getClass();
    }
    this.valueCallback = valueCallback;
  }

  public boolean hasValueCallback() {
    // This returns false here, so getValue's shortcut depends only on valueCallback and the
    // keyframe cache check unless a subclass overrides it.
    return false;
  }
}
