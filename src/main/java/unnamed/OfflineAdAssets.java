/*
 * Immutable value holding an advertiser name, a required image URL and an optional icon, with
 * field-by-field equality, a matching hash and a readable toString. Only imageUrl is checked in
 * the constructor; the other two may be null and are compared null-safely.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class OfflineAdAssets {

    public final String advertiserName;
    public final String imageUrl;
    public final Drawable icon;

    public OfflineAdAssets(String advertiserName, String imageUrl, Drawable icon) {
        this.advertiserName = advertiserName;
        // A missing URL is reported through ErrorLog2 before throw null raises a
        // NullPointerException, so no instance ever has a null imageUrl.
        if (imageUrl == null) {
            ErrorLog2.report("Null imageUrl");
            throw null;
        }
        this.imageUrl = imageUrl;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof OfflineAdAssets) {
            OfflineAdAssets that = (OfflineAdAssets) obj;
            // imageUrl is compared without a null check because the constructor rejects null; the
            // other fields count as equal when both are null.
            return (this.advertiserName == null ? that.advertiserName == null : this.advertiserName.equals(that.advertiserName))
                    && this.imageUrl.equals(that.imageUrl)
                    && (this.icon == null ? that.icon == null : this.icon.equals(that.icon));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiply-then-xor over the same fields equals compares, with null contributing 0, so
        // equal objects always hash alike.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (advertiserName == null) ? 0 : advertiserName.hashCode();
        h$ *= 1000003;
        h$ ^= imageUrl.hashCode();
        h$ *= 1000003;
        h$ ^= (icon == null) ? 0 : icon.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "OfflineAdAssets{"
                + "advertiserName=" + advertiserName
                + ", imageUrl=" + imageUrl
                + ", icon=" + icon
                + "}";
    }
}
