package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityTask extends ActivityTask
{
    public final Activity activity;
    public final byte requestCode;
    public final Intent intent;

    public StartActivityTask(Intent intent, Activity activity, int i)
    {
        this.intent = intent;
        this.activity = activity;
        // Narrowed to byte, so codes above 127 wrap, e.g. 200 becomes -56. A negative code asks
        // for no result.
        requestCode = (byte)i;
    }

    @Override
    public void run()
    {
        Intent intent = this.intent;
        // A null intent starts nothing.
        if(intent != null)
            activity.startActivityForResult(intent, requestCode);
    }
}
