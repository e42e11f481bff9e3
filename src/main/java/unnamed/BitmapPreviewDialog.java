package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Full-screen preview of one bitmap (DispatchTask3 kind 10 shows the picture ActionTask2 decoded
 * from a drawable resource). The third argument and the kind are what the caller passes; a tap on
 * the picture closes the dialog.
 */
public class BitmapPreviewDialog extends Dialog {
    public BitmapPreviewDialog(Context context, Bitmap bitmap, Object extra, byte kind) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        image.setOnClickListener(view -> dismiss());
        setContentView(image, new ViewGroup.LayoutParams(-1, -1));
    }
}
