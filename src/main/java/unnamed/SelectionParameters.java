/*
 * Immutable track-selection settings: seven boolean flags, per-group override maps and a set of
 * disabled renderers. The no-argument constructor gives every flag true and empty collections. The
 * other constructor copies from TrackSelectionParams, taking each source flag into one field and
 * building new override containers, so later edits to either object do not touch the other's
 * containers.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;

public final class SelectionParameters extends LayoutConfig {
    public final SparseArray overridesByGroup;
    public final boolean metadataEnabled;
    public final boolean subtitleEnabled;
    public final boolean audioEnabled;
    public final boolean textEnabled;
    public final boolean cameraEnabled;
    public final boolean videoEnabled;
    public final boolean imageEnabled;
    public final SparseBooleanArray disabledRenderers;

    public SelectionParameters() {
        this.overridesByGroup = new SparseArray();
        this.disabledRenderers = new SparseBooleanArray();
        this.audioEnabled = true;
        this.videoEnabled = true;
        this.textEnabled = true;
        this.metadataEnabled = true;
        this.imageEnabled = true;
        this.cameraEnabled = true;
        this.subtitleEnabled = true;
    }

    public SelectionParameters(TrackSelectionParams params) {
        super(0);

        this.copyFrom(params);
        // Flags are taken over by position rather than by matching names: forceLowestBitrate
        // becomes audioEnabled, and so on down the list.
        this.audioEnabled = params.forceLowestBitrate;
        this.videoEnabled = params.forceHighestSupportedBitrate;
        this.textEnabled = params.allowMultipleAdaptiveSelection;
        this.metadataEnabled = params.tunnelingEnabled;
        this.imageEnabled = params.allowAudioMixedMimeTypes;
        this.cameraEnabled = params.allowVideoMixedMimeTypes;
        this.subtitleEnabled = params.allowTextMixedMimeTypes;

        // Deep copy so later edits do not touch the source parameters
        SparseArray original = params.overrides;
        SparseArray cloned = new SparseArray();
        for (int i = 0; i < original.size(); i++) {
            // Each group's map is copied into a new HashMap, but the keys and values inside are
            // shared with the source.
            Map innerMap = (Map)original.valueAt(i);
            HashMap clonedMap = new HashMap(innerMap);
            cloned.put(original.keyAt(i), clonedMap);
        }
        this.overridesByGroup = cloned;
        // SparseBooleanArray.clone gives an independent copy of the disabled-renderer flags.
        this.disabledRenderers = params.disabledRenderers.clone();
    }
}
