package unnamed;

import android.app.Notification;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * A notification style that shows a picture when the notification is expanded; when largeIconSet
 * is true, largeIcon (null for none) replaces the large icon in the expanded form.
 */
public final class PictureStyle extends NotificationCompat.Style {
    public IconCompat picture;
    public IconCompat largeIcon;
    public boolean largeIconSet;

    @Override
    public void apply(NotificationBuilderWithBuilderAccessor builder) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(builder.getBuilder());
        if (picture != null) {
            style.bigPicture(picture.getBitmap());
        }
        if (largeIconSet) {
            style.bigLargeIcon(largeIcon == null ? null : largeIcon.toIcon(null));
        }
    }
}
