/*
 * ViewPager calls transformPage for each page with its position relative to the current page: 0
 * for the current page, -1 one page left and 1 one page right. Pages a full page or more away are
 * hidden first, and then the chosen transition sets its own properties. No case resets properties
 * set by another case. kind and flag are stored but not read here.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Kind 20: the home pager's page transition (depth, zoom, fade, rotate, cube, flip, roll) applied to each page by its position. */
public final class PageTransitionTransformer implements ViewPager.PageTransformer {
    public final byte kind;
    public final boolean flag;
    public PageTransition transition = PageTransition.NONE;

    public PageTransitionTransformer(byte kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void transformPage(View page, float position) {
        float width = page.getWidth();
        float offset = Math.abs(position);
        // |position| of 1 or more means the page is fully off screen.
        page.setVisibility(offset >= 1f ? View.INVISIBLE : View.VISIBLE);
        switch (this.transition) {
            case DEPTH:
                if (position > 0f) {
                    // The next page stays behind, shrinking to 75% and fading as it goes.
                    float scale = 0.75f + 0.25f * (1f - offset);
                    // Translating by -width*position cancels the pager's own slide, so the next
                    // page stays put while the current page moves off over it.
                    page.setTranslationX(-width * position);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setAlpha(1f - offset);
                } else {
                    page.setTranslationX(0f);
                    page.setScaleX(1f);
                    page.setScaleY(1f);
                    page.setAlpha(1f);
                }
                return;
            case ZOOM: {
                // The scale stops at 0.85 once the offset reaches 0.15. Alpha maps 0.85..1 onto
                // 0.5..1; for example, offset 0.1 gives scale 0.9 and alpha about 0.67.
                float scale = Math.max(0.85f, 1f - offset);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(0.5f + 0.5f * (scale - 0.85f) / 0.15f);
                return;
            }
            case FADE:
                // Pinned in place, the pages cross-fade instead of sliding.
                page.setTranslationX(-width * position);
                page.setAlpha(1f - offset);
                return;
            case ROTATE:
                page.setPivotX(width / 2f);
                // The page pivots about its bottom centre. Position 0.5, for example, tilts it
                // -7.5°.
                page.setPivotY(page.getHeight());
                page.setRotation(-15f * position);
                return;
            case CUBE:
                // Each page turns about the edge it shares with its neighbour, reaching 90° a full
                // page away.
                page.setPivotX(position < 0f ? width : 0f);
                page.setPivotY(page.getHeight() / 2f);
                page.setRotationY(90f * position);
                return;
            case FLIP:
                page.setTranslationX(-width * position);
                // A larger camera distance lessens the perspective stretch of the 180° turn.
                page.setCameraDistance(12000f);
                page.setRotationY(180f * position);
                // Beyond half a page the page has turned past 90°, so it is hidden. This overrides
                // the visibility set above.
                page.setVisibility(offset < 0.5f ? View.VISIBLE : View.INVISIBLE);
                return;
            case ROLL:
                page.setPivotX(width / 2f);
                page.setPivotY(page.getHeight() / 2f);
                // One full spin per page of travel, shrinking to half size at a full page.
                page.setRotation(360f * position);
                page.setScaleX(1f - 0.5f * offset);
                page.setScaleY(1f - 0.5f * offset);
                return;
            default:
                // With no transition every page is made visible, undoing the hiding done above.
                page.setVisibility(View.VISIBLE);
                return;
        }
    }
}
