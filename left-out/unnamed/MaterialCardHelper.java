/*
 * Builds the drawables of a MaterialCardView and keeps them in step. shapeDrawable becomes the
 * card background. The foreground is backgroundDrawable alone, or for clickable cards a
 * LayerDrawable of ripple, backgroundDrawable and checked icon that is built on first use.
 * setShapeAppearance pushes one ShapeAppearanceModel into every shape drawable that exists. The
 * corner helpers turn those shapes into extra padding that wrapWithInset, updateCheckedLayerInsets
 * and updateInsets add when compat padding is on. The checked icon is shown through its alpha,
 * which is either set at once or animated by a ValueAnimator whose duration scales with the
 * distance left to travel.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.focus.FocusRingDrawable;
import com.google.android.material.motion.MotionUtils;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.system.launcher.ios14.R;

public final class MaterialCardHelper {
   /**
    * Used as (1 - COS_45) * radius, the inset from each edge of the 45-degree point on a rounded
    * corner's arc; a radius of 16 gives about 4.69.
    */
   public static final double COS_45 = Math.cos(Math.toRadians(45.0));
   /**
    * An empty ColorDrawable on API 28 and below, null on later versions; setCheckedIcon falls back
    * to it when it is given no icon.
    */
   public static final ColorDrawable PLACEHOLDER_DRAWABLE =
      Build.VERSION.SDK_INT <= 28 ? new ColorDrawable() : null;
   /**
    * Written only by setShapeAppearance, which the constructor calls; getCornerInset returns 0
    * while it is null.
    */
   public ShapeAppearanceModel shapeAppearanceModel;
   public Drawable foregroundDrawable;
   public ColorStateList rippleColor;
   public final MaterialCardView cardView;
   /**
    * Second layer of checkedLayer, and the whole foreground for a card that is not clickable.
    */
   public final MaterialShapeDrawable backgroundDrawable;
   /**
    * Card background, which updateBackground wraps in the compat-padding inset; its resolved
    * corner sizes feed getCornerInset.
    */
   public final MaterialShapeDrawable shapeDrawable;
   /**
    * Created together with the ripple in getCheckedLayer; until then setShapeAppearance skips it.
    */
   public MaterialShapeDrawable rippleShape;
   /**
    * Layers in order are ripple, backgroundDrawable and checked icon; index 2 carries the id used
    * to swap and position the icon.
    */
   public LayerDrawable checkedLayer;
   public RippleDrawable rippleDrawable;
   public ColorStateList strokeColor;
   public Drawable checkedIcon;
   public ColorStateList checkedIconTint;
   public ValueAnimator checkedAnimator;
   public final TimeInterpolator checkedInterpolator;
   public final int checkedDurationIn;
   public final int checkedDurationOut;
   public boolean isCheckedRaw;
   /**
    * Offsets that updateInsets adds to the corner amount before passing the four sides to
    * cardView.x.
    */
   public final Rect foregroundRect = new Rect();
   public int checkedIconMargin;
   public int checkedIconSize;
   public int checkedIconGravity;
   public int contentPaddingEnd;
   /**
    * Stays -1 unless the constructor finds a value at CardView attribute index 3, in which case it
    * holds that dimension.
    */
   public float cornerRadiusHint = -1;
   /**
    * While true, updateBackground leaves the background untouched and only rewraps the foreground.
    */
   public boolean dragged = false;
   /**
    * Checked fraction from 0 to 1; animations start from it, and the distance still to cover
    * scales their duration.
    */
   public float checkedProgress = 0F;

   public MaterialCardHelper(MaterialCardView card, AttributeSet attrs) {
      this.cardView = card;
      TypedArray cardAttrs = card.getContext().obtainStyledAttributes(attrs, androidx.cardview.R.styleable.CardView,
         R.attr.materialCardViewStyle, R.style.CardView);
      this.shapeDrawable = new MaterialShapeDrawable(card.getContext(), attrs, R.attr.materialCardViewStyle,
         R.style.Widget_MaterialComponents_CardView);
      this.shapeDrawable.initializeElevationOverlay(card.getContext());
      this.shapeDrawable.setShadowColor(android.graphics.Color.DKGRAY);
      ShapeAppearanceModel.Builder builder = this.shapeDrawable.getShapeAppearanceModel().toBuilder();
      // When the dimension at index 3 is present, it replaces every corner size of the theme's
      // shape.
      if (cardAttrs.hasValue(3)) {
         builder.setAllCornerSizes(this.cornerRadiusHint = cardAttrs.getDimension(3, 0.0F));
      }
      // Must exist before setShapeAppearance runs, because that method sets the model on it too.
      this.backgroundDrawable = new MaterialShapeDrawable();
      this.setShapeAppearance(builder.build());
      // The interpolator and both durations come from the theme, with linear easing and 300 passed
      // as fallbacks.
      this.checkedInterpolator = MotionUtils.resolveThemeInterpolator(card.getContext(),
         R.attr.motionEasingLinearInterpolator, Interpolators.LINEAR);
      this.checkedDurationIn = ThemeAttrs.getIntFromContext(card.getContext(),
         R.attr.motionDurationShort2, 300);
      this.checkedDurationOut = ThemeAttrs.getIntFromContext(card.getContext(),
         R.attr.motionDurationShort1, 300);
      cardAttrs.recycle();
   }

   /**
    * Inset of one corner: (1 - cos 45°) times the size for a rounded corner, half the size for a
    * cut corner, and 0 for any other treatment. A size of 10 gives about 2.93, 5 and 0.
    */
   public static float getEdgeOffset(CornerTreatment treatment, float cornerSize) {
      if (treatment instanceof RoundedCornerTreatment) {
         return (float)((1.0D - COS_45) * cornerSize);
      } else {
         return treatment instanceof CutCornerTreatment ? cornerSize / 2.0F : 0.0F;
      }
   }

   /**
    * Largest edge offset over the four corners, pairing each corner treatment of
    * shapeAppearanceModel with the size shapeDrawable resolved for that corner. Rounded corners of
    * 16 and 8 plus two cut corners of 8 give max(4.69, 2.34, 4, 4) = 4.69.
    */
   public final float getCornerInset() {
      // The array holds one element, so the loop runs once, for the current model.
      ShapeAppearanceModel[] edgeGroups = {this.shapeAppearanceModel};
      float result = 0.0F;
      for (ShapeAppearanceModel edgeGroup : edgeGroups) {
         if (edgeGroup != null) {
            MaterialShapeDrawable drawable = this.shapeDrawable;
            float cornerSize = getEdgeOffset(edgeGroup.getTopLeftCorner(), drawable.getTopLeftCornerResolvedSize());
            cornerSize = Math.max(cornerSize, getEdgeOffset(edgeGroup.getTopRightCorner(),
               drawable.getTopRightCornerResolvedSize()));
            cornerSize = Math.max(cornerSize, getEdgeOffset(edgeGroup.getBottomRightCorner(),
               drawable.getBottomRightCornerResolvedSize()));
            cornerSize = Math.max(cornerSize, getEdgeOffset(edgeGroup.getBottomLeftCorner(),
               drawable.getBottomLeftCornerResolvedSize()));
            result = Math.max(result, cornerSize);
         }
      }
      return result;
   }

   /**
    * On the first call it builds the ripple from rippleColor as it is at that moment, with
    * rippleShape as content, and then the three-layer foreground; later calls return the cached
    * layer.
    */
   public final LayerDrawable getCheckedLayer() {
      if (this.rippleDrawable == null) {
         this.rippleShape = new MaterialShapeDrawable(this.shapeAppearanceModel);
         this.rippleDrawable = new RippleDrawable(
            this.rippleColor, null, this.rippleShape);
      }
      if (this.checkedLayer == null) {
         Drawable[] drawableList = new Drawable[]{this.rippleDrawable, this.backgroundDrawable,
            this.checkedIcon
         };
         this.checkedLayer = new LayerDrawable(drawableList);
         FocusRingDrawable.f(
            this.cardView.getContext(), this.checkedLayer, this.rippleShape);
         // The id on the icon layer lets setCheckedIcon replace the icon by id.
         this.checkedLayer.setId(2, R.id.mtrl_card_checked_layer_id);
      }
      return this.checkedLayer;
   }

   /**
    * With compat padding the insets are ceil(maxElevation * 1.5 + corner inset) vertically and
    * ceil(maxElevation + corner inset) horizontally; the corner inset counts only when
    * isCornerPaddingApplied is true. Without compat padding all insets are 0. Elevation 4 with an
    * inset of 2.93 gives 9 and 7, passed as horizontal, vertical, horizontal, vertical.
    */
   public final CardInsets wrapWithInset(Drawable drawable) {
      int horizontalInset = 0;
      int verticalInset = 0;
      if (this.cardView.getUseCompatPadding()) {
         verticalInset = (int)Math.ceil(this.cardView.getMaxCardElevation() * 1.5F
            + (this.isCornerPaddingApplied() ? this.getCornerInset() : 0.0F));
         horizontalInset = (int)Math.ceil(this.cardView.getMaxCardElevation()
            + (this.isCornerPaddingApplied() ? this.getCornerInset() : 0.0F));
      }
      return new CardInsets(drawable, horizontalInset, verticalInset,
         horizontalInset, verticalInset);
   }

   /**
    * Places the checked icon, a size-by-size square, margin pixels from the corner named by its
    * gravity, by setting the insets of layer 2. Does nothing until getCheckedLayer has built the
    * layer. The compat padding is doubled here because it covers both sides of the width or
    * height.
    */
   public final void updateCheckedLayerInsets(int width, int height) {
      if (this.checkedLayer != null) {
         int verticalPadding = 0;
         int horizontalPadding = 0;
         if (this.cardView.getUseCompatPadding()) {
            verticalPadding = (int)Math.ceil(
               (this.cardView.getMaxCardElevation() * 1.5F
                  + (this.isCornerPaddingApplied() ? this.getCornerInset() : 0.0F)) * 2.0F);
            horizontalPadding = (int)Math.ceil(
               (this.cardView.getMaxCardElevation()
                  + (this.isCornerPaddingApplied() ? this.getCornerInset() : 0.0F)) * 2.0F);
         }
         int gravity = this.checkedIconGravity;
         int margin = this.checkedIconMargin;
         int size = this.checkedIconSize;
         // 0x800005 is Gravity.END and 80 is Gravity.BOTTOM; with neither set, the icon sits
         // top-start. Width 300, margin 16, size 24 and horizontal padding 14 at END give a left
         // inset of 246 and a right inset of 16.
         boolean isEnd = (gravity & 0x800005) == 8388613;
         boolean isBottom = (gravity & 80) == 80;
         int leftInset = isEnd ? width - margin - size - horizontalPadding : margin;
         int bottomInset = isBottom ? margin : height - margin - size - verticalPadding;
         int rightInset = isEnd ? margin : width - margin - size - horizontalPadding;
         int topInset = isBottom ? height - margin - size - verticalPadding : margin;
         // Right-to-left layouts mirror the horizontal insets
         if (this.cardView.getLayoutDirection() == 1) {
            int swap = leftInset;
            leftInset = rightInset;
            rightInset = swap;
         }
         this.checkedLayer.setLayerInset(
            2, leftInset, topInset, rightInset, bottomInset);
      }
   }

   /**
    * Does nothing while no checked icon is set. An animated call cancels any running animator,
    * then runs from checkedProgress to the target over the matching duration times the fraction
    * still to cover. Checking from 0.25 with a 300 ms in-duration takes 225 ms; unchecking from
    * 0.25 takes a quarter of the out-duration.
    */
   public final void setCheckedAnimated(final boolean checked, boolean animate) {
      if (this.checkedIcon != null) {
         if (animate) {
            final float checkedTarget = checked ? 1.0F : 0.0F;
            float checkedPartial = this.checkedProgress;
            if (checked) {
               checkedPartial = 1.0F - checkedPartial;
            }
            if (this.checkedAnimator != null) {
               this.checkedAnimator.cancel();
               this.checkedAnimator = null;
            }
            this.checkedAnimator = ValueAnimator.ofFloat(this.checkedProgress, checkedTarget);
            this.checkedAnimator.addUpdateListener(new ValueAnimatorUpdater(this, (byte)9));
            this.checkedAnimator.setInterpolator(this.checkedInterpolator);
            this.checkedAnimator.setDuration(
              (long)((checked ? this.checkedDurationIn : this.checkedDurationOut) * checkedPartial));
            this.checkedAnimator.start();
         } else {
            // Without animation, the alpha and the progress jump straight to the end state.
            this.checkedIcon.setAlpha(checked ? 255 : 0);
            this.checkedProgress = checked ? 1.0F : 0.0F;
         }
      }
   }

   /**
    * mutate gives the icon its own drawable state, so the tint and alpha set here do not reach
    * other users of the same resource. The alpha is then synced to the card's checked state
    * without animation. A null icon becomes PLACEHOLDER_DRAWABLE.
    */
   public final void setCheckedIcon(Drawable icon) {
      if (icon != null) {
         this.checkedIcon = icon.mutate();
         this.checkedIcon.setTintList(this.checkedIconTint);
         this.setCheckedAnimated(this.cardView.isChecked(), false);
      } else {
         this.checkedIcon = PLACEHOLDER_DRAWABLE;
      }
      LayerDrawable checkedLayer;
      // If the layer is already built, the new icon replaces the old one in it by id.
      if ((checkedLayer = this.checkedLayer) != null) {
         checkedLayer.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, this.checkedIcon);
      }
   }

   /**
    * One model drives the card shape, the foreground background shape and, once it exists, the
    * ripple shape.
    */
   public final void setShapeAppearance(ShapeAppearanceModel model) {
		MaterialShapeDrawable shapeStateDrawable;
		this.shapeAppearanceModel = model;
		(shapeStateDrawable = this.shapeDrawable).setShapeAppearanceModel(model);
		this.backgroundDrawable.setShapeAppearanceModel(model);
		if (this.rippleShape != null) {
			this.rippleShape.setShapeAppearanceModel(model);
		}
		// Shadow bitmap drawing is turned on only for shapes that are not plain round rectangles.
		shapeStateDrawable.setShadowBitmapDrawingEnable(!shapeStateDrawable.isRoundRect());
   }

   /**
    * True only when the card prevents corner overlap, uses compat padding and has a round-rect
    * shape.
    */
   public final boolean isCornerPaddingApplied() {
      return this.cardView.getPreventCornerOverlap() && this.shapeDrawable.isRoundRect()
				 && this.cardView.getUseCompatPadding();
   }

   /**
    * Checks the card first. If it is not clickable, climbs through ancestors while each view
    * duplicates its parent's state, stopping at a non-View parent, and reports whether the view it
    * stops at is clickable.
    */
   public final boolean isClickableCard() {
      View view = this.cardView;
      if (view.isClickable()) {
         return true;
      }
      // A card that shares its parent's state is clickable when that parent is
      while (view.isDuplicateParentStateEnabled() && view.getParent() instanceof View) {
         view = (View)view.getParent();
      }
      return view.isClickable();
   }

   /**
    * Clickable cards get the checked layer and other cards get backgroundDrawable. The view's
    * foreground changes only when that choice differs from the previous one. An InsetDrawable
    * already in place gets the new inner drawable and keeps its insets; otherwise a new inset
    * wrapper is set.
    */
   public final void updateForeground() {
      Drawable oldForeground = this.foregroundDrawable;
      if (this.isClickableCard()) {
         this.foregroundDrawable = this.getCheckedLayer();
      } else {
         this.foregroundDrawable = this.backgroundDrawable;
      }
      if (oldForeground != this.foregroundDrawable) {
         MaterialCardView foregroundView = this.cardView;
         if (foregroundView.getForeground() instanceof InsetDrawable) {
            ((InsetDrawable)foregroundView.getForeground()).setDrawable(this.foregroundDrawable);
         } else {
            foregroundView.setForeground(this.wrapWithInset(this.foregroundDrawable));
         }
      }
   }

   /**
    * cornerRadius is the corner inset when overlap is prevented on a shape that is not a round
    * rect, or when corner padding applies; otherwise it is 0. With both prevent-overlap and compat
    * padding, the (1 - cos 45°) share of the card view radius is then subtracted: an inset of 4.69
    * with radius 16 leaves about 0. The result is truncated to an int.
    */
   public final void updateInsets() {
      float cornerRadius = this.cardView.getPreventCornerOverlap()
         && !this.shapeDrawable.isRoundRect() || this.isCornerPaddingApplied() ? this.getCornerInset() : 0.0F;
      float extraRadius = cornerRadius - (this.cardView.getPreventCornerOverlap()
         && this.cardView.getUseCompatPadding() ? (float)((1.0D - COS_45) * this.cardView.getCardViewRadius()) : 0.0F);
      int dx = (int)extraRadius;
      // The same dx is added to all four sides of foregroundRect.
      this.cardView.x.set(dx + this.foregroundRect.left,
         dx + this.foregroundRect.top, dx + this.foregroundRect.right,
         dx + this.foregroundRect.bottom);
      CardShadowHost shadowHost = this.cardView.z;
      CardView hostCard = (CardView) shadowHost.card;
      // Without compat padding, the shadow host gets no content padding.
      if (!hostCard.getUseCompatPadding()) {
         shadowHost.setContentPadding(0, 0, 0, 0);
         return;
      }
      RoundShadowBackground background = (RoundShadowBackground) shadowHost.background;
      float shadowSize = background.shadowSize;
      float radius = background.radius;
      // Otherwise the padding is the ceiling of what ShadowPadding computes from the background's
      // shadow size and radius, with left equal to right and top equal to bottom.
      int horizontalPadding = (int)Math.ceil(
         ShadowPadding.horizontal(shadowSize, radius, hostCard.getPreventCornerOverlap()));
      int verticalPadding = (int)Math.ceil(
         ShadowPadding.vertical(shadowSize, radius, hostCard.getPreventCornerOverlap()));
      shadowHost.setContentPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
   }

   /**
    * The background is left alone while dragged, but the foreground is always rewrapped, so insets
    * from the current elevation and corner inset replace the old wrapper.
    */
   public final void updateBackground() {
      if (!this.dragged) {
         MaterialCardView view = this.cardView;
         view.setBackgroundInternal(this.wrapWithInset(this.shapeDrawable));
      }
      this.cardView.setForeground(this.wrapWithInset(this.foregroundDrawable));
   }
}
