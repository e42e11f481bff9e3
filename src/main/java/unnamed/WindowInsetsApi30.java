/*
 * Answers inset queries by turning the type mask into platform types with InsetTypes.toPlatform,
 * querying the wrapped WindowInsets and converting Insets results with EdgeInsets.from.
 * setRootView does nothing here.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsApi30 extends WindowInsetsBase {
    /**
     * Shared holder wrapping null platform insets together with ErrorLog.consumed().
     */
    public static final InsetsHolder CONSUMED = InsetsHolder.wrap((WindowInsets) null, ErrorLog.consumed());

    public WindowInsetsApi30(InsetsHolder insetsHolder, WindowInsets windowInsets) {
        super(insetsHolder, windowInsets);
    }

    public WindowInsetsApi30(InsetsHolder insetsHolder, WindowInsetsApi30 windowInsetsApi30) {
        super(insetsHolder, windowInsetsApi30);
    }

    @Override
    public EdgeInsets getInsets(int i) {
        return EdgeInsets.from(this.platformInsets.getInsets(InsetTypes.toPlatform(i)));
    }

    @Override
    public EdgeInsets getInsetsIgnoringVisibility(int i) {
        return EdgeInsets.from(this.platformInsets.getInsetsIgnoringVisibility(InsetTypes.toPlatform(i)));
    }

    @Override
    public void setRootView(View view) {
    }

    @Override
    public boolean isVisible(int i) {
        return this.platformInsets.isVisible(InsetTypes.toPlatform(i));
    }
}
