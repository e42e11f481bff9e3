/*
 * Keyframe evaluator whose valueType picks how a value is produced at a progress point. Types 0
 * and 1 give Integer results, and any other type gives PathData. Each path first lets the base
 * class's value callback supply the value from frames, endpoints and progress. Otherwise it
 * computes locally: type 0 through ZipWorker.evaluate, type 1 by linear interpolation over cached
 * ints, and paths by stepping from start to end.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public final class MultiTypeKeyframeEvaluator extends BaseKeyframeEvaluator {

  public final byte valueType;

  public MultiTypeKeyframeEvaluator(List keyframes, byte valueType) {
    super(keyframes);
    this.valueType = valueType;
  }

  @Override
  public final Object getValue(Keyframe2 keyframe, float keyframeProgress) {
    switch (this.valueType) {
      case 0 -> {
        return getIntValue(keyframe, keyframeProgress);
      }
      case 1 -> {
        Object startValue = keyframe.startValue;
        Integer result;
        // Type 1 needs only a start value; a missing end value makes the start its own end, so the
        // result stays constant.
        if (startValue != null) {
          Object endValue = keyframe.endValue;
          // 784923401 marks a cached int value that has not been computed yet
          int end;
          if (endValue == null) {
            end = keyframe.startValueInt;
            if (end == 784923401) {
              end = (Integer) startValue;
              keyframe.startValueInt = end;
            }
          } else {
            end = keyframe.endValueInt;
            if (end == 784923401) {
              end = (Integer) endValue;
              keyframe.endValueInt = end;
            }
          }
          LottieValueCallback callback = this.valueCallback;
          Integer callbackValue;
          // The callback gets the raw start value, the cached end int and the linear progress; a
          // null reply falls back to interpolation.
          if (callback != null && (callbackValue = (Integer) callback.getValueInternal(keyframe.startFrame, keyframe.endFrame, (Integer) startValue, end, keyframeProgress, this.getLinearKeyframeProgress(), this.progress)) != null) {
            result = callbackValue;
          } else {
            int start = keyframe.startValueInt;
            if (start == 784923401) {
              start = (Integer) startValue;
              keyframe.startValueInt = start;
            }
            PointF point = MiscUtils2.pathPoint;
            // Linear interpolation truncated toward zero: start 10, end 30 and progress 0.25 give
            // 15, while progress 0.26 gives 15.2, stored as 15.
            result = (int) (keyframeProgress * (end - start) + start);
          }
        } else {
          // If failState returns rather than throws, a missing start value yields a null result.
          ModeDispatcher.failState("Missing values for keyframe.");
          result = null;
        }

        return result;
      }
      default -> {
        Object startValue = keyframe.startValue;
        LottieValueCallback callback = this.valueCallback;
        PathData result;
        // A callback's result is used as is, even null; a missing endFrame is sent as
        // Float.MAX_VALUE and a missing end value as the start.
        if (callback != null) {
          float startFrame = keyframe.startFrame;
          Float endFrame = keyframe.endFrame;
          float end = endFrame == null ? Float.MAX_VALUE : endFrame;
          PathData start = (PathData) startValue;
          Object endValue = keyframe.endValue;
          result = (PathData) callback.getValueInternal(startFrame, end, start, endValue == null ? start : (PathData) endValue, keyframeProgress, this.getInterpolatedKeyframeProgress(), this.progress);
        } else {
          // Without a callback, paths step rather than blend: the end value appears only at
          // progress exactly 1.0, and the start value otherwise.
          if (keyframeProgress == 1.0F) {
            Object endValue = keyframe.endValue;
            if (endValue != null) {
              return (PathData) endValue;
            }
          }

          result = (PathData) startValue;
        }
        return result;
      }
    }
  }

  public int getIntValue(Keyframe2 keyframe, float progress) {
    // Unlike type 1, both endpoints are required here; the 0 return follows a failState call that
    // does not throw.
    if (keyframe.startValue == null || keyframe.endValue == null) {
      ModeDispatcher.failState("Missing values for keyframe.");
      return 0;
    }
    LottieValueCallback callback = this.valueCallback;
    // The callback is consulted only when the keyframe has an endFrame; a null reply falls through
    // to the local evaluation.
    if (callback != null && keyframe.endFrame != null) {
      Integer c = (Integer) callback.getValueInternal(keyframe.startFrame, keyframe.endFrame, (Integer) keyframe.startValue, (Integer) keyframe.endValue, progress, getLinearKeyframeProgress(), this.progress);
      if (c != null) {
        return c;
      }
    }
    // Progress is clamped first, so ZipWorker.evaluate never sees a value outside [0, 1].
    return ZipWorker.evaluate((Integer) keyframe.startValue, MiscUtils2.clamp(progress, 0.0F, 1.0F), (Integer) keyframe.endValue);
  }
}
