/*
 * Immutable holder for a copied set of track groups, each with per-track selection flags.
 * isTrackTypeSupported asks whether any selected track belongs to a group of a given type.
 * Equality and hashing depend only on the group set, and EMPTY is built from the empty descriptor
 * set.
 */
package unnamed;

public final class TrackSupportInfo {

    public static final TrackSupportInfo EMPTY;

    public final AudioDescriptorSet trackGroups;

    public TrackSupportInfo(EmptyAudioDescriptors descriptors) {
        this.trackGroups = AudioDescriptorSet.copyOf(descriptors);
    }

    /**
     * Scans the groups in order and returns true at the first selected track whose group has the
     * requested type. For type 2 with flags [false, true], the second flag matches. Groups whose
     * flags are all false never match, and an empty set returns false.
     */
    public final boolean isTrackTypeSupported(int type) {
        int i = 0;
        while (true) {
            AudioDescriptorSet group = this.trackGroups;
            if (i < group.size()) {
                DescriptorGroup codeSlot = (DescriptorGroup) group.get(i);
                boolean[] desc = codeSlot.selected;
                for (int j = 0; j < desc.length; j++) {
                    if (desc[j] && codeSlot.group.type == type) {
                        return true;
                    }
                }
                i++;
            } else {
                return false;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so equality stays symmetric with any other type.
        if (obj == null || TrackSupportInfo.class != obj.getClass()) {
            return false;
        }
        TrackSupportInfo that = (TrackSupportInfo) obj;
        return this.trackGroups.equals(that.trackGroups);
    }

    @Override
    public final int hashCode() {
        return this.trackGroups.hashCode();
    }

    static {
        DescriptorSetIterator emptyIterator = AudioDescriptorSet.EMPTY_ITERATOR;
        // EMPTY is created from EmptyAudioDescriptors.INSTANCE, so it holds no groups and reports
        // every type as unsupported.
        EMPTY = new TrackSupportInfo(EmptyAudioDescriptors.INSTANCE);
        String tag = MediaUtil.TAG;
        Integer.toString(0, 36);
    }
}
