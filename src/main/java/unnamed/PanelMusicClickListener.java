/*
 * Routes clicks from the music panel controls to the PanelMusicView by kind. Kinds 0 and 2 open
 * the session, and kind 1 opens a cast or display settings screen through the host's activity.
 * Kinds 3 and 4 call performControl with 1 and 2, and every other value calls it with 3. Each
 * instance is fixed to one kind and one view at construction.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.panel.PanelMusicView;

public final class PanelMusicClickListener implements android.view.View.OnClickListener
{
    public final byte kind;
    public final PanelMusicView view;

    public PanelMusicClickListener(PanelMusicView view, byte b)
    {
        kind = b;
        this.view = view;
    }

    @Override
    public void onClick(View view)
    {
        byte kind = this.kind;
        PanelMusicView panelmusicview = this.view;
        switch(kind)
        {
        case 0: // '\0'
        {
            panelmusicview.openSession();
            return;
        }

        case 1: // '\001'
        {
            PanelHost panelhost = panelmusicview.host;
            // With no host attached the click does nothing.
            if(panelhost != null)
            {
                // host is assumed to be a HomeIconBinder; any other PanelHost throws
                // ClassCastException.
                MainActivity mainactivity = ((HomeIconBinder)panelhost).activity;
                // Opens the first of these cast/display settings screens the device supports
                LauncherUtils3.openFirstAvailableSettings(mainactivity.activity, new String[] {
                    "android.settings.CAST_SETTINGS", "android.settings.WIFI_DISPLAY_SETTINGS", "android.settings.WIRELESS_SETTINGS"
                });
            }
            return;
        }

        case 2: // '\002'
        {
            panelmusicview.openSession();
            return;
        }

        case 3: // '\003'
        {
            panelmusicview.performControl(1);
            return;
        }

        case 4: // '\004'
        {
            panelmusicview.performControl(2);
            return;
        }

        default:
        {
            panelmusicview.performControl(3);
            return;
        }
        }
    }
}
