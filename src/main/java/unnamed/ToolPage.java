package unnamed;

import com.calroro.os14launcher.tools.ToolActivity;

/** A tool panel laid out as one page. */
public abstract class ToolPage extends ToolPanel2 {

    public ToolPage(ToolActivity activity) {
        super(activity);
    }
}
