/*
 * Lazily creates and caches one EdgeEffect per scroll edge, each tinted with one color and sized
 * from a packed size value. Each getter builds its effect on the first call through
 * createEdgeEffect and reuses it afterwards. On API 31 and up effects come from BlurUtils;
 * otherwise a LegacyEdgeEffect is used. The static helpers test whether an effect is still
 * animating or, on API 31 and up, has a non-zero distance.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.EdgeEffect;

public final class EdgeEffectHolder {
  public final Context context;
  public final int color;
  /**
   * Zero means no size has been set, and createEdgeEffect then leaves the new effect at its
   * default size.
   */
  public long size;
  public EdgeEffect verticalStartEdge;
  public EdgeEffect verticalEndEdge;
  public EdgeEffect horizontalStartEdge;
  public EdgeEffect horizontalEndEdge;
  public EdgeEffect spareEdgeH;
  public EdgeEffect spareEdgeI;
  public EdgeEffect spareEdgeJ;
  public EdgeEffect spareEdgeK;

  public EdgeEffectHolder(Context context, int color) {
    this.context = context;
    this.color = color;
    this.size = 0L;
  }

  /**
   * A null effect counts as inactive.
   */
  public static boolean isActive(EdgeEffect edgeEffect) {
    if (edgeEffect != null) {
      return !edgeEffect.isFinished();
    }
    return false;
  }

  public static boolean hasDistance(EdgeEffect edgeEffect) {
    if (edgeEffect == null) {
      return false;
    }
    // Below API 31 the distance is taken as 0, so this always returns false on older devices.
    return !((Build.VERSION.SDK_INT >= 31 ? BlurUtils.getEdgeDistance(edgeEffect) : 0.0f) == 0.0f);
  }

  public final EdgeEffect createEdgeEffect(Orientation vertical) {
    EdgeEffect edgeEffect;
    if (Build.VERSION.SDK_INT >= 31) {
      edgeEffect = BlurUtils.createEdgeEffect(this.context);
    } else {
      edgeEffect = new LegacyEdgeEffect(this.context);
    }
    edgeEffect.setColor(this.color);
    if (!TimeMicros.areEqual(this.size, 0L)) {
      // size packs two ints: one in the high 32 bits, one in the low 32 bits
      int low = (int) this.size;
      int high = (int) (this.size >> 32);
      // Vertical effects get (high, low) and horizontal ones get the pair swapped. For example,
      // high 1080 and low 200 give setSize(1080, 200) vertically and setSize(200, 1080)
      // horizontally.
      if (vertical == Orientation.Vertical) {
        edgeEffect.setSize(high, low);
      } else {
        edgeEffect.setSize(low, high);
      }
    }
    return edgeEffect;
  }

  public final EdgeEffect getHorizontalEndEdge() {
    EdgeEffect edgeEffect = this.horizontalEndEdge;
    // The effect is created only once, so a later change to size does not resize an effect already
    // cached.
    if (edgeEffect == null) {
      edgeEffect = createEdgeEffect(Orientation.Horizontal);
      this.horizontalEndEdge = edgeEffect;
    }
    return edgeEffect;
  }

  public final EdgeEffect getHorizontalStartEdge() {
    EdgeEffect edgeEffect = this.horizontalStartEdge;
    if (edgeEffect == null) {
      edgeEffect = createEdgeEffect(Orientation.Horizontal);
      this.horizontalStartEdge = edgeEffect;
    }
    return edgeEffect;
  }

  public final EdgeEffect getVerticalEndEdge() {
    EdgeEffect edgeEffect = this.verticalEndEdge;
    if (edgeEffect == null) {
      edgeEffect = createEdgeEffect(Orientation.Vertical);
      this.verticalEndEdge = edgeEffect;
    }
    return edgeEffect;
  }

  public final EdgeEffect getVerticalStartEdge() {
    EdgeEffect edgeEffect = this.verticalStartEdge;
    if (edgeEffect == null) {
      edgeEffect = createEdgeEffect(Orientation.Vertical);
      this.verticalStartEdge = edgeEffect;
    }
    return edgeEffect;
  }
}
