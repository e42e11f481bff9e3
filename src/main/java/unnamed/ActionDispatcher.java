/*
 * Adapts many single-method callback interfaces onto one class. Each instance captures a target, a
 * payload and a kind byte, and each callback casts target and payload to the types that callback
 * expects before acting on them. Only onItemPicked, onChoiceSelected, loadIcon, onConfirm and run
 * switch on kind. Every other callback ignores kind, so its instance must be built with exactly
 * the target and payload types it casts to, or a ClassCastException is thrown when it fires.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Trace;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.AppsListActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.depth.DepthSettingsActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.AppDetail;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionDispatcher
		implements OptionPickListener, BoundsSource, DateCallback,
		IntCallback, ItemsCallback, Labeled, ViewClickPredicate, SettingsChangeListener, IconSource,
		TextChangeListener, LayoutCallback, ToggleCallback, ConfirmListener,
		ResultSource, PreviewCallback {

	/**
	 * Selects which of the captured actions this instance performs.
	 */
	public final byte kind;

	/**
	 * The object the callback acts on; its runtime type depends on which callback is invoked and,
	 * in switching callbacks, on kind.
	 */
	public final Object target;

	public final Object payload;

	/**
	 * No checks are made here; the casts happen only when a callback fires.
	 */
	public ActionDispatcher(Object target, Object payload, byte kind) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}

	/**
	 * Kind 9 copies the i-th string of the payload array into the EditText. Any other kind stores
	 * ImageResizePanel.SIDE_OPTIONS[i] as the panel's side. In both cases i must lie within the
	 * array's bounds.
	 */
	@Override
	public void onItemPicked(int i) {
		switch (this.kind) {
			case 9 -> {
				((EditText) this.target).setText(((String[]) this.payload)[i]);
			}
			default -> {
				ImageResizePanel async = (ImageResizePanel) this.target;
				EditText action = (EditText) this.payload;
				// The assignment both updates the panel's side and yields the text shown, so
				// savePrefs afterwards persists the value just displayed.
				action.setText(String.valueOf(async.side = ImageResizePanel.SIDE_OPTIONS[i]));
				async.savePrefs();
			}
		}
	}

	/** IntCallback: a choice row's pick (kind 8) or a swatch pick (kind 0), as onChoiceSelected. */
	@Override
	public void onResult(int result) {
		onChoiceSelected(result);
	}

	/**
	 * Kind 8 stores the chosen hours style and reapplies the depth settings. Any other kind saves
	 * the position as the "d_colour" int and then runs the first payload Runnable, after the edit
	 * has been applied.
	 */
	public void onChoiceSelected(int position) {
		switch (this.kind) {
			case 8 -> {
				DepthSettingsActivity activity = (DepthSettingsActivity) this.target;
				String[] styles = (String[]) this.payload;
				activity.settings.hours = styles[position];
				activity.applySettings();
			}
			default -> {
				ToolPanelView panel = (ToolPanelView) this.target;
				Runnable[] callbacks = (Runnable[]) this.payload;
				panel.prefs.edit().putInt("d_colour", position).apply();
				callbacks[0].run();
			}
		}
	}

	/**
	 * The payload int array is reused as the scratch buffer for getLocationOnScreen and needs at
	 * least two elements. A view at (100, 200) sized 50x60 yields the rect (100, 200, 150, 260).
	 */
	@Override
	public void fillScreenBounds(RectF rectF) {
		LauncherItemView async = (LauncherItemView) this.target;
		int[] intervals = (int[]) this.payload;
		async.getLocationOnScreen(intervals);
		rectF.set(intervals[0], intervals[1], intervals[0] + async.getWidth(), intervals[1] + async.getHeight());
	}

	/**
	 * Clamps the pick to no earlier than the payload date: with a payload of the 10th, picking the
	 * 5th saves the 10th, while picking the 12th saves the 12th.
	 */
	@Override
	public void onDateSelected(LocalDate localDate) {
		GoldenHourPanel async = (GoldenHourPanel) this.target;
		LocalDate result = (LocalDate) this.payload;
		async.saveDay((localDate.isBefore(result)) ? result : localDate);
	}

	/**
	 * Does nothing unless the host activity exists and is neither finishing nor destroyed. An
	 * empty list only shows a long toast naming the folder. Otherwise any open folder window is
	 * closed at once, and a full-screen FolderView is added to the decor view. Adding items is
	 * disabled when the name resolves to "Locked Apps" or "Hidden Apps".
	 */
	@Override
	public void showFolder(ArrayList details) {
		HomeScreenView async = (HomeScreenView) this.target;
		String folderName = (String) this.payload;
		InfoDataStore listener = async.attachListener;
		Activity activity = async.getHostActivity();
		if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
			if (details.isEmpty()) {
				android.widget.Toast.makeText(activity, activity.getString(R.string.folder_is_empty, new Object[] { folderName }),
						1).show();
			} else {
				// The analytics event is logged only when no folder window was already showing.
				if (!async.hasFolderWindow()) {
					Analytics.logEvent("folder");
				}

				if (async.folderWindow != null) {
					async.folderWindow.closeImmediately();
				}

				async.dismissMenu();
				ArrayList<HomeItem> items = new ArrayList<>(details.size());

				for (int fw = 0; fw < details.size(); ++fw) {
					items.add(HomeItem.fromViewItem((ViewItem) details.get(fw)));
				}

				FolderView fw1 = new FolderView(async, listener, activity, folderName);
				async.folderWindow = fw1;
				String resolvedName = async.resolveFolderName(folderName);
				fw1.setAddAllowed(!"Locked Apps".equals(resolvedName) && !"Hidden Apps".equals(resolvedName));
				((ViewGroup) activity.getWindow().getDecorView()).addView(fw1,
						new ViewGroup.LayoutParams(-1, -1));
				if (async.menuController != null) {
					async.menuController.targetParent = fw1;
				}

				fw1.setItems(items);
				Rect openBounds = listener.getFolderIconRect(folderName);
				fw1.animateBackgroundAlpha(0, 255, 0L, 420L, null);
				// The pre-draw handler gets the folder icon's rectangle, so it runs once the new
				// window has been measured.
				fw1.getViewTreeObserver().addOnPreDrawListener(new PreDrawHandler(fw1, openBounds, (byte) 1));
			}
		}
	}


	/**
	 * Consumes the click only when the holder maps to an actionable state. A group summary updates
	 * the whole row, while any other notification updates the row with that notification
	 * dismissing.
	 */
	@Override
	public boolean onViewClick(View view) {
		NotificationAdapter focusController = (NotificationAdapter) this.target;
		NotificationViewHolder holder = (NotificationViewHolder) this.payload;
		NotificationState state = focusController.findState(holder);
		if (state != null && NotificationAdapter.isActionable(state)) {
			MainActivity activity = focusController.activity;

			activity.updateNotifications((state.isGroupSummary) ? state.row.all()
					: state.row.dismissing(state.notification));
			return true;
		}

		return false;
	}

	/**
	 * Kind 0 tries each source in turn: a custom icon, then the first activity's badged icon for
	 * apps of another user, then the built-in file manager drawable for "computer.this.pc". After
	 * that come the calendar's dynamic icon, the named activity's icon and finally the application
	 * icon. Any exception leaves the result null. Other kinds read an archive path from the
	 * Labeled target and load that package file's icon, or return null.
	 */
	@Override
	public Drawable loadIcon() {
		Drawable drawable = null;
		switch (this.kind) {
			case 0 -> {
				AppPickerAdapter adapter = (AppPickerAdapter) this.target;
				AppDetail detail = (AppDetail) this.payload;
				AppsListActivity activity = adapter.activity;
				try {
					if (ShortcutPrefs.hasCustomIcon(detail.pkg)) {
						Drawable customIcon = ShortcutPrefs.getIconDrawable(activity, detail.pkg);
						if (customIcon != null) {
							drawable = DownloadDir.createIconDrawable(activity, customIcon);
						}
					} else if (!detail.isCurrentUser) {
						LauncherApps launcherApps = (LauncherApps) activity.getSystemService("launcherapps");
						UserProfileHolder user = (UserProfileHolder) adapter.iconMap.get(detail.userId);
						if (launcherApps != null && user != null) {
							List<LauncherActivityInfo> activityList = launcherApps.getActivityList(detail.pkg,
									user.user);
							if (activityList != null && !activityList.isEmpty() && activityList.get(0) != null) {
								// A density of 0 asks for the default density.
								drawable = DownloadDir.createIconDrawable(activity, activityList.get(0).getBadgedIcon(0));
							}
						}
					} else if ("computer.this.pc".equals(detail.pkg)) {
						drawable = DownloadDir.createIconDrawable(activity, activity.getDrawable(R.drawable.file_manager));
					} else {
						// If the dynamic calendar icon is null, the lookup falls through to the
						// activity and application icons.
						if ("com.google.android.calendar".equals(detail.pkg)) {
							Drawable calendarIcon = DynamicIcons.loadIcon(activity, "com.google.android.calendar",
									detail.activityInfoName);
							if (calendarIcon != null) {
								return DownloadDir.createIconDrawable(activity, calendarIcon);
							}
						}
						String activityInfoName = detail.activityInfoName;
						if (activityInfoName != null && !activityInfoName.isEmpty()) {
							PackageItemInfo info = DownloadDir.getActivityInfo(activity, detail.pkg,
									detail.activityInfoName);
							if (info != null) {
								return DownloadDir.createIconDrawable(activity, info.loadIcon(activity.getPackageManager()));
							}
						}
						// getApplicationIcon throws for a package that is not installed; the catch
						// below turns that into a null icon.
						drawable = DownloadDir.createIconDrawable(activity,
								activity.getPackageManager().getApplicationIcon(detail.pkg));
					}
				} catch (Exception e) {
					// the icon stays null when it cannot be loaded
				}
				return drawable;
			}
			default -> {
				Labeled source = (Labeled) this.target;
				PackageManager manager = (PackageManager) this.payload;
				String path = source.getLabel();
				if (path != null) {
					PackageInfo packageArchiveInfo = manager.getPackageArchiveInfo(path, 0);
					if (packageArchiveInfo != null) {
						ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
						if (applicationInfo != null) {
							// point the archive's info at the file so its icon can be resolved
							applicationInfo.sourceDir = path;
							applicationInfo.publicSourceDir = path;
							drawable = applicationInfo.loadIcon(manager);
						}
					}
				}
				return drawable;
			}
		}
	}

	/**
	 * Resolves the payload Uri to a file path through the adapter's activity, which is the kind of
	 * path the archive branch of loadIcon reads through Labeled.
	 */
	@Override
	public String getLabel() {
		ExplorerAdapter async = (ExplorerAdapter) this.target;
		Uri templateUri = (Uri) this.payload;
		return PathResolver.getPath(async.activity, templateUri);
	}

	/** TextChangeListener: the edited text, as saveString. */
	@Override
	public void onTextChanged(String text) {
		saveString(text);
	}

	/**
	 * The payload is the preference key. The value is applied before updateFuelResults runs, and
	 * since apply updates the in-memory preferences at once, the recomputation sees the new text.
	 */
	public void saveString(String buildInfo) {
		ToolPanelView async = (ToolPanelView) this.target;
		String payload = (String) this.payload;
		SharedPreferences prefs = async.prefs;

		prefs.edit().putString(payload, buildInfo).apply();
		async.updateFuelResults();
	}


	/** LayoutCallback: as refreshLayout. */
	@Override
	public void applyLayout() {
		refreshLayout();
	}

	/** PreviewCallback (kind 17, CustomizePanel.refreshAll): a page's icons are loaded, as refreshLayout. */
	@Override
	public void update() {
		refreshLayout();
	}

	/**
	 * Refreshes the icon labels and requests layout before running the payload Runnable.
	 */
	public void refreshLayout() {
		HomeScreenView async = (HomeScreenView) this.target;
		Runnable refresh = (Runnable) this.payload;

		async.refreshIconLabels();
		async.requestLayout();
		refresh.run();
	}

	/**
	 * Clears the pending "plays_send" value and its day when the result succeeded or failed for
	 * any reason other than "offline". The keys are removed only if the stored value equals the
	 * payload, so a different stored value is left in place.
	 */
	@Override
	public void onSettingsChanged(KeyList settings) {
		DayClock async = (DayClock) this.target;
		String settings2 = (String) this.payload;
		SharedPreferences state = (SharedPreferences) async.prefs;
		boolean isShowingOfflineChanges = settings.isSuccessful();

		if (isShowingOfflineChanges || !"offline".equals((String) settings.error)) {
			if (settings2.equals(state.getString("plays_send", ""))) {
				state.edit().remove("plays_send").remove("plays_send_day").apply();
			}
		}
	}

	/**
	 * Forwards only isFavorite to the payload listener, when one is set.
	 */
	@Override
	public void onFavoriteChanged(int position, boolean isFavorite) {
		ViewItem view = (ViewItem) this.target;
		DragDoneListener url = (DragDoneListener) this.payload;


		if (url != null) {
			url.onDone(isFavorite);
		}

	}

	/**
	 * Kind 27 reloads the home screen items and shows a short confirmation toast. Other kinds wrap
	 * the app in a kind-4 ActivityAction and pass it to the HIDE_APP authorization, which is given
	 * that action to run.
	 */
	@Override
	public void onConfirm() {
		MainActivity async = (MainActivity) this.target;
		switch (this.kind) {
			case 27 -> {
				HomeScreenView view = (HomeScreenView) this.payload;
				view.loadItemsAsync();
				ToastHelper.makeText(async.activity, R.string.widget_picker_added, 0).show();
			}
			default -> {
				AppDetail details = (AppDetail) this.payload;
				ActivityAction task = new ActivityAction(async, details, (byte) 4);
				PinType.HIDE_APP.authorize(async, 1, task);
			}
		}
	}

	/**
	 * Kind 24 PUTs the payload JSON as progress and returns TRUE. Other kinds Base64-encode the
	 * image bytes without line breaks, PUT them as "image_base64" to the avatar endpoint and parse
	 * the response's "player" object. All failures propagate to the caller.
	 */
	@Override
	public Object run() throws IOException, InvalidKeyException, NoSuchAlgorithmException, JSONException, SessionException {
		switch (this.kind) {
			case 24 -> {
				BackgroundExecutors.request((Context) this.target, "PUT", "/players/me/progress", (JSONObject) this.payload);
				return Boolean.TRUE;
			}
			default -> {
				byte[] image = (byte[]) this.target;
				Context context = (Context) this.payload;
				String encoded = Base64.encodeToString(image, Base64.NO_WRAP);
				return BackgroundExecutors.parsePlayer(context,
						BackgroundExecutors.request(context, "PUT", "/players/me/avatar",
								new JSONObject().put("image_base64", encoded)).getJSONObject("player"));
			}
		}
	}

}
