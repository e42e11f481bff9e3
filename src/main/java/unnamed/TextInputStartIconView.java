/*
 * Builds the start area of a Material TextInputLayout: a CheckableImageButton for the start icon,
 * followed by a prefix text view. The constructor sets both up from styled attributes. The whole
 * row is GONE unless the icon is visible or prefix text is set and not hidden; updateVisibility
 * applies that rule and then calls the layout's s(). Showing or hiding the icon recomputes the
 * prefix padding and the row's visibility. Each measure pass also realigns the prefix padding with
 * the edit text's padding.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.system.launcher.ios14.R;

public final class TextInputStartIconView extends LinearLayout {

    public final TextInputLayout inputLayout;

    public final AppCompatTextView prefixTextView;

    public final CheckableImageButton startIconView;

    /**
     * When true, the prefix stays hidden even if prefixText is set.
     */
    public boolean isHidden;

    /**
     * Stored as null for empty text, so null means there is no prefix to show.
     */
    public CharSequence prefixText;

    public View.OnLongClickListener longClickListener;

    public ImageView.ScaleType scaleType;

    public ColorStateList iconTint;

    public PorterDuff.Mode iconTintMode;

    /**
     * Last minimum size applied, in pixels. It starts at 0, so a size of 0 from attributes is
     * never applied.
     */
    public int iconSize;

    public TextInputStartIconView(TextInputLayout inputLayout, StyledAttributes content) {
        super(inputLayout.getContext());
        this.inputLayout = inputLayout;
        setVisibility(View.GONE);
        setOrientation(HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START
        ));

        this.startIconView = (CheckableImageButton) LayoutInflater.from(getContext())
                .inflate(R.layout.design_text_input_start_icon, this, false);
        this.prefixTextView = new AppCompatTextView(getContext(), null);

        // Compact layouts drop the icon's end margin, which getTotalWidth then counts as 0.
        if (MaterialResourceUtils.isCompactLayout(getContext())) {
            MarginLayoutParams params = (MarginLayoutParams) this.startIconView.getLayoutParams();
            params.setMarginEnd(0);
        }

        // Clear both click listeners and refresh the icon's clickable state.
        View.OnLongClickListener listener = this.longClickListener;
        // Clears the click listener, then the long-click listener, refreshing the icon's clickable
        // state after each step.
        this.startIconView.setOnClickListener(null);
        CloseableUtils.updateClickable(this.startIconView, listener);
        this.longClickListener = null;
        this.startIconView.setOnLongClickListener(null);
        CloseableUtils.updateClickable(this.startIconView, null);

        TypedArray a = (TypedArray) content.array;

        // Tint and tint mode are read before the drawable is set, because setStartIconDrawable
        // applies them.
        if (a.hasValue(70)) {
            iconTint = MaterialResourceUtils.getColorStateList(getContext(), content, 70);
        }

        if (a.hasValue(71)) {
            int mode = a.getInt(71, -1);
            iconTintMode = TintModes.parseTintMode(mode, null);
        }

        if (a.hasValue(67)) {
            setStartIconDrawable(content.getDrawable(67));
            if (a.hasValue(66)) {
                setStartIconContentDescription(a.getText(66));
            }

            // The icon is checkable unless the attribute says otherwise.
            startIconView.setCheckable(a.getBoolean(65, true));
        }

        int minTouch = getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size);
        // Defaults to the Material minimum touch target size; a negative size is rejected before
        // it reaches the icon.
        int size = a.getDimensionPixelSize(68, minTouch);
        if (size < 0) {
            ModeDispatcher.failArgument("startIconSize cannot be less than 0");
            throw null;
        }
        if (size != this.iconSize) {
            this.iconSize = size;

            this.startIconView.setMinimumWidth(size);
            this.startIconView.setMinimumHeight(size);
        }

        if (a.hasValue(69)) {
            int scaleTypeIndex = a.getInt(69, -1);
            this.scaleType = CloseableUtils.scaleTypeOf(scaleTypeIndex);
            this.startIconView.setScaleType(this.scaleType);
        }

        prefixTextView.setVisibility(View.GONE);
        prefixTextView.setId(R.id.textinput_prefix_text);

        LayoutParams prefixLayoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        prefixTextView.setLayoutParams(prefixLayoutParams);
        prefixTextView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        prefixTextView.setTextAppearance(a.getResourceId(61, 0));

        if (a.hasValue(62)) {
            prefixTextView.setTextColor(content.getColorStateList(62));
        }

        CharSequence text = a.getText(60);
        // The text view always gets the raw text, but an empty value leaves prefixText null, which
        // keeps the prefix hidden.
        this.prefixText = !TextUtils.isEmpty(text) ? text : null;
        this.prefixTextView.setText(text);
        updateVisibility();

        addView(this.startIconView);
        addView(prefixTextView);
        this.startIconView.setOnFocusableChangedListener(new CallbackAdapter2(this, (byte) 28));
    }

    /**
     * Width taken before the edit text: this view's start padding, the prefix view's start
     * padding, and the icon's measured width plus end margin when the icon is visible. For
     * example, 16 + 0 + 48 + 4 gives 68. This is only meaningful after a measure pass.
     */
    public final int getTotalWidth() {
        View startIcon = this.startIconView;
        int startIconWidth = 0;

        if (startIcon.getVisibility() == View.VISIBLE) {
            int width = startIcon.getMeasuredWidth();
            MarginLayoutParams iconParams = (MarginLayoutParams) startIcon.getLayoutParams();
            startIconWidth = width + iconParams.getMarginEnd();
        }

        int start = getPaddingStart();
        start += this.prefixTextView.getPaddingStart();

        return start + startIconWidth;
    }

    public final void setStartIconContentDescription(CharSequence startIconContentDescription) {
        CheckableImageButton icon = this.startIconView;
        // Compares by reference, so an equal but distinct CharSequence still updates the
        // description and tooltip.
        if (icon.getContentDescription() != startIconContentDescription) {
            icon.setContentDescription(startIconContentDescription);
            CloseableUtils.updateTooltip(icon, startIconContentDescription);
        }
    }

    /**
     * A non-null drawable gets the stored tint and is shown, and the tint is then refreshed
     * against the layout. Null hides the icon and clears both listeners and the content
     * description.
     */
    public final void setStartIconDrawable(Drawable startIconDrawable) {
        CheckableImageButton icon = this.startIconView;
        icon.setImageDrawable(startIconDrawable);

        if (startIconDrawable != null) {
            ColorStateList iconTint = this.iconTint;
            PorterDuff.Mode iconTintMode = this.iconTintMode;
            TextInputLayout layout = this.inputLayout;

            CloseableUtils.applyIconTint(layout, icon, iconTint, iconTintMode);
            setStartIconVisible(true);
            CloseableUtils.refreshIconTint(layout, icon, this.iconTint);

            return;
        }

        setStartIconVisible(false);
        View.OnLongClickListener listener = this.longClickListener;
        icon.setOnClickListener(null);
        CloseableUtils.updateClickable(icon, listener);
        this.longClickListener = null;
        icon.setOnLongClickListener(null);
        CloseableUtils.updateClickable(icon, null);

        setStartIconContentDescription(null);
    }

    /**
     * Does nothing when the visibility already matches. Otherwise it updates padding and row
     * visibility as well.
     */
    public final void setStartIconVisible(boolean visible) {
        CheckableImageButton imageView = this.startIconView;
        boolean visibilityChanged = (imageView.getVisibility() == View.VISIBLE) != visible;

        if (visibilityChanged) {
            // Moves focus to the edit text so a focused icon does not keep focus after it becomes
            // GONE.
            if (!visible && imageView.hasFocus()) {
                EditText editText = this.inputLayout.getEditText();
                if (editText != null) {
                    editText.requestFocus();
                }
            }
            int visibility = !visible ? View.GONE : View.VISIBLE;
            imageView.setVisibility(visibility);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    /**
     * Returns early while the layout's z field is null. With the icon visible, the prefix gets no
     * start padding; otherwise it copies the edit text's start padding so the prefix lines up with
     * typed text. Top and bottom copy the compound padding, and the end padding is a fixed
     * dimension.
     */
    public final void updatePrefixPadding() {
        EditText editText = this.inputLayout.z;
        if (editText == null) {
            return;
        }

        int paddingStart = this.startIconView.getVisibility() == View.VISIBLE
                ? 0
                : editText.getPaddingStart();

        int compoundPaddingTop = editText.getCompoundPaddingTop();
        Resources res = getContext().getResources();
        int dimensionPixelSize = res.getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
        int compoundPaddingBottom = editText.getCompoundPaddingBottom();

        this.prefixTextView.setPaddingRelative(
                paddingStart,
                compoundPaddingTop,
                dimensionPixelSize,
                compoundPaddingBottom
        );
    }

    /**
     * The row is shown if either child has something to show, and the prefix view follows
     * prefixText and isHidden alone.
     */
    public final void updateVisibility() {
        boolean shouldBePresented = this.prefixText != null && !this.isHidden;

        if ((this.startIconView.getVisibility() == VISIBLE)
                || (shouldBePresented)) {

            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        this.prefixTextView.setVisibility(shouldBePresented ? View.VISIBLE : View.GONE);
        this.inputLayout.s();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputes the padding on every measure so the prefix stays in step with the edit text's
        // current padding.
        updatePrefixPadding();
    }
}
