package unnamed;

/**
 * Builds a ContentElement from a target, a composition and a drawable.
 */
public interface RequestFactory {

    ContentElement create(AnimationTarget target, AnimationComposition composition, AnimationDrawable2 drawable);
}
