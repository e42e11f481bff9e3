package unnamed;

import com.calroro.os14launcher.tools.ToolActivity;

/** Drawing: the sketch tools on a surface that fills the screen. */
public final class CanvasPanel extends BaseToolPanel {

    public final SketchView sketch;

    public CanvasPanel(ToolActivity activity) {
        super(activity);
        sketch = SketchPanel.build(this, activity, "drawing");
    }
}
