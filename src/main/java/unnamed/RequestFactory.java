package unnamed;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.layer.BaseLayer;

/**
 * Builds a Content from a target, a composition and a drawable.
 */
public interface RequestFactory {

    Content create(LottieDrawable target, com.airbnb.lottie.LottieComposition composition, BaseLayer drawable);
}
