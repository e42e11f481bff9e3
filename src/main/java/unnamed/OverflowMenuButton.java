package unnamed;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/** The "more" button of an action menu: a tap opens the presenter's overflow items. */
public final class OverflowMenuButton extends AppCompatImageView {
    public final ActionMenuPresenter presenter;

    public OverflowMenuButton(ActionMenuPresenter presenter, Context context) {
        super(context, null, androidx.appcompat.R.attr.actionOverflowButtonStyle);
        this.presenter = presenter;
        setClickable(true);
        setFocusable(true);
        setVisibility(VISIBLE);
        setEnabled(true);
        setOnClickListener(v -> presenter.showOverflowMenu());
    }
}
