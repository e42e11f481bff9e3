/*
 * Holds an immutable snapshot of media playback: track texts, the owning app, play state, position
 * and duration in milliseconds, artwork, and shuffle, repeat and liked flags. equals, hashCode and
 * toString each cover all twelve fields. A two-argument constructor fills in an idle placeholder.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Snapshot of what's playing on this device.
 */
public final class NowPlayingInfo {
    public final String title;
    public final String artist;
    public final String appName;
    public final String appPackage;
    public final boolean isPlaying;
    public final long positionMillis;
    public final long durationMillis;
    public final Bitmap artwork;
    public final boolean hasSession;
    public final boolean shuffle;
    public final String repeatMode;
    public final boolean liked;

    /**
     * Builds a placeholder with empty texts, no artwork, no session and repeatMode "off". Bit 16
     * of mask forces isPlaying to false, so mask 16 gives false whatever is passed and mask 0
     * keeps the argument.
     */
    public NowPlayingInfo(int mask, boolean isPlaying) {
        this("", "", "", "", (mask & 16) != 0 ? false : isPlaying, 0L, 0L, (Bitmap) null, false, false, "off", false);
    }

    public NowPlayingInfo(String title, String artist, String appName, String appPackage, boolean isPlaying,
                          long positionMillis, long durationMillis, Bitmap artwork, boolean hasSession,
                          boolean shuffle, String repeatMode, boolean liked) {
        // Only appName is null-checked; the other strings and the artwork may arrive null.
        appName.getClass();
        this.title = title;
        this.artist = artist;
        this.appName = appName;
        this.appPackage = appPackage;
        this.isPlaying = isPlaying;
        this.positionMillis = positionMillis;
        this.durationMillis = durationMillis;
        this.artwork = artwork;
        this.hasSession = hasSession;
        this.shuffle = shuffle;
        this.repeatMode = repeatMode;
        this.liked = liked;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NowPlayingInfo)) {
            return false;
        }
        NowPlayingInfo otherInfo = (NowPlayingInfo) other;
        // Compares all twelve fields, using Equality.areEqual for the strings and the artwork and
        // == for the flags and times.
        return Equality.areEqual(this.title, otherInfo.title) &&
                Equality.areEqual(this.artist, otherInfo.artist) &&
                Equality.areEqual(this.appName, otherInfo.appName) &&
                Equality.areEqual(this.appPackage, otherInfo.appPackage) &&
                this.isPlaying == otherInfo.isPlaying &&
                this.positionMillis == otherInfo.positionMillis &&
                this.durationMillis == otherInfo.durationMillis &&
                Equality.areEqual(this.artwork, otherInfo.artwork) &&
                this.hasSession == otherInfo.hasSession &&
                this.shuffle == otherInfo.shuffle &&
                Equality.areEqual(this.repeatMode, otherInfo.repeatMode) &&
                this.liked == otherInfo.liked;
    }

    public final int hashCode() {
        // title is dereferenced directly, so hashCode requires a non-null title; artwork alone
        // gets a null guard below.
        int hash = this.title.hashCode() * 31;
        int combine1 = StringFormatter.hashCombine(this.artist, hash, 31);
        int combine2 = StringFormatter.hashCombine(this.appName, combine1, 31);
        int combineBoolean1 = StringFormatter.combineBoolean(StringFormatter.hashCombine(this.appPackage, combine2, 31), 31, this.isPlaying);
        int combineLong1 = MathUtils3.combineLong(combineBoolean1, 31, this.positionMillis);
        int combineLong2 = MathUtils3.combineLong(combineLong1, 31, this.durationMillis);
        int artworkHash = this.artwork == null ? 0 : this.artwork.hashCode();
        // The artwork hash is added and the sum multiplied by 31 before hasSession is folded in.
        int combineBoolean2 = StringFormatter.combineBoolean((combineLong2 + artworkHash) * 31, 31, this.hasSession);
        int combineBoolean3 = StringFormatter.combineBoolean(combineBoolean2, 31, this.shuffle);
        int combine3 = StringFormatter.hashCombine(this.repeatMode, combineBoolean3, 31);
        // liked is added last without another multiplication by 31.
        return Boolean.hashCode(this.liked) + combine3;
    }

    public final String toString() {
        // Prints as NowPlaying(...), with each label followed by its value in field order.
        StringBuilder sb = PrefsHelper.concat("NowPlaying(title=", this.title, ", artist=", this.artist, ", appName=");
        MathUtil.appendAll(sb, this.appName, ", appPackage=", this.appPackage, ", isPlaying=");
        sb.append(this.isPlaying);
        sb.append(", positionMillis=");
        sb.append(this.positionMillis);
        Interpolator3.appendLabeled(sb, ", durationMillis=", this.durationMillis, ", artwork=");
        sb.append(this.artwork);
        sb.append(", hasSession=");
        sb.append(this.hasSession);
        sb.append(", shuffle=");
        sb.append(this.shuffle);
        sb.append(", repeatMode=");
        sb.append(this.repeatMode);
        sb.append(", liked=");
        sb.append(this.liked);
        sb.append(")");
        return sb.toString();
    }
}
