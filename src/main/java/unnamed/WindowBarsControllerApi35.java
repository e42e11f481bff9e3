package unnamed;

import android.view.Window;

/** API 35: edge-to-edge is forced; the bar appearance is set as on API 30. */
public class WindowBarsControllerApi35 extends WindowBarsControllerApi30 {

    public WindowBarsControllerApi35(Window window, DecorViewWrapper decor) {
        super(window, decor);
    }
}
