/*
 * Immutable selection parameters built from a SelectionParameters builder. Besides the state
 * passed to LayoutSnapshot, they hold seven flags, a per-group override map array and a set of
 * disabled renderer keys. equals compares the parent state, the flags, the disabled keys and every
 * override entry. hashCode uses only the parent hash and the flags, which keeps it consistent with
 * equals. DEFAULT holds the values of a fresh builder.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class TrackSelectionParams extends LayoutSnapshot {

    public static final TrackSelectionParams DEFAULT;

    public final boolean allowAudioMixedMimeTypes;

    public final boolean allowMultipleAdaptiveSelection;

    public final boolean allowTextMixedMimeTypes;

    public final boolean allowVideoMixedMimeTypes;

    /**
     * Only the keys matter: equals ignores the stored booleans.
     */
    public final SparseBooleanArray disabledRenderers;

    public final boolean forceHighestSupportedBitrate;

    public final boolean forceLowestBitrate;

    /**
     * Each value is a Map, compared entry by entry in equals.
     */
    public final SparseArray overrides;

    public final boolean tunnelingEnabled;

    static {
        DEFAULT = new TrackSelectionParams(new SelectionParameters());
        Integer.toString(1000, 36);
        Integer.toString(1001, 36);
        Integer.toString(1002, 36);
        Integer.toString(1003, 36);
        Integer.toString(1004, 36);
        Integer.toString(1005, 36);
        Integer.toString(1006, 36);
        Integer.toString(1007, 36);
        Integer.toString(1008, 36);
        Integer.toString(1009, 36);
        Integer.toString(1010, 36);
        Integer.toString(1011, 36);
        Integer.toString(1012, 36);
        Integer.toString(1013, 36);
        Integer.toString(1014, 36);
        Integer.toString(1015, 36);
        Integer.toString(1016, 36);
        Integer.toString(1017, 36);
        Integer.toString(1018, 36);
    }

    public TrackSelectionParams(SelectionParameters builder) {
        super(builder);
        // The builder flags map across by position rather than by name: audioEnabled fills
        // forceLowestBitrate, videoEnabled fills forceHighestSupportedBitrate, and so on in order.
        this.forceLowestBitrate = builder.audioEnabled;
        this.forceHighestSupportedBitrate = builder.videoEnabled;
        this.allowMultipleAdaptiveSelection = builder.textEnabled;
        this.tunnelingEnabled = builder.metadataEnabled;
        this.allowAudioMixedMimeTypes = builder.imageEnabled;
        this.allowVideoMixedMimeTypes = builder.cameraEnabled;
        this.allowTextMixedMimeTypes = builder.subtitleEnabled;
        // Both arrays are stored as given, so later changes to the builder's arrays show through
        // here.
        this.overrides = builder.overridesByGroup;
        this.disabledRenderers = builder.disabledRenderers;
    }

    @Override // unnamed.LayoutSnapshot
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class test means a subclass instance is never equal to this one, even with
        // identical values.
        if (obj == null || TrackSelectionParams.class != obj.getClass() || !super.equals(obj)) {
            return false;
        }

        TrackSelectionParams trackSelectionParams = (TrackSelectionParams) obj;

        if (this.forceLowestBitrate != trackSelectionParams.forceLowestBitrate ||
                this.forceHighestSupportedBitrate != trackSelectionParams.forceHighestSupportedBitrate ||
                this.allowMultipleAdaptiveSelection != trackSelectionParams.allowMultipleAdaptiveSelection ||
                this.tunnelingEnabled != trackSelectionParams.tunnelingEnabled ||
                this.allowAudioMixedMimeTypes != trackSelectionParams.allowAudioMixedMimeTypes ||
                this.allowVideoMixedMimeTypes != trackSelectionParams.allowVideoMixedMimeTypes ||
                this.allowTextMixedMimeTypes != trackSelectionParams.allowTextMixedMimeTypes) {
            return false;
        }

        SparseBooleanArray otherDisabled = trackSelectionParams.disabledRenderers;
        SparseBooleanArray ownDisabled = this.disabledRenderers;
        // Same size and every own key present on the other side means identical key sets; {2:
        // true} equals {2: false}.
        int size = ownDisabled.size();

        if (otherDisabled.size() != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (otherDisabled.indexOfKey(ownDisabled.keyAt(i)) < 0) {
                return false;
            }
        }

        SparseArray otherOverrides = trackSelectionParams.overrides;
        SparseArray ownOverrides = this.overrides;
        int overrideCount = ownOverrides.size();
        if (otherOverrides.size() != overrideCount) {
            return false;
        }
        for (int overrideIndex = 0; overrideIndex < overrideCount; overrideIndex++) {
            // Groups are matched by key, not position, so the same keys at different indices still
            // match.
            int otherIndex = otherOverrides.indexOfKey(ownOverrides.keyAt(overrideIndex));
            if (otherIndex < 0) {
                return false;
            }
            Map ownGroup = (Map) ownOverrides.valueAt(overrideIndex);
            Map otherGroup = (Map) otherOverrides.valueAt(otherIndex);
            int groupSize = ownGroup.size();
            if (otherGroup.size() == groupSize) {
                for (Map.Entry entry : (Set<Map.Entry>) ownGroup.entrySet()) {
                    Object rendererKey = entry.getKey();
                    // containsKey is checked first because get returns null for a missing key,
                    // which would otherwise match a stored null value.
                    if (!otherGroup.containsKey(rendererKey) || !Objects.equals(entry.getValue(), otherGroup.get(rendererKey))) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override // unnamed.LayoutSnapshot
    public final int hashCode() {
        // Overrides and disabled renderers are left out, so objects differing only there collide
        // but stay consistent with equals. 961 is 31², and 28629151 is 31⁵. Arithmetic wraps on
        // int overflow.
        return ((((((((super.hashCode() + 31) * 31 + (this.forceLowestBitrate ? 1 : 0)) * 961
                + (this.forceHighestSupportedBitrate ? 1 : 0)) * 961
                + (this.allowMultipleAdaptiveSelection ? 1 : 0)) * 28629151
                + (this.tunnelingEnabled ? 1 : 0)) * 31
                + (this.allowAudioMixedMimeTypes ? 1 : 0)) * 31
                + (this.allowVideoMixedMimeTypes ? 1 : 0)) * 961
                + (this.allowTextMixedMimeTypes ? 1 : 0)) * 31;
    }
}
