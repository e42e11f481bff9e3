/*
 * Handles a button press in a PIN dialog held together by an ActionContext that carries the group,
 * app, index value, attributes, activity and mode string. For kind 0 the typed text is compared
 * with the stored hide-app PIN, and only on a match does the mode pick an action: queueing a lock
 * or unlock task on the activity's background executor, uninstalling, launching, running the
 * context's action, or starting a new thread. Any other kind skips the check. Both paths then hide
 * the keyboard and cancel the dialog, so the dialog closes whether or not the PIN matched.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.Attributes;

import java.util.concurrent.ThreadPoolExecutor;

public final class DialogActionListener
    implements android.content.DialogInterface.OnClickListener
{
    /**
     * Only 0 runs the PIN check and mode dispatch; every other value just closes the dialog.
     */
    public final byte kind;
    public final ActionContext context;
    public final EditText input;

    public DialogActionListener(ActionContext actioncontext, EditText edittext, byte b)
    {
        kind = b;
        context = actioncontext;
        input = edittext;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        byte kind = this.kind;
        EditText edittext = input;
        ActionContext actioncontext = context;
        switch(kind)
        {
        case 0: // '\0'
        {
            // These casts run before the PIN check, so each context field must be null or of the
            // cast type even for modes that never read it, or a ClassCastException ends the click
            // before the dialog is closed.
            AppGroup appgroup = (AppGroup)actioncontext.group;
            AppDetail appdetail = (AppDetail)actioncontext.app;
            int j = actioncontext.value;
            Attributes attributes = (Attributes)actioncontext.attributes;
            Activity activity = (Activity)actioncontext.context;
            // The requested action only runs when the entered PIN matches the stored one
            if(LauncherPrefs.getHideAppPin(activity).equals(edittext.getText().toString()))
            {
                switch(actioncontext.mode)
                {
                case "unlock_app":
                {
                    MainActivity mainactivity = (MainActivity)activity;
                    ThreadPoolExecutor threadpoolexecutor = mainactivity.backgroundExecutor;
                    // Work is handed over only while the executor still accepts tasks; after
                    // shutdown the request is dropped without a task being queued.
                    if(!threadpoolexecutor.isShutdown() && !threadpoolexecutor.isTerminated())
                    {
                        AppLockTask unlockApp = new AppLockTask(mainactivity, appdetail, appgroup, j, (byte)0);
                        threadpoolexecutor.execute(new NamedRunnable(unlockApp, "MainActivity"));
                    }
                    break;
                }

                case "uninstall_app":
                {
                    MainActivity mainactivity1 = (MainActivity)activity;
                    // The app is recorded on the activity before uninstallApp is called, so it is
                    // already set when the uninstall request starts.
                    mainactivity1.pendingAppDetail = appdetail;
                    mainactivity1.uninstallApp(appdetail.pkg, appgroup);
                    break;
                }

                case "hide_apps_pin":
                case "HiddenAppFolderIcon":
                    // The hidden apps folder opens through the action the context carries.
                    actioncontext.action.run();
                    break;

                case "app_pin_desktop":
                    // attributes must be non-null here. For these names with a non-empty infoName
                    // the component is started directly, and launchApp is
                    // skipped.
                    if(attributes.name.equals("Contacts") || attributes.name.equals("Dialler") || attributes.name.equals("Phone") || attributes.name.equals("Voice Search") || attributes.name.equals("Google"))
                    {
                        String s = attributes.infoName;
                        if(s != null && !s.isEmpty())
                        {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(attributes.pkg, attributes.infoName));
                            activity.startActivity(intent);
                            ((MainActivity)activity).onAppLaunched();
                            break;
                        }
                    }
                    ((MainActivity)activity).launchApp(attributes);
                    break;

                case "unlock_all_apps":
                    (new Thread(new DispatchRunnable3(actioncontext, (byte)1))).start();
                    break;

                case "lock_app":
                {
                    MainActivity mainactivity2 = (MainActivity)activity;
                    ThreadPoolExecutor threadpoolexecutor1 = mainactivity2.backgroundExecutor;
                    if(!threadpoolexecutor1.isShutdown() && !threadpoolexecutor1.isTerminated())
                    {
                        // Unlike the unlock branch, the lock task gets no group, only the index
                        // value and the app.
                        LockAppTask lockapptask = new LockAppTask(mainactivity2, j, appdetail, (byte)5);
                        threadpoolexecutor1.execute(new NamedRunnable(lockapptask, "MainActivity"));
                    }
                    break;
                }

                // An unknown mode does nothing, but the dialog below still closes.
                default:
                    break;
                }
            }
            // Runs after any match or mismatch, so a wrong PIN closes the dialog without any
            // action.
            LauncherUtils3.hideKeyboard(activity, edittext);
            try
            {
                // A failure while cancelling is logged and swallowed here, whereas in the branch
                // for other kinds the same call is not wrapped and an exception propagates.
                LauncherUtils3.cancelDialog(dialoginterface);
            }
            catch(Exception exception)
            {
                ErrorReporter.logHandled("LockUnlockDialog", exception);
            }
            return;
        }

        default:
            // Other kinds close the dialog without reading the typed text.
            LauncherUtils3.hideKeyboard((Activity)actioncontext.context, edittext);
            LauncherUtils3.cancelDialog(dialoginterface);
            return;
        }
    }
}
