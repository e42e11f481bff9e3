/*
 * Runnable that acts on one ImageView according to kind: 0 sets the launcher icon, 1 the APK
 * file-type drawable, 2 loads an avatar through LeaderboardActivity with a null source, and any
 * other value performs a click on the view.
 */
package unnamed;

import android.widget.ImageView;

import com.calroro.os14launcher.games.LeaderboardActivity;
import com.system.launcher.ios14.R;

public final class IconSetter implements Runnable {
    public final byte kind;
    public final ImageView target;

    public IconSetter(ImageView imageView, byte b) {
        this.kind = b;
        this.target = imageView;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        ImageView imageView = this.target;
        switch (b) {
            case 0:
                imageView.setImageResource(R.mipmap.ic_launcher);
                return;
            case 1:
                imageView.setImageResource(R.drawable.filetype_apk);
                return;
            case 2:
                LeaderboardActivity.loadAvatar(imageView, (String) null, 36);
                return;
            default:
                imageView.performClick();
                return;
        }
    }
}
