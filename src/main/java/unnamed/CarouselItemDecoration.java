/*
 * Decorates a RecyclerView in one of two modes that the constructor fixes. The themed constructor
 * draws the listDivider drawable under each child and reserves the divider's height as a bottom
 * offset. The no-argument constructor sets up a Paint for drawing keyline lines over a carousel.
 * The shared fields change type with the mode, so every use casts them to match the mode. Mode 0
 * reuses one Rect for all children in onDraw.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.gesture.GestureSettings;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Mode 0 draws list dividers; mode 1 draws carousel keyline debug lines.
final public class CarouselItemDecoration extends SpacingItemDecoration {

    /**
     * Holds a scratch Rect in mode 0 and an unmodifiable List of KeylineEntry in mode 1; casting
     * it for the other mode throws ClassCastException.
     */
    public final Object items;
    /**
     * The divider Drawable in mode 0, which may be null when the theme lacks listDivider, and the
     * line Paint in mode 1.
     */
    public final Object drawable;
    public final byte mode;

    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};


    public CarouselItemDecoration(GestureSettings settings) {
        this.mode = (byte) 0;
        this.items = new Rect();
        // A TypedArray must be recycled after index 0 is read, so recycle runs on the null path
        // too.
        TypedArray attributes = settings.obtainStyledAttributes(ATTRS);
        this.drawable = attributes.getDrawable(0);
        if (this.drawable == null) {
            Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
        }

        attributes.recycle();
    }

    /**
     * Mode 1 keeps the parent's item offsets and starts with a 5-pixel stroke, which onDrawOver
     * replaces with the keyline width dimension.
     */
    public CarouselItemDecoration() {
        super();
        this.mode = (byte) 1;
        drawable = new Paint();
        this.items = Collections.unmodifiableList(new ArrayList());

        ((Paint) this.drawable).setStrokeWidth(5.0F);
        ((Paint) this.drawable).setColor(-65281);
    }


    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (mode) {
            case 0 -> {
                Drawable divider = (Drawable) this.drawable;
                if (divider == null) {
                    // A missing divider reserves no space, which matches onDraw drawing nothing in
                    // that case.
                    rect.set(0, 0, 0, 0);
                } else {
                    // Only the bottom offset grows, so a 2-pixel divider yields (0, 0, 0, 2) and
                    // leaves room where onDraw paints it.
                    rect.set(0, 0, 0, divider.getIntrinsicHeight());
                }
            }
            default -> {
                super.getItemOffsets(rect, view, parent, state);
            }

        }


    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        switch (this.mode) {
            case 0: {
                if (parent.getLayoutManager() != null) {
                    Drawable divider = (Drawable) this.drawable;
                    if (divider != null) {
                        Rect bounds = (Rect) this.items;
                        // save and restore bracket the optional padding clip so the clip does not
                        // carry into later drawing on the same canvas.
                        canvas.save();
                        int right;
                        int left;
                        // With clipToPadding the divider spans only the padded content area and is
                        // clipped there; otherwise it runs edge to edge across the full width.
                        if (parent.getClipToPadding()) {
                            int paddingLeft = parent.getPaddingLeft();
                            right = parent.getWidth() - parent.getPaddingRight();
                            canvas.clipRect(paddingLeft, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
                            left = paddingLeft;
                        } else {
                            right = parent.getWidth();
                            left = 0;
                        }

                        int childCount = parent.getChildCount();

                        for (int index = 0; index < childCount; ++index) {
                            View child = parent.getChildAt(index);
                            parent.getDecoratedBoundsWithMargins(child, bounds);
                            // Adding the rounded translationY makes dividers follow items that are
                            // animating vertically, and top sits one divider height above that
                            // bottom so the divider fills the reserved offset.
                            int bottom = bounds.bottom + Math.round(child.getTranslationY());
                            int top = bottom - divider.getIntrinsicHeight();
                            divider.setBounds(left, top, right, bottom);
                            divider.draw(canvas);
                        }

                        canvas.restore();
                    }
                }
            }
            // Mode 0 falls through into this empty case, and mode 1 draws nothing beneath the
            // items.
            default: {
            }
        }

    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent) {
        switch (this.mode) {
            // The stroke width is reloaded from the keyline width dimension on every draw, which
            // overrides the constructor's value.
            case 1: {
                ((Paint) this.drawable).setStrokeWidth(parent.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));

                for (KeylineEntry keyline : (List<KeylineEntry>) this.items) {
                    // getClass only throws NullPointerException for a null entry; its result is
                    // discarded.
                    keyline.getClass();
                    ((Paint) this.drawable).setColor(ColorUtils.blendARGB(-65281, -16776961, 0.0F));
                    float start;
                    float end;
                    int startValue;
                    int endValue;
                    // Horizontal layouts get a vertical line at x = 0, and other layouts get a
                    // horizontal line at y = 0.
                    if (((CarouselLayoutManager) parent.getLayoutManager()).isHorizontal()) {
                        CarouselLayoutManager helper = (CarouselLayoutManager) parent.getLayoutManager();
                        // In this branch orientation 0 spans the full height, and any other
                        // orientation runs from paddingTop to height minus paddingBottom.
                        switch (helper.getOrientation()) {
                            case 0:
                                startValue = 0;
                                break;
                            default:
                                startValue = helper.getPaddingTop();
                        }

                        start = (float) startValue;
                        helper = (CarouselLayoutManager) parent.getLayoutManager();
                        switch (helper.getOrientation()) {
                            case 0:
                                endValue = helper.getHeight();
                                break;
                            default: {
                                CarouselLayoutManager manager = helper;
                                endValue = manager.getHeight() - manager.getPaddingBottom();
                            }
                        }

                        end = (float) endValue;
                        canvas.drawLine(0.0F, start, 0.0F, end, (Paint) this.drawable);
                    } else {
                        CarouselLayoutManager helper = (CarouselLayoutManager) parent.getLayoutManager();
                        // Here the choice is reversed: orientation 0 spans paddingLeft to width
                        // minus paddingRight, and any other orientation spans the full width.
                        switch (helper.getOrientation()) {
                            case 0:
                                startValue = helper.getPaddingLeft();
                                break;
                            default:
                                startValue = 0;
                        }

                        start = (float) startValue;
                        helper = (CarouselLayoutManager) parent.getLayoutManager();
                        switch (helper.getOrientation()) {
                            case 0: {
                                CarouselLayoutManager manager = helper;
                                endValue = manager.getWidth() - manager.getPaddingRight();
                                break;
                            }
                            default:
                                endValue = helper.getWidth();
                        }

                        end = (float) endValue;
                        canvas.drawLine(start, 0.0F, end, 0.0F, (Paint) this.drawable);
                    }
                }
                break;
            }
            default: {
            }
        }

    }
}
