/*
 * Brings this launcher's splash screen to the front when the receiver fires, unless the
 * isStartLauncherEnabled setting (default true) is off. It first asks the package manager which
 * activity handles the home intent and stops if that activity belongs to this app. It then scans
 * the app's own tasks and stops if any task's base or top activity is MainActivity. Only when both
 * checks pass does it start SplashActivity. Each step catches and logs its own exceptions, so a
 * failure in one check lets the next step run instead of ending the receiver.
 */
package com.calroro.os14launcher.broadcasts;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.SplashActivity;

import java.util.List;

import unnamed.ErrorReporter;
import unnamed.Interpolator3;

public class LauncherStarter extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Interpolator3.getBoolean(context, "isStartLauncherEnabled", true)) {
            try {
                Intent launcherIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
                // A null result, a null activityInfo or a thrown exception all fall through to the
                // task scan rather than returning.
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(launcherIntent, 65536);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    if (context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                        return;
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logHandled("LauncherStarter", e);
            }
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                    for (ActivityManager.AppTask appTask : appTasks) {
                        ActivityManager.RecentTaskInfo taskInfo = appTask.getTaskInfo();
                        // Tasks with no activities are skipped. Both the root and the top activity
                        // are compared by class name, so MainActivity at either end of any task
                        // counts as already running.
                        if (taskInfo != null && taskInfo.numActivities > 0) {
                            ComponentName componentName = taskInfo.baseActivity;
                            if (componentName != null
                                    && MainActivity.class.getName().equals(componentName.getClassName())) {
                                return;
                            }
                            componentName = taskInfo.topActivity;
                            if (componentName != null
                                    && MainActivity.class.getName().equals(componentName.getClassName())) {
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.logHandled("LauncherStarter", e);
            }
            Intent launcherIntent = new Intent(context, SplashActivity.class);
            launcherIntent.setFlags(872415232);
            try {
                context.startActivity(launcherIntent);
            } catch (Exception e) {
                ErrorReporter.logHandled("LauncherStarter", e);
            }
        }
    }
}
