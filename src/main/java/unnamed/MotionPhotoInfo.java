/*
 * Holds five long values describing where the photo and video parts of a motion photo sit, plus
 * the photo's presentation timestamp. equals, hashCode and toString all use every one of the five
 * fields, so the three stay consistent.
 */
package unnamed;

public final class MotionPhotoInfo implements MetadataEntry {
    public final long photoPresentationTimestampUs;
    public final long photoSize;
    public final long photoStartPosition;
    public final long videoSize;
    public final long videoStartPosition;

    /**
     * The arguments are in the order photo start, photo size, photo timestamp, video start, video
     * size.
     */
    public MotionPhotoInfo(long j, long j2, long j3, long j4, long j5) {
        this.photoStartPosition = j;
        this.photoSize = j2;
        this.photoPresentationTimestampUs = j3;
        this.videoStartPosition = j4;
        this.videoSize = j5;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check means a subclass instance is never equal, although the class is
        // final anyway.
        if (obj == null || MotionPhotoInfo.class != obj.getClass()) {
            return false;
        }
        MotionPhotoInfo other = (MotionPhotoInfo) obj;
        return this.photoStartPosition == other.photoStartPosition && this.photoSize == other.photoSize && this.photoPresentationTimestampUs == other.photoPresentationTimestampUs && this.videoStartPosition == other.videoStartPosition && this.videoSize == other.videoSize;
    }

    @Override
    public final int hashCode() {
        // The hash starts at 17*31 = 527 and folds in each field with a factor of 31. With all
        // five fields zero the result is 527 * 31^4 = 486695567.
        return ((((((((Long.hashCode(this.photoStartPosition) + 527) * 31) + Long.hashCode(this.photoSize)) * 31) + Long.hashCode(this.photoPresentationTimestampUs)) * 31) + Long.hashCode(this.videoStartPosition)) * 31) + Long.hashCode(this.videoSize);
    }

    @Override
    public final String toString() {
        long photoStart = this.photoStartPosition;
        long photoLength = this.photoSize;
        long timestampUs = this.photoPresentationTimestampUs;
        long videoStart = this.videoStartPosition;
        long videoLength = this.videoSize;
        // The four constants add up to 118, which is the total length of the five label strings.
        // Together with the digit counts, this sizes the builder so that it needs no growth.
        StringBuilder sb = new StringBuilder(String.valueOf(photoStart).length() + 54 + String.valueOf(photoLength).length() + 31 + String.valueOf(timestampUs).length() + 21 + String.valueOf(videoStart).length() + 12 + String.valueOf(videoLength).length());
        // If any label text here changes, the capacity constants above have to change with it.
        Interpolator3.appendLabeled(sb, "Motion photo metadata: photoStartPosition=", photoStart, ", photoSize=");
        sb.append(photoLength);
        Interpolator3.appendLabeled(sb, ", photoPresentationTimestampUs=", timestampUs, ", videoStartPosition=");
        sb.append(videoStart);
        sb.append(", videoSize=");
        sb.append(videoLength);
        return sb.toString();
    }
}
