/*
 * Contract for a nestable view that attaches, detaches, reports its parent and depth, and requests
 * layout.
 */
package unnamed;

public interface LayoutView extends ValueSource3 {

    void setListener(ViewListener listener);

    void attachView();

    void detachView();

    Renderer getRenderer();

    LayoutView getParentView();

    int getDepth();

    LayoutState getLayout();

    void requestLayout();

}
