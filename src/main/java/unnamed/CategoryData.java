package unnamed;

import android.graphics.Path;
import com.system.launcher.ios14.R;

/** The expense tracker's categories: stored key, shown label, disc colour and cached glyph, by index. */
public final class CategoryData {
    private CategoryData() {
    }

    /** Keys as stored in the entries' "cat" field; the last one, "other", takes unknown keys. */
    public static final String[] names = {"food", "groceries", "home", "education", "travel", "health", "fun",
            "transport", "shopping", "gift", "salary", "business", "income", "other"};

    public static final int[] labels = {R.string.ap_expenses_cat_food, R.string.ap_expenses_cat_groceries,
            R.string.ap_expenses_cat_home, R.string.ap_expenses_cat_education, R.string.ap_expenses_cat_travel,
            R.string.ap_expenses_cat_health, R.string.ap_expenses_cat_fun, R.string.ap_expenses_cat_transport,
            R.string.ap_expenses_cat_shopping, R.string.ap_expenses_cat_gift, R.string.ap_expenses_cat_salary,
            R.string.ap_expenses_cat_business, R.string.ap_expenses_cat_income, R.string.ap_expenses_cat_other};

    public static final int[] colors = {0xFFEF6C00, 0xFF43A047, 0xFF8D6E63, 0xFF3949AB, 0xFF039BE5, 0xFFE53935,
            0xFFD81B60, 0xFF546E7A, 0xFF8E24AA, 0xFFF4511E, 0xFF2E7D32, 0xFF00897B, 0xFF7CB342, 0xFF9E9E9E};

    /** Glyphs built by CategoryIcon, one per category, in 24-unit glyph coordinates. */
    public static final Path[] paths = new Path[names.length];

    /** The category's index; unknown or missing keys count as "other". */
    public static int indexOf(String key) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(key)) return i;
        }
        return names.length - 1;
    }
}
