package unnamed;

import android.view.View;

/** A tap on a to-do row: 0 on its text edits it, 1 on its options button opens the item menu. */
public final class TodoRowListener implements View.OnClickListener {
    public final ToolPageView page;
    public final TodoItem item;
    public final byte kind;

    public TodoRowListener(ToolPageView page, TodoItem item, byte kind) {
        this.page = page;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            page.editItemText(item, item.text);
        } else {
            page.showItemMenu(item);
        }
    }
}
