package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.XMLParserObj;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the task chosen by task. Each case casts the three arguments to its own types, so arguments
 * built for one task code throw ClassCastException under another. Code 27 goes to the helper
 * method, and any code without a case takes the default branch.
 */
public final class TaskRunnable8 implements Runnable {
    public final byte task;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public TaskRunnable8(Object first, Object second, Object third, byte task) {
        this.task = task;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
    }

    /**
     * Any owned product or active subscription counts as pro. A failure while reading them leaves
     * isPro false, and the result is delivered on the UI thread either way.
     */
    private void checkProFeature() {
        Activity activity = (Activity) this.firstArg;
        DataSource listener = (DataSource) this.secondArg;
        PinType action = (PinType) this.thirdArg;
        boolean isPro = false;
        try {
            // Owned products or an active subscription: the billing stand-in's answer (MainActivity.isPremium).
            if (PinType.isPremiumUnlocked(activity)) {
                isPro = true;
            }
        } catch (RuntimeException e) {
            ErrorReporter.logHandled("ProFeature", e);
        }
        activity.runOnUiThread(new FlagRunnable(activity, isPro, listener, action, (byte) 11));
    }

    @Override
    public final void run() {
        switch (this.task) {
            case 0: {
                HomeScreenView homeView = (HomeScreenView) this.firstArg;
                HomeItem folder = (HomeItem) this.secondArg;
                FolderSpan span = (FolderSpan) this.thirdArg;
                // Only a folder that is still on this screen, of type 4 and not yet large, is
                // resized. A stale or repeated request does nothing.
                if (homeView.items.contains(folder) && folder.itemType == 4 && !folder.isLargeAppFolder()) {
                    LinkedHashMap placement = homeView.planWidgetPlacement(folder);
                    // null means the larger span does not fit.
                    if (placement == null) {
                        ToastHelper.make(homeView.getContext(), R.string.large_folder_no_room, 0).show();
                    } else {
                        CellPosition oldCell = folder.spanSize;
                        HashMap<HomeItem, PointF> oldPositions = new HashMap<>();
                        // Positions are captured before any cell is reassigned and include any
                        // translation in progress, so moved items can animate from where they are
                        // drawn now. The folder is skipped because it gets its own scale
                        // animation.
                        for (HomeItem item : (Set<HomeItem>) placement.keySet()) {
                            View view;
                            if (item != folder) {
                                view = homeView.findIconView(item);
                            } else {
                                view = null;
                            }
                            if (view != null) {
                                float x = view.getTranslationX() + view.getLeft();
                                float y = view.getTranslationY() + view.getTop();
                                oldPositions.put(item, new PointF(x, y));
                            }
                        }
                        ArrayList<HomeItem> changed = new ArrayList<>(placement.size() + 4);
                        for (Map.Entry entry : (Set<Map.Entry>) placement.entrySet()) {
                            ((HomeItem) entry.getKey()).spanSize = (CellPosition) entry.getValue();
                            changed.add((HomeItem) entry.getKey());
                        }
                        folder.span = span;
                        // Items the new layout leaves without a cell are saved too.
                        changed.addAll(homeView.getUnplacedItems());
                        homeView.rebuildIconViews();
                        homeView.requestLayout();
                        if (!oldPositions.isEmpty()) {
                            // Runs after the next layout pass, once the views sit at their new
                            // positions.
                            ViewCallbacks.runAfterLayout(homeView, new MapRunnable(homeView, oldPositions, (byte) 5));
                        }
                        LauncherItemView folderView = homeView.findIconView(folder);
                        if (folderView != null) {
                            // [scale, pivotX, pivotY] mapping the new cell back onto the old one
                            float[] transition = homeView.computeScaleTransition(oldCell, folder.spanSize);
                            if (transition != null) {
                                folderView.setPivotX(transition[1]);
                                folderView.setPivotY(transition[2]);
                                folderView.setScaleX(transition[0]);
                                folderView.setScaleY(transition[0]);
                                folderView.setAlpha(0.6F);
                                folderView.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(300L)
                                        .setInterpolator(Interpolators.DEFAULT)
                                        .withEndAction(new ViewRunnable(folderView, (byte) 1)).start();
                            }
                        }
                        // Saved only after the cells and the span are final.
                        DesktopUtils.postCellUpdate(folder);
                        DesktopUtils.updatePositions(homeView, changed);
                    }
                }
                return;
            }
            case 1: {
                LayoutChangeWaiter holder = (LayoutChangeWaiter) this.firstArg;
                Activity activity = (Activity) this.secondArg;
                Runnable runnable = (Runnable) this.thirdArg;
                holder.homeScreen.runWhenLaidOut(activity, runnable);
                return;
            }
            case 2: {
                ItemViewBinder binder = (ItemViewBinder) this.firstArg;
                HomeItem item = (HomeItem) this.secondArg;
                View view = (View) this.thirdArg;
                // Cleared first so a new request can be scheduled, even when this one is skipped.
                binder.pendingTask = null;
                // The view may have been bound to another item while this task waited. Binding it
                // now would show the wrong item.
                if (binder.boundViews.get(item) == view) {
                    ItemViewBinder.bindView(item, view);
                }
                return;
            }
            case 3: {
                String body = (String) this.firstArg;
                SharedPreferences prefs = (SharedPreferences) this.secondArg;
                JSONObject event = (JSONObject) this.thirdArg;
                // Stays -1 when the request fails before a response arrives. The result is posted
                // in every case.
                int responseCode = -1;
                long retryAfterMillis = 0L;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL("https://api.launcher-promo.example/promo-api/events")
                            .openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream outputStream = connection.getOutputStream()) {
                        outputStream.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    responseCode = connection.getResponseCode();
                    if (responseCode == 429) {
                        try {
                            // Retry-After is read as whole seconds, so "30" gives 30000 ms. A
                            // missing header becomes "null", which fails to parse like any
                            // non-numeric value and gives 0.
                            retryAfterMillis = Long.parseLong(String.valueOf(connection.getHeaderField("Retry-After"))
                                    .trim()) * 1000L;
                        } catch (NumberFormatException e) {
                            retryAfterMillis = 0L;
                        }
                    }
                } catch (Exception e) {
                    retryAfterMillis = 0L;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // The outcome goes to the main thread together with the original event and prefs.
                PromoEvents.mainHandler.post(new PromoEventResult(responseCode, prefs, event, retryAfterMillis));
                return;
            }
            case 4: {
                boolean[] done = (boolean[]) this.firstArg;
                Handler handler = (Handler) this.secondArg;
                Runnable runnable = (Runnable) this.thirdArg;
                // The flag lets the runnable run at most once, whichever trigger fires first.
                // Removing every handler callback drops any other pending trigger.
                if (!done[0]) {
                    done[0] = true;
                    handler.removeCallbacksAndMessages(null);
                    runnable.run();
                }
                return;
            }
            case 5: {
                Drawable drawable = (Drawable) this.firstArg;
                Object target = this.secondArg;
                String key = (String) this.thirdArg;
                Bitmap bitmap;
                try {
                    bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    if (!(drawable instanceof BitmapDrawable)) {
                        Rect bounds = drawable.copyBounds();
                        // Drawables that are not bitmaps are drawn at 96×96 and then get their
                        // bounds back, so the caller's drawable keeps its layout.
                        drawable.setBounds(0, 0, 96, 96);
                        drawable.draw(canvas);
                        drawable.setBounds(bounds);
                    } else {
                        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
                        // A missing or recycled source cannot be drawn, so the scratch bitmap is
                        // freed and the fallback color is used.
                        if (source != null && !source.isRecycled()) {
                            canvas.drawBitmap(source, null, new Rect(0, 0, 96, 96), IconColorLoader.bitmapPaint);
                        } else {
                            bitmap.recycle();
                            bitmap = null;
                        }
                    }
                } catch (Exception | OutOfMemoryError e) {
                    // Out-of-memory is caught as well. Any failure delivers the fallback color
                    // -65536 and schedules no work.
                    bitmap = null;
                }
                if (bitmap == null) {
                    IconColorLoader.deliverColor(-65536, target, key);
                } else {
                    ThreadPoolExecutor executor = IconColorLoader.executor;
                    // The executor is created on first use and kept for later icons.
                    if (executor == null) {
                        executor = ExecutorFactory.create(1, null);
                        IconColorLoader.executor = executor;
                    }
                    // The bitmap now belongs to task 6, which recycles it.
                    executor.execute(new TaskRunnable8(bitmap, target, key, (byte) 6));
                }
                return;
            }
            case 6: {
                Bitmap bitmap = (Bitmap) this.firstArg;
                Object target = this.secondArg;
                String key = (String) this.thirdArg;
                int color = -65536;
                try {
                    color = new ss4(bitmap).a().j(bk6.d, -65536);
                } catch (Exception e) {
                    // keep the fallback color
                }
                // Recycled whether or not extraction succeeded.
                bitmap.recycle();
                // 0 counts as no result and is replaced by the fallback.
                int result = color != 0 ? color : -65536;
                IconColorLoader.mainHandler.post(new ValueRunnable(target, key, result, (byte) 27));
                return;
            }
            case 7: {
                ImageResizePanel importer = (ImageResizePanel) this.firstArg;
                ArrayList uris = (ArrayList) this.secondArg;
                Context context = (Context) this.thirdArg;
                ArrayList<String> names = new ArrayList<>();
                int size = uris.size();
                for (int index = 0; index < size; index++) {
                    Uri uri = (Uri) uris.get(index);
                    // Temporary files are numbered by successful copies, so they run "in0", "in1"
                    // and so on with no gaps even when some uris fail. Entries in names therefore
                    // match the copied files, not the positions in uris.
                    if (ToolUtils.copyUriToFile(context, uri, new File(importer.workDir, "in" + names.size()))) {
                        // One-based number for a generated name: the third copied photo becomes
                        // "Photo 3".
                        int number = names.size() + 1;
                        String name = null;
                        try (Cursor cursor = context.getContentResolver()
                                .query(uri, new String[]{"_display_name"}, null, null, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                name = cursor.getString(0);
                            }
                        } catch (RuntimeException e) {
                            // fall back to a generated name below
                        }
                        int dot;
                        if (name == null) {
                            dot = -1;
                        } else {
                            // 46 is '.'.
                            dot = name.lastIndexOf(46);
                        }
                        if (name == null) {
                            name = "";
                        } else if (dot > 0) {
                            name = name.substring(0, dot);
                        }
                        // A blank name, or a stem of digits only such as "12345" from "12345.jpg",
                        // is replaced by a generated one.
                        if (name.trim().isEmpty() || name.matches("\\d+")) {
                            name = StringFormatter.concat("Photo ", number);
                        }
                        names.add(name);
                    }
                }
                BackgroundExecutor.postToMain(new ArgsRunnable(importer, names, uris, context));
                return;
            }
            case 8: {
                Context context = (Context) this.firstArg;
                String response = (String) this.secondArg;
                SharedPreferences prefs = (SharedPreferences) this.thirdArg;
                RemoteConfig.apply(context, response);
                // Removed only after apply returns, so a throw in apply leaves the cached response
                // in place. commit writes synchronously, before this task ends.
                prefs.edit().remove("cached_config_response").commit();
                return;
            }
            case 9: {
                DiscoveryListener listener = (DiscoveryListener) this.firstArg;
                NsdServiceInfo info = (NsdServiceInfo) this.secondArg;
                ObjectPair pair = (ObjectPair) this.thirdArg;
                LanDiscovery discovery = listener.discovery;
                discovery.pendingServices.add(info);
                // Services are queued here and resolved one at a time.
                discovery.resolveNext(pair);
                return;
            }
            case 10: {
                DiscoveryListener listener = (DiscoveryListener) this.firstArg;
                ObjectPair pair = (ObjectPair) this.secondArg;
                String serviceName = (String) this.thirdArg;
                if (!listener.discovery.stopped && listener.discovery.nsdManager != null) {
                    LanDiscovery discovery = (LanDiscovery) pair.first;
                    LanSession session = (LanSession) pair.second;
                    if (discovery == session.discovery) {
                        // Walking backwards keeps the indices valid during removal and removes
                        // every host with that name.
                        for (int index = session.hosts.size() - 1; index >= 0; index--) {
                            if (((LanHost) session.hosts.get(index)).serviceName.equals(serviceName)) {
                                session.hosts.remove(index);
                            }
                        }
                        LanDialogView dialog = session.dialog;
                        if (dialog != null) {
                            dialog.updateHosts(session.hosts);
                        }
                    }
                }
                return;
            }
            case 11: {
                ResolveListener listener = (ResolveListener) this.firstArg;
                ObjectPair pair = (ObjectPair) this.secondArg;
                NsdServiceInfo info = (NsdServiceInfo) this.thirdArg;
                LanDiscovery discovery = listener.discovery;
                // Cleared first so the resolveNext call at the end can start the next queued
                // resolve, even when this result is dropped.
                discovery.resolving = false;
                if (!discovery.stopped && discovery.nsdManager != null) {
                    String serviceName = info.getServiceName();
                    // the advertised name is "<prefix>_<display name>" unless a TXT record overrides it
                    String displayName = serviceName.substring(Math.min(serviceName.length(),
                            discovery.servicePrefix.length() + 1));
                    Map<String, byte[]> attributes = info.getAttributes();
                    int version;
                    if (attributes != null) {
                        byte[] nameBytes = attributes.get("n");
                        // An empty "n" value keeps the name taken from the service name.
                        if (nameBytes != null && nameBytes.length > 0) {
                            displayName = new String(nameBytes, StandardCharsets.UTF_8);
                        }
                        byte[] versionBytes = attributes.get("v");
                        if (versionBytes != null) {
                            try {
                                // A missing or non-numeric "v" value gives version 0.
                                version = Integer.parseInt(new String(versionBytes, StandardCharsets.UTF_8).trim());
                            } catch (NumberFormatException e) {
                                version = 0;
                            }
                        } else {
                            version = 0;
                        }
                    } else {
                        version = 0;
                    }
                    LanHost host = new LanHost(serviceName, displayName, version, info);
                    LanDiscovery owner = (LanDiscovery) pair.first;
                    LanSession session = (LanSession) pair.second;
                    // Results for a discovery that no longer owns the session are discarded.
                    if (owner == session.discovery) {
                        boolean replaced = false;
                        // A host with the same service name is replaced in place. A re-resolved
                        // service keeps its position and never appears twice.
                        for (int index = 0; index < session.hosts.size(); index++) {
                            if (((LanHost) session.hosts.get(index)).serviceName.equals(host.serviceName)) {
                                session.hosts.set(index, host);
                                replaced = true;
                                break;
                            }
                        }
                        if (!replaced) {
                            session.hosts.add(host);
                        }
                        LanDialogView dialog = session.dialog;
                        if (dialog != null) {
                            dialog.updateHosts(session.hosts);
                        }
                    }
                }
                // Runs even when discovery is stopped or the result was dropped, so the pending
                // queue keeps draining one service at a time.
                listener.discovery.resolveNext(pair);
                return;
            }
            case 12: {
                LanDialogView dialog = (LanDialogView) this.firstArg;
                EditText codeInput = (EditText) this.secondArg;
                OnlineCallback callback = (OnlineCallback) this.thirdArg;
                String code = codeInput.getText().toString().trim();
                // Any length other than 6 after trimming is ignored with no feedback.
                if (code.length() == 6) {
                    dialog.lockInput();
                    InputMethodManager inputManager = (InputMethodManager) dialog.getContext()
                            .getSystemService("input_method");
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
                    }
                    OnlineController controller = callback.controller;
                    controller.reset();
                    controller.state = 2;
                    controller.showStatus(R.string.online_join,
                            controller.formatString(new Object[0], R.string.online_joining));
                    Context context = controller.rootView.getContext();
                    OnlineCallback joinCallback = new OnlineCallback(controller, (byte) 8);
                    // The background call gets the application context, so it does not hold the
                    // dialog's context.
                    Context applicationContext = context.getApplicationContext();
                    OnlineTasks.run(joinCallback, new BackgroundCall(applicationContext, code, (byte) 6));
                }
                return;
            }
            case 13: {
                View dialog = (LanDialogView) this.firstArg;
                View input = (EditText) this.secondArg;
                LanDialogAction action = (LanDialogAction) this.thirdArg;
                // The keyboard is hidden before the action runs.
                InputMethodManager inputManager = (InputMethodManager) dialog.getContext()
                        .getSystemService("input_method");
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
                action.run();
                return;
            }
            case 14: {
                MainActivity activity = (MainActivity) this.firstArg;
                ArrayList packages = (ArrayList) this.secondArg;
                Context context = (Context) this.thirdArg;
                int packageCount = packages.size();
                // Cleanup runs for every package even when the activity is finishing. Only the
                // screen updates below need a live activity.
                for (int index = 0; index < packageCount; index++) {
                    PackageCleanup.onPackageRemoved(context, (String) packages.get(index));
                }
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ArrayList pages = activity.getPages();
                    int pageCount = pages.size();
                    for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                        HomeScreenCallback page = (HomeScreenCallback) pages.get(pageIndex);
                        if (page == null) {
                            continue;
                        }
                        for (int index = 0; index < packageCount; index++) {
                            String packageName = (String) packages.get(index);
                            HomeScreenView view = (HomeScreenView) page;
                            // null package names are skipped.
                            if (packageName == null) {
                                continue;
                            }
                            ArrayList<HomeItem> affectedFolders = new ArrayList<>();
                            for (int itemIndex = 0; itemIndex < view.items.size(); itemIndex++) {
                                HomeItem item = (HomeItem) view.items.get(itemIndex);
                                // Only removable type 1 items for the package are removed. Type 4
                                // folders that list it are collected and cleaned together
                                // afterwards.
                                if (item.itemType == 1 && packageName.equals(item.pkg) && item.removable) {
                                    view.removeItem(item);
                                } else if (item.itemType == 4) {
                                    ArrayList folderPackages = item.folderPackages;
                                    if (folderPackages != null) {
                                        for (int entry = 0; entry < folderPackages.size(); entry++) {
                                            String folderPackage = (String) folderPackages.get(entry);
                                            if (folderPackage != null && folderPackage.equals(packageName)) {
                                                affectedFolders.add(item);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            view.invalidate();
                            Activity host = view.getHostActivity();
                            if (host != null && !affectedFolders.isEmpty()) {
                                FolderCleaner.removePackages(host, affectedFolders, view.page,
                                        new HomeRunnable(view, (byte) 2));
                            }
                        }
                    }
                    activity.refreshHome();
                }
                return;
            }
            case 15: {
                MainActivity activity = (MainActivity) this.firstArg;
                ViewItem item = (ViewItem) this.secondArg;
                ShortcutCallback callback = (ShortcutCallback) this.thirdArg;
                if (activity.shortcutExists(item)) {
                    MessageBar.show(activity.rootView, activity.getString(R.string.Shortcut_already_present), 0);
                }
                // The callback receives false whether or not the shortcut exists.
                if (callback != null) {
                    callback.onResult(false);
                }
                return;
            }
            case 16: {
                MainActivity activity = (MainActivity) this.firstArg;
                CameraManager cameraManager = (CameraManager) this.secondArg;
                Handler handler = (Handler) this.thirdArg;
                String torchCameraId = null;
                try {
                    // The first camera that reports a flash is used. torchCameraId stays null if
                    // none does or if listing fails.
                    for (String cameraId : cameraManager.getCameraIdList()) {
                        if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(cameraId)
                                .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                            torchCameraId = cameraId;
                            break;
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.logHandled("MainActivity", e);
                }
                TorchCallback torchCallback = new TorchCallback(activity, (byte) 0);
                try {
                    cameraManager.registerTorchCallback(torchCallback, handler);
                } catch (Exception e) {
                    ErrorReporter.logHandled("MainActivity", e);
                    // Nothing is posted when the callback could not be registered.
                    return;
                }
                handler.post(new ArgsRunnable(activity, cameraManager, torchCallback, torchCameraId));
                return;
            }
            case 17: {
                Activity activity = (MainActivity) this.firstArg;
                AtomicInteger remaining = (AtomicInteger) this.secondArg;
                AtomicBoolean result = (AtomicBoolean) this.thirdArg;
                // decrementAndGet is atomic, so only the caller that brings the count to zero
                // posts the result, and it does so once.
                if (remaining.decrementAndGet() == 0) {
                    activity.runOnUiThread(new PairRunnable(activity, result, (byte) 5));
                }
                return;
            }
            case 18: {
                Activity activity = (MainActivity) this.firstArg;
                PackageManager packageManager = (PackageManager) this.secondArg;
                String iconPackage = (String) this.thirdArg;
                ArrayList<XMLParserObj> entries = new ArrayList<>();
                Resources resources;
                try {
                    resources = packageManager.getResourcesForApplication(iconPackage);
                    // getIdentifier returns 0 when there is no appfilter resource, and getXml then
                    // throws into the catch. Nothing is posted to the UI in that case.
                    XmlResourceParser xml = resources.getXml(resources.getIdentifier("appfilter", "xml", iconPackage));
                    // The first two events are skipped before the scan starts.
                    xml.next();
                    xml.next();
                    // 1 is XmlPullParser.END_DOCUMENT
                    while (xml.next() > 1) {
                        if (xml.getName() != null) {
                            // Attributes are taken by position: the first is the component and the
                            // second the drawable.
                            if (xml.getAttributeCount() > 1) {
                                String component = xml.getAttributeValue(0);
                                String drawable = xml.getAttributeValue(1);
                                entries.add(new XMLParserObj(component, drawable));
                            } else if (xml.getAttributeCount() == 1) {
                                String component = xml.getAttributeValue(0);
                                entries.add(new XMLParserObj(component));
                            }
                            // Skips the event that follows each named tag.
                            xml.next();
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.logHandled("MainActivity", e);
                    return;
                }
                activity.runOnUiThread(new ArgsRunnable(activity, iconPackage, resources, entries, (byte) 21));
                return;
            }
            case 19: {
                MainActivity activity = (MainActivity) this.firstArg;
                String packageName = (String) this.secondArg;
                int[] values = (int[]) this.thirdArg;
                activity.handlePackageResult(packageName, values);
                return;
            }
            case 20: {
                AppLookup lookup = (AppLookup) this.firstArg;
                AppKey key = (AppKey) this.secondArg;
                PackageCallback callback = (PackageCallback) this.thirdArg;
                MainActivity activity = lookup.activity;
                AppDetail detail = activity.findAppDetail(key);
                Object packageName = detail != null ? detail.pkg : null;
                // The lookup runs here, and the answer goes back on the UI thread through task 21.
                // packageName is null when no app matches.
                activity.runOnUiThread(new TaskRunnable8(lookup, callback, packageName, (byte) 21));
                return;
            }
            case 21: {
                AppLookup lookup = (AppLookup) this.firstArg;
                PackageCallback callback = (PackageCallback) this.secondArg;
                String packageName = (String) this.thirdArg;
                Activity activity = lookup.activity;
                // The callback is skipped once the activity is finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    callback.accept(packageName);
                }
                return;
            }
            case 22: {
                AudioTrack track = (AudioTrack) this.firstArg;
                long[] pattern = (long[]) this.secondArg;
                AtomicBoolean playing = (AtomicBoolean) this.thirdArg;
                try {
                    track.play();
                    // 50 ms chunks at 22050 Hz
                    short[] buffer = new short[1102];
                    double phase = 0.0;
                    long written = 0L;
                    // even entries are tone durations, odd entries are silence, in milliseconds
                    for (int step = 0; step < pattern.length && playing.get(); step++) {
                        // A 300 ms entry gives 300 × 22050 / 1000 = 6615 samples, written as six
                        // chunks of 1102 and one of 3. Multiplying before dividing keeps the
                        // precision of short entries.
                        int samples = (int) (pattern[step] * 22050L / 1000L);
                        boolean tone = step % 2 == 0;
                        int offset = 0;
                        while (offset < samples && playing.get()) {
                            int count = Math.min(1102, samples - offset);
                            for (int i = 0; i < count; i++) {
                                if (tone) {
                                    int position = offset + i;
                                    // short fade in and out to avoid clicks
                                    double envelope = Math.min(1.0, Math.min(position, samples - 1 - position) / 110.0);
                                    // Peak amplitude is 0.6 × 32767 ≈ 19660, which stays below the
                                    // 16-bit limit.
                                    buffer[i] = (short) (int) (Math.sin(phase) * envelope * 0.6 * 32767.0);
                                    // phase step of a 650 Hz sine
                                    phase += 0.1852186144973574;
                                } else {
                                    buffer[i] = 0;
                                }
                            }
                            track.write(buffer, 0, count);
                            offset += count;
                            written += (long) count;
                        }
                    }
                    // On normal completion stop() lets the queued audio finish. On cancellation
                    // pause and flush drop it at once.
                    if (playing.get()) {
                        long deadline = SystemClock.uptimeMillis() + 1000L;
                        // The head position is an unsigned 32-bit counter, so it is masked before
                        // it is compared with the total written. The wait ends when every sample
                        // has played, when playback is cancelled, or after one second.
                        while (playing.get() && (track.getPlaybackHeadPosition() & 0xffffffffL) < written
                                && SystemClock.uptimeMillis() < deadline) {
                            SystemClock.sleep(20L);
                        }
                        track.stop();
                    } else {
                        track.pause();
                        track.flush();
                    }
                } catch (RuntimeException e) {
                    // playback errors are ignored; the track is released below
                } finally {
                    // The track is released on every path, so the caller must not use it after
                    // this task.
                    track.release();
                }
                return;
            }
            case 23: {
                ToolPageView2 picker = (ToolPageView2) this.firstArg;
                int result = ToolPageView2.countPages((Context) this.secondArg, (Uri) this.thirdArg);
                BackgroundExecutor.postToMain(new PageCountRunnable(picker, result, (byte) 0));
                return;
            }
            case 24: {
                ToolPageView2 picker = (ToolPageView2) this.firstArg;
                List uris = (List) this.secondArg;
                Context context = (Context) this.thirdArg;
                ArrayList<JSONObject> entries = new ArrayList<>();
                for (Uri uri : (List<Uri>) uris) {
                    try {
                        entries.add(new JSONObject().put("u", uri.toString()).put("n", ParcelWriter.displayName(context, uri))
                                .put("p", ToolPageView2.countPages(context, uri)));
                    } catch (JSONException e) {
                        // skip entries that cannot be serialized
                    }
                }
                BackgroundExecutor.postToMain(new PairRunnable(picker, entries, (byte) 14));
                return;
            }
            case 25: {
                PhotoStore store = (PhotoStore) this.firstArg;
                JSONArray entries = (JSONArray) this.secondArg;
                Context context = (Context) this.thirdArg;
                ArrayList<String> missing = new ArrayList<>();
                for (int index = 0; index < entries.length(); index++) {
                    String uri = entries.optJSONObject(index).optString("u");
                    // The descriptor is opened only to test readability and is closed at once. A
                    // null result or any error counts as missing.
                    try (ParcelFileDescriptor descriptor = context.getContentResolver()
                            .openFileDescriptor(Uri.parse(uri), "r")) {
                        if (descriptor == null) {
                            missing.add(uri);
                        }
                    } catch (IOException | RuntimeException e) {
                        missing.add(uri);
                    }
                }
                // The store is told only when something is missing.
                if (!missing.isEmpty()) {
                    store.handler.post(new PairRunnable(store, missing, (byte) 16));
                }
                return;
            }
            case 26: {
                TabScreen editor = (TabScreen) this.firstArg;
                Bitmap photo = (Bitmap) this.secondArg;
                Bitmap preview = (Bitmap) this.thirdArg;
                PhotoCanvas canvasView = editor.canvasView;
                editor.loading = false;
                // An editor that is detached and has no parent will never show these bitmaps, so
                // they are recycled here.
                if (!editor.isAttachedToWindow() && editor.getParent() == null) {
                    if (photo != null) {
                        photo.recycle();
                    }
                    if (preview != null) {
                        preview.recycle();
                    }
                } else {
                    Bitmap oldPhoto = editor.photo;
                    Bitmap oldPreview = editor.preview;
                    // The old bitmaps are recycled before the fields are replaced.
                    if (oldPhoto != null) {
                        oldPhoto.recycle();
                    }
                    if (oldPreview != null) {
                        oldPreview.recycle();
                    }
                    editor.photo = photo;
                    editor.preview = preview;
                    // A null photo marks the canvas as failed and shows the placeholder.
                    if (photo == null) {
                        canvasView.failed = true;
                        BackgroundExecutor.showToast(editor.getContext(), R.string.ap_photokit_open_failed);
                        editor.showPlaceholder();
                    } else {
                        LinearLayout placeholder = editor.placeholder;
                        if (placeholder != null) {
                            editor.removeView(placeholder);
                            editor.placeholder = null;
                        }
                    }
                    editor.updateLayout();
                    canvasView.invalidate();
                }
                return;
            }
            case 27:
                checkProFeature();
                return;
            default: {
                BubbleView bubble = (BubbleView) this.firstArg;
                View label = (TextView) this.secondArg;
                Runnable endAction = (Runnable) this.thirdArg;
                // Fades the label out while moving it up 6 dp over 220 ms. endAction is handed on
                // and runs when the animation ends.
                label.animate().alpha(0.0F).translationY(-bubble.dpToPx(6.0F)).setDuration(220L).setInterpolator(null)
                        .withEndAction(new PairRunnable(label, endAction, (byte) 23));
                return;
            }
        }
    }
}
