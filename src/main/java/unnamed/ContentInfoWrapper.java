/*
 * Exposes a content payload's source, clip data and flags, and converts it to a platform
 * ContentInfo.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoWrapper {
    int getSource();

    ClipData getClip();

    int getFlags();

    ContentInfo toContentInfo();
}
