package unnamed;

/**
 * A one-argument function object (the decompiled lambda type that WidgetTaskAction, FocusScroller,
 * VariantFactory and ElementPairLayout implement).
 */
public interface Alignment {
    Object apply(Object obj);
}
