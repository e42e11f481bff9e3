/*
 * Describes a named, possibly hidden list of shapes and, as a RequestFactory, builds a
 * ContentGroup from itself for a given layer and composition.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/* Represents a set of shapes that should be grouped together in the same ContentGroup. */
public final
class ShapeGroup implements RequestFactory {

    public final String name;
    public final List shapes;
    public final boolean hidden;

    public ShapeGroup(String name, List shapes, boolean hidden) {
        this.name = name;
        this.shapes = shapes;
        this.hidden = hidden;
    }

    @Override
    public final ContentModel create(DrawableCallback context, LottieComposition composition, AnimationDrawable2 layer) {
        return new ContentGroup(context, layer, this, composition);
    }

    @Override
    public final String toString() {
        // Shapes print through Arrays.toString, e.g. ShapeGroup{name='a' Shapes: [x, y]}.
        return "ShapeGroup{" + "name='" + name + "' Shapes: " + Arrays.toString(shapes.toArray()) + '}';
    }
}
