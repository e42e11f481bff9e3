/*
 * Holds an ad group count together with parallel per-entry arrays: states, media infos, durations,
 * ids and tracks. The constructor requires states to match both mediaInfos and tracks in length,
 * and derives a uris array from the media infos. equals and hashCode compare the stored arrays by
 * content through java.util.Arrays, so two instances built from equal arrays match even when the
 * arrays are distinct objects. The arrays are kept by reference, so the caller's later changes to
 * them show through.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;

public final class AdGroups {
    public final int adGroupCount;
    public final long[] durationsUs;
    public final String[] ids;
    public final MediaInfo[] mediaInfos;
    public final int[] states;
    public final TrackInfo[] tracks;
    public final Uri[] uris;

    static {
        int n = 0;
        Object object = AudioDescriptorCode.TAG;
        Integer.toString(n, 36);
        object = AudioDescriptorCode.TAG;
        n = 1;
        Integer.toString(n, 36);
        object = AudioDescriptorCode.TAG;
        n = 2;
        Integer.toString(n, 36);
        object = AudioDescriptorCode.TAG;
        n = 3;
        Integer.toString(n, 36);
        object = AudioDescriptorCode.TAG;
        n = 4;
        Integer.toString(n, 36);
        object = AudioDescriptorCode.TAG;
        n = 5;
        Integer.toString(n, 36);
        object = AudioDescriptorCode.TAG;
        n = 6;
        Integer.toString(n, 36);
        object = AudioDescriptorCode.TAG;
        n = 7;
        Integer.toString(n, 36);
        object = AudioDescriptorCode.TAG;
        n = 8;
        Integer.toString(n, 36);
        object = AudioDescriptorCode.TAG;
        n = 9;
        Integer.toString(n, 36);
        object = AudioDescriptorCode.TAG;
        n = 10;
        Integer.toString(n, 36);
        object = AudioDescriptorCode.TAG;
        n = 11;
        Integer.toString(n, 36);
    }

    /**
     * Only the lengths of states, mediaInfos and tracks are compared, through
     * Preconditions3.check; durationsUs and ids are stored whatever their length.
     */
    public AdGroups(int n, int[] nArray, MediaInfo[] mediaInfoArray, long[] lArray, String[] stringArray, TrackInfo[] trackInfoArray) {
        int n2 = ((int[])nArray).length;
        int n3 = mediaInfoArray.length;
        int n4 = 0;
        Preconditions3.check(n2 == n3);
        n3 = ((int[])nArray).length;
        n2 = ((TrackInfo[])trackInfoArray).length;
        Preconditions3.check(n3 == n2);
        this.adGroupCount = n;
        this.states = nArray;
        this.mediaInfos = mediaInfoArray;
        this.durationsUs = lArray;
        // uris is derived with one slot per media info, taking each request's uri, or null where
        // the media info itself is null.
        this.uris = new Uri[((MediaInfo[])mediaInfoArray).length];
        while ((n = ((Uri[])this.uris).length) > n4) {
            MediaInfo mediaInfo = mediaInfoArray[n4];
            Uri uri = mediaInfo == null ? null : mediaInfo.request.uri;
            this.uris[n4] = uri;
            ++n4;
        }
        this.ids = stringArray;
        this.tracks = trackInfoArray;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && AdGroups.class == object.getClass()) {
            object = (AdGroups)object;
            // uris is left out of the comparison because it follows from mediaInfos.
            if (this.adGroupCount == ((AdGroups)object).adGroupCount && Arrays.equals(this.mediaInfos, ((AdGroups)object).mediaInfos) && Arrays.equals(this.states, ((AdGroups)object).states) && Arrays.equals(this.durationsUs, ((AdGroups)object).durationsUs) && Arrays.equals(this.ids, ((AdGroups)object).ids) && Arrays.equals(this.tracks, ((AdGroups)object).tracks)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from (adGroupCount * 31 - 1) * 961. Each array's content hash is then added and
        // the sum multiplied by 31, except after durationsUs, where the factor is 29791, which is
        // 31 cubed. Example: a count of 2 gives (62 - 1) * 961 = 58621 before mediaInfos' hash is
        // added. Overflow wraps as int arithmetic does.
        int n = this.adGroupCount;
        int n2 = 961;
        int n3 = 31;
        int n4 = (n * n3 - 1) * n2;
        n = Arrays.hashCode(this.mediaInfos);
        n2 = (n4 + n) * n3;
        n4 = Arrays.hashCode(this.states);
        n2 = (n2 + n4) * n3;
        n4 = Arrays.hashCode(this.durationsUs);
        n2 = (n2 + n4) * 29791;
        n4 = Arrays.hashCode(this.ids);
        n = (n2 + n4) * n3;
        n2 = Arrays.hashCode(this.tracks);
        return (n + n2) * n3;
    }
}
