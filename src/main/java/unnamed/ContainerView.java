package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/** The vertical column inside a tool panel's scroll view, to which the panel adds its sections. */
public class ContainerView extends LinearLayout {

    public ContainerView(Context context) {
        super(context);
    }
}
