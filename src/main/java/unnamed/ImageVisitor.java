package unnamed;

import android.widget.ImageView;

/** Visits each icon view of a view tree (CustomizePanel.forEachIcon). */
public interface ImageVisitor {
    void visit(ImageView view);
}
