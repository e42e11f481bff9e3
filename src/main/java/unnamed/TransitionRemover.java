/*
 * Transition listener that, when a transition ends, removes it from the list that transitionMap
 * holds for the host's scene root and then unregisters itself from that transition.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class TransitionRemover extends TransitionCallback {
    public final ConfigFlags transitionMap;
    public final SceneRootHolder host;

    public TransitionRemover(SceneRootHolder host, ConfigFlags transitionMap) {
        this.host = host;
        this.transitionMap = transitionMap;
    }

    @Override
    public final void onEnd(TransitionNode transition) {
        ViewGroup sceneRoot = this.host.sceneRoot;
        ((ArrayList) this.transitionMap.get(sceneRoot)).remove(transition);
        transition.removeListener(this);
    }
}
