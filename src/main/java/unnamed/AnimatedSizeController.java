/*
 * A delegating node that keeps two animated values and an InputHandlerNode delegate. The
 * constructor seeds sizeAnimState and registers the delegate. onAttached launches a task, stores
 * it in pressState, and builds pressAnimState once from a spec. That spec comes from specProvider
 * or is resolved from node locals. startAnimations launches two more tasks. bind collects events
 * from the interaction source's buffer.
 */
package unnamed;

import java.util.ArrayList;

public final class AnimatedSizeController extends DelegatingNode implements NodeLifecycle {
    public final InputHandlerNode lifecycle;
    public boolean enabled;
    public EventChannelWrapper state;
    public float scale;
    public float scaleTarget;
    public SizeListener listener;
    public SpecProvider specProvider;
    public final AnimatableValue sizeAnimState;
    public AnimatableValue pressAnimState;
    public LaunchedTask pressState;
    public boolean hovered;

    public AnimatedSizeController(boolean enabled, EventChannelWrapper interactionSource, SpecProvider specOverride, SizeListener listener) {
        this.enabled = enabled;
        this.state = interactionSource;
        this.scaleTarget = 2.0f;
        this.scale = 1.0f;
        this.specProvider = specOverride;
        this.listener = listener;
        // hovered still holds its default false at this point, so the initial value is always
        // 1.0f; 2.0f needs hovered and enabled both true.
        float initialScale = (!this.hovered || !this.enabled) ? 1.0f : 2.0f;
        this.sizeAnimState = new AnimatableValue(new DpValue(initialScale), NodeLocals.DEFAULT_CONVERTERS, null, 12);
        NodeCallback onEnded = new NodeCallback(this, (byte) 29);
        ProxyMetrics onStart = new ProxyMetrics();
        InputHandlerNode lifecycle = new InputHandlerNode(onStart, onEnded);
        addDelegate(lifecycle);
        this.lifecycle = lifecycle;
    }

    @Override // unnamed.NodeLifecycle
    public final boolean wantsUpdates() {
        return false;
    }

    @Override // unnamed.NodeLifecycle
    public final void onAttached() {
        // Each attach launches a new kind-2 task and replaces the pressState reference.
        this.pressState = ColorPalette2.launch(getScope(), null, null, new SizeAnimationTask(this, null, (byte) 2), 3);
        // Built only on the first attach; later attaches reuse it even if enabled or hovered have
        // changed since.
        if (this.pressAnimState == null) {
            SpecProvider override = this.specProvider;
            // A non-null specProvider wins. Otherwise the spec is resolved from the
            // ColorSourceLocal and StyleSourceLocal values read on this node.
            long specValue = override != null ? override.valueFor(this.enabled, this.hovered) : WatchFaceRef.resolve((ColorSource) NodeLocals.read(this, ColorSourceLocal.KEY), (StyleSource) NodeLocals.read(this, StyleSourceLocal.KEY)).valueFor(this.enabled, this.hovered);
            PackedColor target = new PackedColor(specValue);
            ColorSpaceRef initialVelocity = PackedColor.toSpace(specValue);
            ColorToVector onEnded = ColorToVector.DEFAULT;
            VectorToColor onStarted = new VectorToColor(initialVelocity, (byte) 1);
            this.pressAnimState = new AnimatableValue(target, new FilePair(onEnded, onStarted), null, 12);
        }
    }

    public final void startAnimations() {
        ColorPalette2.launch(getScope(), null, null, new SizeAnimationTask(this, null, (byte) 0), 3);
        ColorPalette2.launch(getScope(), null, null, new SizeAnimationTask(this, null, (byte) 1), 3);
    }

    public final void bind(AnimationContinuation continuation) {
        // hovered is reset before collection starts; the collector gets a fresh list together with
        // this node.
        this.hovered = false;
        ArrayList list = new ArrayList<>();
        EventBuffer.collect(this.state.eventBuffer, new ForwardingCollector(list, this, (byte) 7), continuation);
    }
}
