/*
 * Applies a tapped trivia filter chip to its TriviaView: the value becomes the category or the
 * level, any shown error is cleared, the state is saved and the view redrawn.
 */
package unnamed;

import android.view.View;

/** A trivia filter chip: 0 a category, 1 a difficulty (value is its key). */
public final class CategoryClickListener implements View.OnClickListener {

    public final byte kind;
    public final Object target;
    public final Object value;

    public CategoryClickListener(Object target, Object value, byte kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
            case 1: {
                TriviaView trivia = (TriviaView) target;
                // Kinds 0 and 1 share this branch, so this test picks which field gets the value.
                if (kind == 0) trivia.category = (String) value;
                else trivia.level = (String) value;
                // Setting errorRes to 0 before render drops any earlier error message.
                trivia.errorRes = 0;
                trivia.saveState();
                trivia.render();
                return;
            }
            // Any other kind does nothing.
            default:
                break;
        }
    }
}
