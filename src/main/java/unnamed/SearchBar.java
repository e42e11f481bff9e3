/*
 * Builds a horizontal rounded bar with a 20dp search icon and a borderless text field, and calls
 * the callback with the trimmed text after every edit. The static matches helpers give the
 * case-blind filter test that callers can apply to their items with that query.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.system.launcher.ios14.R;

import java.util.Locale;

/** A rounded search field that hands every change of its text, trimmed, to the callback. */
public final class SearchBar extends LinearLayout {

    public final EditText input;

    public SearchBar(Context context, int hintRes, final ResultCallback8 onQuery) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = ViewFactory2.dp(12f, context);
        setPadding(pad, 0, pad, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ViewFactory2.dp(12f, context));
        background.setColor(context.getColor(R.color.tg_sheet_cell));
        setBackground(background);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.tools_ic_search);
        icon.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.tg_text_secondary)));
        int size = ViewFactory2.dp(20f, context);
        addView(icon, new LayoutParams(size, size));
        input = new EditText(context);
        input.setHint(hintRes);
        input.setSingleLine(true);
        // A null background removes the field's own underline so only the bar's rounded shape
        // shows.
        input.setBackground(null);
        input.setTextColor(context.getColor(R.color.tg_text_primary));
        input.setHintTextColor(context.getColor(R.color.tg_text_secondary));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so "  chess " reaches the callback as "chess" and a field of spaces as
                // "", which matches treats as matching everything.
                onQuery.accept(s.toString().trim());
            }
        });
        // Width 0 with weight 1 gives the field all the width the icon leaves.
        addView(input, new LayoutParams(0, ViewFactory2.dp(44f, context), 1f));
    }

    /** True when the query is empty or the text contains it, ignoring case. */
    public static boolean matches(String query, String text) {
        // Locale.ROOT keeps lowercasing the same on every device locale; e.g. "Ca" matches
        // "Calculator".
        return query.isEmpty() || text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }

    /** Whether the query is found in either text, e.g. a game's title or its category. */
    public static boolean matches(String query, String text, String other) {
        // The second text is only checked when the first does not match.
        return matches(query, text) || matches(query, other);
    }
}
