package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityTask extends ActivityTask
{
    public final Activity activity;
    public final byte requestCode;
    public final Intent intent;
    private final int fullRequestCode;

    public StartActivityTask(Intent intent, Activity activity, int i)
    {
        this.intent = intent;
        this.activity = activity;
        // The public field is narrowed to byte, so codes above 127 wrap there, e.g. 200 becomes -56.
        // The activity is started with the full code.
        requestCode = (byte)i;
        fullRequestCode = i;
    }

    @Override
    public void run()
    {
        Intent intent = this.intent;
        // A null intent starts nothing.
        if(intent != null)
            activity.startActivityForResult(intent, fullRequestCode);
    }
}
