/*
 * Packs many unrelated small jobs into one Runnable, choosing the job by a byte tag. Each
 * constructor sets the tag and stores up to four inputs in arg0 to arg3, often in an order that
 * differs from its parameter order. run() casts the slots back by position for the chosen branch.
 * Some branches do blocking work and hand results on through a state field, a callback or a task
 * posted to the UI thread: waveform extraction, image download, folder creation, file copy and
 * HTTP reports. The others update views, layout and animations directly. The fields are final, so
 * each instance carries exactly one job, and any state shared between runs lives in the objects it
 * receives.
 */
package unnamed;

import android.view.Gravity;
import android.view.animation.Interpolator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.DailyCheckinActivity;
import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.depth.DepthSounds;
import com.calroro.os14launcher.depth.DepthWallpaper;
import com.calroro.os14launcher.depth.DepthWallpaperView;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.games.LeaderboardActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance holds one job: taskType selects the branch of run(), and the four untyped slots
 * hold that job's inputs, whose meaning depends on the constructor used.
 */
public final class TaskRunnable3 implements Runnable {
	/**
	 * Branch selector read by run(); a value with no case of its own runs the default branch.
	 */
	public final byte taskType;
	/**
	 * run() casts every slot back to the type its branch expects, so slot order here and in the
	 * branch must match or the cast throws ClassCastException when run() executes.
	 */
	public final Object arg0;
	public final Object arg1;
	public final Object arg2;
	public final Object arg3;

	/**
	 * Type 0: extracts the waveform of the audio at uriString, reports through the TrimJob and
	 * caches the peaks in peaksFile.
	 */
	public TaskRunnable3(AudioTrimPanel panel, Context context, String uriString, TrimJob progress, File peaksFile) {
		this.taskType = 0;
		this.arg0 = context;
		this.arg1 = uriString;
		this.arg2 = progress;
		this.arg3 = peaksFile;
	}

	/**
	 * The caller picks the type; key goes to arg1 and extra to arg2, the reverse of their
	 * parameter order.
	 */
	public TaskRunnable3(BaseActivity activity, Object extra, String key, Object target, byte type) {
		this.taskType = type;
		this.arg0 = activity;
		this.arg2 = extra;
		this.arg1 = key;
		this.arg3 = target;
	}

	/**
	 * Type 23: context in arg0, name in arg1, the helper in arg2 and value in arg3.
	 */
	public TaskRunnable3(MultiTypeHelper dao, String name, Context context, String value) {
		this.taskType = 23;
		this.arg2 = dao;
		this.arg1 = name;
		this.arg0 = context;
		this.arg3 = value;
	}

	/**
	 * Type 16: context moves to arg0 and the panel to arg1, ahead of the two lists.
	 */
	public TaskRunnable3(ImageResizePanel panel, ArrayList names, ArrayList picked, Context context) {
		this.taskType = 16;
		this.arg1 = panel;
		this.arg2 = names;
		this.arg3 = picked;
		this.arg0 = context;
	}

	/**
	 * Caller-chosen type with context in arg0 and the panel in arg1, the same slot layout as the
	 * owner constructor below.
	 */
	public TaskRunnable3(BaseToolPanel panel, View view, Context context, Object extra, byte type) {
		this.taskType = type;
		this.arg1 = panel;
		this.arg2 = view;
		this.arg0 = context;
		this.arg3 = extra;
	}

	/**
	 * Type 14: the callback goes to arg2 and the destination file to arg3, which is how case 14
	 * reads them.
	 */
	public TaskRunnable3(Context context, String url, File file, ValueSupplier callback) {
		this.taskType = 14;
		this.arg0 = context;
		this.arg1 = url;
		this.arg3 = file;
		this.arg2 = callback;
	}

	/**
	 * Context in arg0 and owner in arg1; first and second follow in arg2 and arg3.
	 */
	public TaskRunnable3(Object owner, Context context, Object first, Object second, byte type) {
		this.taskType = type;
		this.arg1 = owner;
		this.arg0 = context;
		this.arg2 = first;
		this.arg3 = second;
	}

	/**
	 * Stores the arguments in order; this suits branches whose slot 0 is not a Context, such as
	 * the TextView of case 1 or the scheduler of case 3.
	 */
	public TaskRunnable3(Object first, Object second, Object third, Object fourth, byte type) {
		this.taskType = type;
		this.arg0 = first;
		this.arg1 = second;
		this.arg2 = third;
		this.arg3 = fourth;
	}

	/**
	 * Type 9: name goes to arg1 and activity to arg2, crossing their parameter order.
	 */
	public TaskRunnable3(FileExplorerFragment fragment, File file, Activity activity, String name) {
		this.taskType = 9;
		this.arg0 = fragment;
		this.arg3 = file;
		this.arg2 = activity;
		this.arg1 = name;
	}

	/**
	 * Type 29, handled by the default branch of run(): context in arg0, advertiserId in arg1, the
	 * dialog in arg2 and action in arg3.
	 */
	public TaskRunnable3(SpinWheelDialog state, String advertiserId, String action, Context context) {
		this.taskType = 29;
		this.arg2 = state;
		this.arg1 = advertiserId;
		this.arg3 = action;
		this.arg0 = context;
	}

	@Override
	public final void run() {
		// Each branch ends in return, so no case falls through into the next.
		switch (taskType) {
			case 0: {
				final Context context = (Context) this.arg0;
				final String uriString = (String) this.arg1;
				final TrimJob progress = (TrimJob) this.arg2;
				final File peaksFile = (File) this.arg3;
				// state 1 = peaks ready, state 2 = extraction failed
				try {
					// Progress goes through a DispatchWrapper tagged 4 around the same TrimJob
					// whose state this branch sets at the end.
					final PeakData peaks = AudioClipUtils.extractWaveform(context, Uri.parse(uriString), new DispatchWrapper(progress, (byte) 4));
					// An empty peak array counts as a failure, so a clip that yields no peaks ends
					// in state 2 without writing peaksFile.
					if (peaks != null && peaks.peaks.length > 0) {
						// The file is written before the preference names uriString; if savePeaks
						// throws, the preference is left unchanged and the state becomes 2.
						AudioTrimPanel.savePeaks(peaksFile, peaks);
						// apply() writes the preference
						// asynchronously.
						context.getSharedPreferences("app_audio_trim", Context.MODE_PRIVATE).edit().putString("peaks_for", uriString).apply();
						// state is set last, after both the file and the preference have been
						// written.
						progress.state = 1;
					} else {
						progress.state = 2;
					}
				} catch (IOException | RuntimeException e) {
					progress.state = 2;
				}
				return;
			}

			case 1: {
				final TextView valueText = (TextView) this.arg0;
				// value is a one-element array, which lets the caller share a mutable counter with
				// this refresh.
				final int[] value = (int[]) this.arg1;
				final View decreaseButton = (TextView) this.arg2;
				final View increaseButton = (TextView) this.arg3;
				valueText.setText(String.valueOf(value[0]));
				// At the limits the buttons only dim, they are not disabled: decrease dims at 2 or
				// below and increase at 8 or above, e.g. value 8 gives 1.0 and 0.35.
				decreaseButton.setAlpha(value[0] > 2 ? 1.0F : 0.35F);
				increaseButton.setAlpha(value[0] < 8 ? 1.0F : 0.35F);
				return;
			}

			case 3: {
				final EventScheduler scheduler = (EventScheduler) this.arg0;
				final TransportTarget target = (TransportTarget) this.arg1;
				final String backendName = target.backendName;
				final ScheduleCallback callback = (ScheduleCallback) this.arg2;
				final TransportEvent event = (TransportEvent) this.arg3;
				final Logger logger = EventScheduler.LOGGER;
				try {
					// An unknown backend name is reported to the callback as an
					// IllegalArgumentException and is not thrown.
					final BackendService backend = scheduler.backendRegistry.get(backendName);
					if (backend == null) {
						final String message = "Transport backend '" + backendName + "' is not registered";
						logger.warning(message);
						callback.onSchedule(new IllegalArgumentException(message));
					} else {
						// The cast assumes the registered backend is an EventBackend; a failed
						// cast lands in the catch below and reaches the callback.
						final TransportEvent decorated = ((EventBackend) backend).decorate(event);
						// Persisting runs inside the scheduler's guard as a type-3
						// PersistEventTask, and the callback gets null only after that call
						// returns.
						scheduler.guard.runCriticalSection(new PersistEventTask(scheduler, target, decorated, (byte) 3));
						callback.onSchedule(null);
					}
				} catch (Exception e) {
					// Errors from lookup, decoration or persistence are logged and passed to the
					// callback instead of escaping run().
					logger.warning("Error scheduling event " + e.getMessage());
					callback.onSchedule(e);
				}
				return;
			}

			case 4: {
				final java.util.function.BooleanSupplier enabledCheck = (java.util.function.BooleanSupplier) this.arg1;
				final Context context = (Context) this.arg0;
				final Integer soundId = (Integer) this.arg2;
				final DepthWallpaper.Sound sound = (DepthWallpaper.Sound) this.arg3;
				// Three gates: the caller's check, the global depth-sound setting, and the sound
				// id being marked TRUE in loadedSounds; a missing id counts as not loaded.
				if (enabledCheck.getAsBoolean() && DepthSounds.isEnabled(context)
								&& Boolean.TRUE.equals(DepthSounds.loadedSounds.get(soundId))) {
					// Volume is clamped to 0..1, e.g. 1.4 plays at 1.0 and -0.2 at 0.0.
					final float volume = Math.max(0.0F, Math.min(1.0F, sound.volume));
					try {
						// Same volume on both channels, priority 1, loop count 0 (play once),
						// normal rate.
						DepthSounds.getPool().play(soundId, volume, volume, 1, 0, 1.0F);
					} catch (RuntimeException e) {
						Log.w("DepthSounds", "Could not play " + sound.file, e);
					}
				}
				return;
			}

			case 6: {
				final ActionListener listener = (ActionListener) this.arg0;
				final GlassMenuItem[] items = (GlassMenuItem[]) this.arg1;
				final MainActivity activity = (MainActivity) this.arg2;
				final HomeScreenView homeScreenView = (HomeScreenView) this.arg3;
				// items[0] is the parent row; its icon, label and view seed the submenu header and
				// its anchor.
				final GlassMenuItem parentItem = items[0];
				final ArrayList subItems = new ArrayList<>();
				// A ContextMenu2 of type 2 is built and populated only so its shortcut entries can
				// be turned into GlassMenuItems.
				final ContextMenu2 query = new ContextMenu2(activity, homeScreenView, (byte) 2);
				query.populateMenu();
				final ArrayList shortcuts = LauncherPrefs.collectMenuItems(query.menuView);
				final int size = shortcuts.size();
				int index = 0;
				while (index < size) {
					final Object o = shortcuts.get(index);
					index++;
					final OrderedItem shortcut = (OrderedItem) o;
					final int shortcutId = shortcut.type;
					int iconRes;
					// Clicking an item runs MainActivityTask2 with the shortcut's type id.
					final GlassMenuItem item = new GlassMenuItem(iconRes = shortcut.resolveAction(activity), shortcut.label, false,
									new MainActivityTask2(activity, homeScreenView, shortcutId, (byte) 1));
					// When resolveAction yields 0, the item falls back to the shortcut's own icon
					// drawable.
					if (iconRes == 0) {
						item.icon = shortcut.icon;
					}
					subItems.add(item);
				}
				final WidgetPopupManager widgetPopupManager = (WidgetPopupManager) listener.payload;
				final MainActivity owner = widgetPopupManager.activity;
				final LinearLayout menu = widgetPopupManager.menuLayout;
				// Builds the submenu only when the main menu exists, there is something to show
				// and no overlay is already open, so repeated runs don't stack submenus.
				if (menu != null && !subItems.isEmpty() && widgetPopupManager.overlayView == null) {
					ViewGroup parent = widgetPopupManager.targetParent;
					// Falls back to the home screen when no target parent was set.
					if (parent == null) {
						parent = widgetPopupManager.homeScreen;
					}
					final float density = owner.getResources().getDisplayMetrics().density;
					final int availableHeight = widgetPopupManager.getContentHeight();
					final int width = menu.getWidth();
					// The header repeats the parent row, with click action type 3, while the items
					// use type 1.
					final GlassMenuItem header = new GlassMenuItem(parentItem.iconRes, parentItem.label, false,
									new WidgetClickAction(widgetPopupManager, (byte) 3));
					header.icon = parentItem.icon;
					final LinearLayout subMenu = WidgetUiHelper.buildMenuPopup(owner, header, subItems,
									new WidgetClickAction(widgetPopupManager, (byte) 1));
					// Width is fixed to
					// the menu's width and height is measured naturally.
					subMenu.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
									View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					final int measuredHeight = subMenu.getMeasuredHeight();
					final int menuTop = widgetPopupManager.fixedWidth;
					// fixedWidth holds the menu's top limit (set in case 13); a negative value is
					// replaced by a 14 dp margin, e.g. density 3 and available height 2000 give
					// maxHeight 2000 - 42 = 1958.
					final int maxHeight = Math.max(1,
									availableHeight - (menuTop < 0 ? Math.round(owner.getResources().getDisplayMetrics().density * 14.0F) : menuTop));
					final int height = Math.min(measuredHeight, maxHeight);
					final int gap = Math.round(8.0F * density);
					// The default anchor is the main menu's top; when the parent row is attached,
					// the anchor becomes that row's top in parent coordinates minus the 8 dp gap.
					int anchorY = Math.round(menu.getY());
					final View anchor = parentItem.view;
					if (anchor != null && anchor.isAttachedToWindow()) {
						final int[] anchorLoc = new int[2];
						final int[] parentLoc = new int[2];
						anchor.getLocationInWindow(anchorLoc);
						parent.getLocationInWindow(parentLoc);
						anchorY = anchorLoc[1] - parentLoc[1] - gap;
					}
					final int minTop = widgetPopupManager.fixedWidth;
					// Keeps the submenu's bottom inside availableHeight, then lifts it to at least
					// the top limit and 0; e.g. anchorY 1900, available 2000, height 300 and limit
					// 42 give min(1900, 1700) = 1700.
					final int subMenuY = Math.max(0,
									Math.max(minTop < 0 ? Math.round(owner.getResources().getDisplayMetrics().density * 14.0F) : minTop,
									Math.min(anchorY, availableHeight - height)));
					// transparent layer over the main menu that closes the submenu on tap
					final View scrim = new View(owner);
					scrim.setOutlineProvider(null);
					scrim.setClickable(true);
					scrim.setOnClickListener(new DismissClickListener(widgetPopupManager, (byte) 17));
					final float elevation = menu.getElevation();
					// The scrim covers the main menu and sits one dp above the menu's z plus its
					// elevation, so taps on the main menu reach the scrim.
					scrim.setTranslationZ(menu.getTranslationZ() + elevation + density);
					parent.addView(scrim, new ViewGroup.LayoutParams(menu.getWidth(), menu.getHeight()));
					scrim.setX(menu.getX());
					scrim.setY(menu.getY());
					widgetPopupManager.pendingView = scrim;
					// The height wraps the content when it fits, and otherwise is capped
					// at maxHeight.
					parent.addView(subMenu, new ViewGroup.LayoutParams(width, measuredHeight <= maxHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : maxHeight));
					// Raised 4 dp above the main menu's translationZ.
					subMenu.setTranslationZ(4.0F * density + menu.getTranslationZ());
					widgetPopupManager.setTouchExcludedViews(subMenu, scrim);
					subMenu.setX(menu.getX());
					subMenu.setY(subMenuY);
					// Setting overlayView is what the guard at the top of this block checks, so a
					// second run while the submenu is open does nothing.
					widgetPopupManager.overlayView = subMenu;
					subMenu.setPivotX(width / 2.0F);
					// The pivot is about 25 dp below the anchor row, clamped into the submenu
					// height; e.g. anchorY equal to subMenuY, gap 24 and density 3 give 24 + 75 =
					// 99.
					subMenu.setPivotY(Math.max(0.0F, Math.min(height, density * 25.0F + (anchorY - subMenuY + gap))));
					// Starts squashed and transparent, then animates to full size and opacity.
					subMenu.setScaleX(0.94F);
					subMenu.setScaleY(0.5F);
					subMenu.setAlpha(0.0F);
					final ViewPropertyAnimator animator = subMenu.animate().scaleX(1.0F).scaleY(1.0F).setDuration(420L);
					final Interpolator spring = Interpolators.SPRING;
					animator.setInterpolator(spring).start();
					// ViewPropertyAnimator starts on its own at the next frame, so this alpha
					// change runs without start().
					subMenu.animate().alpha(1.0F).setDuration(140L);
					final View chevron = subMenu.findViewWithTag("glass_menu_chevron");
					if (chevron != null) {
						chevron.setRotation(0.0F);
						// The chevron turns 90 degrees with the same spring.
						chevron.animate().rotation(90.0F).setDuration(320L).setInterpolator(spring).start();
					}
					// Cancels any running animation on the main menu before shrinking it to 96%
					// behind the submenu.
					menu.animate().cancel();
					menu.setPivotX(menu.getWidth() / 2.0F);
					menu.setPivotY(menu.getHeight() / 2.0F);
					menu.animate().scaleX(0.96F).scaleY(0.96F).alpha(1.0F).setDuration(220L).setInterpolator(Interpolators.EASE_OUT)
									.start();
					WidgetPopupManager.fadeFirstChild(menu, 0.3F);
				}
				return;
			}

			case 8: {
				final ElectronicsTool tool = (ElectronicsTool) this.arg0;
				final ArrayList resistors = (ArrayList) this.arg1;
				final TextView seriesText = (TextView) this.arg2;
				final TextView parallelText = (TextView) this.arg3;
				final int size = resistors.size();
				int count = 0;
				int index = 0;
				// invalid marks a nonblank field that is not a number or is not positive; blank
				// fields are skipped.
				boolean invalid = false;
				double series = 0.0;
				double inverseSum = 0.0;
				while (index < size) {
					final Object o = resistors.get(index);
					index++;
					final EditText field = (EditText) o;
					if (NumberParser.isBlank(field)) {
						continue;
					}
					final double value = NumberParser.parseValue(field);
					// NaN, zero and negative values are rejected, which also keeps 1/value from
					// dividing by zero.
					if (!Double.isNaN(value) && !(value <= 0.0)) {
						count++;
						series += value;
						// Parallel is the reciprocal of the summed reciprocals; e.g. 100 and 100
						// give series 200 and parallel 1/(0.01+0.01) = 50.
						inverseSum += 1.0 / value;
						continue;
					}
					invalid = true;
				}
				if (!invalid && count != 0) {
					seriesText.setText(TextNumbers.formatUnit(series, "\u03a9"));
					parallelText.setText(TextNumbers.formatUnit(1.0 / inverseSum, "\u03a9"));
				} else {
					// One bad field blanks both results, with the positive-value message in the
					// series box; if every field is blank, both show an en dash.
					seriesText.setText(invalid ? tool.text(R.string.tl_chem_positive) : "\u2013");
					parallelText.setText("\u2013");
				}
				return;
			}

			case 9: {
				final FileExplorerFragment fragment = (FileExplorerFragment) this.arg0;
				final File file = (File) this.arg3;
				final Activity activity = (Activity) this.arg2;
				final String name = (String) this.arg1;
				boolean exists = false;
				// exists stays false when there is no document root or the folder could not be created.
				final DocumentEntry root = DownloadDir.findDocumentFileSafely(activity, file);
				if (root != null) {
					final DocumentEntry entry = root.createDirectory(name);
					if (entry != null) {
						exists = entry.exists();
					}
				}
				// The result goes back to the UI thread, with exists passed along with the
				// original inputs.
				activity.runOnUiThread(new BackgroundSaveTask(fragment, exists, file, activity, name));
				return;
			}

			case 12: {
				final CustomizePanel panel = (CustomizePanel) this.arg0;
				final ArrayList requests = (ArrayList) this.arg1;
				final ArrayList positions = (ArrayList) this.arg2;
				final ThemeState cache = (ThemeState) this.arg3;
				// Each item is loaded at the icon size of its page's columns (screen width /
				// columns); stop as soon as the panel was closed or replaced.
				final int screenWidth = panel.activity.getResources().getDisplayMetrics().widthPixels;
				for (int i = 0; i < requests.size() && CustomizePanel.instance == panel; i++) {
					try {
						// Max(1, ...) avoids a division by zero for a column count of 0; e.g.
						// width 1080 and 4 columns load the icon at 270 px.
						HomeIconLoader.loadIconBitmap(panel.activity, (HomeItem) requests.get(i),
										screenWidth / Math.max(1, (Integer) positions.get(i)), cache);
					} catch (RuntimeException e) {
						// skip icons that fail to load
					}
				}
				return;
			}

			case 13: {
				final ClickDelegate trigger = (ClickDelegate) this.arg0;
				final FrameLayout wallpaperLayer = (FrameLayout) this.arg1;
				final View iconView = (View) this.arg2;
				final HomeScreenView homeScreenView = (HomeScreenView) this.arg3;
				// Runs only if this trigger is still the current instance and its overlay is still
				// this layer, so a run posted after dismissal does nothing.
				if (trigger.overlay == wallpaperLayer && ClickDelegate.instance == trigger) {
					final Rect closeBounds = new Rect(
									iconView.getLeft(), iconView.getTop(),
									iconView.getRight(), iconView.getBottom());
					closeBounds.offset(-wallpaperLayer.getLeft(), -wallpaperLayer.getTop());
					final int[] homeLoc = new int[2];
					final int[] wpLayerLoc = new int[2];
					homeScreenView.getLocationInWindow(homeLoc);
					wallpaperLayer.getLocationInWindow(wpLayerLoc);
					// The home view's vertical offset from the layer in window coordinates, used
					// to move the home screen's bottom into layer space.
					final int wpLayerTopInHomeSpace = homeLoc[1] - wpLayerLoc[1];
					final float homeHeight = homeScreenView.getHeight() - homeScreenView.getPaddingBottom();
					// maxBottom is the scaled home height without bottom padding, shifted into the
					// layer; e.g. height 2000, padding 100, scale 0.9 and offset 50 give 1710 + 50
					// = 1760.
					final int maxBottom = Math.round(HomeScreenView.getAccumulatedScale(homeScreenView) * homeHeight) + wpLayerTopInHomeSpace;
					final DeferredTask3 workspaceFb = new DeferredTask3(trigger, wallpaperLayer, (byte) 25);
					final WidgetPopupManager widgetPopupManager = homeScreenView.menuController;
					if (widgetPopupManager != null) {
						final MainActivity activity = widgetPopupManager.activity;
						// Any open popup is cleared before the home menu is built.
						widgetPopupManager.clearPopup();
						final HomeScreenView homeScreen = widgetPopupManager.homeScreen;
						if (!homeScreen.hasFolderWindow()) {
							final ArrayList menuItems = LauncherPrefs.buildMenuItems(activity, homeScreen,
											new ActionListener(widgetPopupManager, (byte) 29));
							if (!menuItems.isEmpty()) {
								Analytics.logEvent("home_menu");
								final float density = activity.getResources().getDisplayMetrics().density;
								final int widgetMenuY = MathUtil.addDp(density, 10.0F, closeBounds.bottom);
								// The current targetParent is saved in pendingParent before the
								// layer takes its place.
								widgetPopupManager.pendingParent = widgetPopupManager.targetParent;
								widgetPopupManager.targetParent = wallpaperLayer;
								// fixedHeight is the menu's bottom limit, at least one pixel below
								// widgetMenuY; fixedWidth holds the menu top, which case 6 reads
								// back as the submenu's top limit.
								widgetPopupManager.fixedHeight = Math.max(widgetMenuY + 1, maxBottom);
								widgetPopupManager.fixedWidth = widgetMenuY;
								widgetPopupManager.pendingAction = workspaceFb;
								final LinearLayout menu = WidgetUiHelper.buildMenuPopup(activity, null, menuItems,
												new WidgetClickAction(widgetPopupManager, (byte) 1));
								final int menuWidth = WidgetUiHelper.clampedWidth(activity, wallpaperLayer.getWidth());
								final int menuMargin = Math.round(density * 14.0F);
								final int maxMenuHeight = Math.max(1, widgetPopupManager.fixedHeight - widgetMenuY);
								// 1073741824 is MeasureSpec.EXACTLY and 0 is UNSPECIFIED, the same
								// measurement as in case 6.
								menu.measure(View.MeasureSpec.makeMeasureSpec(menuWidth, 1073741824),
												View.MeasureSpec.makeMeasureSpec(0, 0));
								// -2 is WRAP_CONTENT; the menu gets a fixed height only when its
								// natural height exceeds the space down to fixedHeight.
								final int menuHeight = menu.getMeasuredHeight() > maxMenuHeight ? maxMenuHeight : -2;
								wallpaperLayer.addView(menu, new ViewGroup.LayoutParams(menuWidth, menuHeight));
								widgetPopupManager.menuLayout = menu;
								widgetPopupManager.setTouchExcludedViews(menu);
								// X starts at the icon's left but is pulled in so the menu ends 14
								// dp before the layer's right edge, and is never below 0; e.g.
								// layer 1080, margin 42, width 800 and icon left 400 give min(400,
								// 238) = 238.
								final int clampedX = Math.max(0, Math.min(closeBounds.left, wallpaperLayer.getWidth() - menuMargin - menuWidth));
								menu.setX(clampedX);
								menu.setY(widgetMenuY);
								// The pivot is the icon's centre relative to the menu, clamped to
								// its width, so the menu scales out of the icon.
								menu.setPivotX(Math.max(0, Math.min(menuWidth, closeBounds.centerX() - clampedX)));
								menu.setPivotY(closeBounds.bottom - widgetMenuY);
								menu.setScaleX(0.5F);
								menu.setScaleY(0.5F);
								menu.setAlpha(0.0F);
								menu.animate().scaleX(1.0F).scaleY(1.0F).setDuration(420L).setInterpolator(Interpolators.SPRING)
												.start();
								menu.animate().alpha(1.0F).setDuration(160L);
								// Returning here skips showFallback, which runs when there is no
								// manager, a folder window is open or no menu items were built.
								return;
							}
						}
					}
					trigger.showFallback(wallpaperLayer);
				}
				return;
			}

			case 14: {
				final Context context = (Context) this.arg0;
				final String url = (String) this.arg1;
				final File file = (File) this.arg3;
				final ValueSupplier callback = (ValueSupplier) this.arg2;
				final ImageCache cache = ImageCache.INSTANCE;
				final ConcurrentHashMap.KeySetView inFlight = ImageCache.inFlight;
				try {
					// The outer finally removes url from inFlight on success and on failure, so a
					// later request for the same url can start again.
					try {
						cache.download(file, url);
						final Bitmap bitmap = ImageCache.decodeFile(file);
						// A downloaded file that doesn't decode is treated as a failure, so it is
						// deleted and the url gets a timestamp in failedAt.
						if (bitmap == null) {
							throw new IllegalStateException("Not an image: " + url);
						}
						cache.memoryCache(context).put(url, bitmap);
						if (callback != null) {
							// The callback runs after the bitmap is in the memory cache, and its
							// returned value is ignored.
							callback.get();
						}
						ImageCache.persistState();
					} catch (Throwable e) {
						Log.w("ImageCache", "Image download failed for " + url, e);
						file.delete();
						ImageCache.failedAt.put(url, System.currentTimeMillis());
						ImageCache.persistState();
					}
				} finally {
					inFlight.remove(url);
				}
				return;
			}

			case 17: {
				final IntroActivity activity = (IntroActivity) this.arg0;
				final View target = (View) this.arg1;
				final View highlightView = (View) this.arg2;
				final View root = (View) this.arg3;
				// A target with zero width or height hides the highlight instead of drawing an
				// empty box.
				if (target.getWidth() != 0 && target.getHeight() != 0) {
					final Rect rect = new Rect(0, 0, target.getWidth(), target.getHeight());
					((ViewGroup) root).offsetDescendantRectToMyCoords(target, rect);
					final int paddingLeft = root.getPaddingLeft();
					final int paddingTop = root.getPaddingTop();
					final int inset = activity.dpToPx(2);
					final int innerWidth = root.getWidth() - paddingLeft - root.getPaddingRight();
					final int innerHeight = root.getHeight() - paddingTop - root.getPaddingBottom();
					// Grows the rect by 2 dp on each side, moves it into the padded area and
					// clamps it; right and bottom clamp from left and top, so the size never goes
					// negative, e.g. left 10, inset 6 and padding 16 give -12, clamped to 0.
					final int left = IntroActivity.clamp(rect.left - inset - paddingLeft, 0, innerWidth);
					final int top = IntroActivity.clamp(rect.top - inset - paddingTop, 0, innerHeight);
					final int right = IntroActivity.clamp(rect.right + inset - paddingLeft, left, innerWidth);
					final int bottom = IntroActivity.clamp(rect.bottom + inset - paddingTop, top, innerHeight);
					final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) highlightView.getLayoutParams();
					// The margins act as offsets from the
					// top-left corner.
					layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
					layoutParams.width = right - left;
					layoutParams.height = bottom - top;
					layoutParams.leftMargin = left;
					layoutParams.topMargin = top;
					highlightView.setLayoutParams(layoutParams);
					highlightView.setVisibility(View.VISIBLE);
					final Animation animation = new AlphaAnimation(1.0F, 0.4F);
					animation.setDuration(850L);
					// Pulses between full and 40% alpha without end (-1); repeat mode 2 is
					// REVERSE, so the pulse runs back and forth.
					animation.setRepeatCount(-1);
					animation.setRepeatMode(2);
					animation.setInterpolator(new AccelerateDecelerateInterpolator());
					highlightView.startAnimation(animation);
				} else {
					highlightView.setVisibility(View.GONE);
				}
				return;
			}

			case 18: {
				final IntroActivity activity = (IntroActivity) this.arg0;
				final IdentityHashMap icons = (IdentityHashMap) this.arg1;
				final HashMap labels = (HashMap) this.arg2;
				final Bitmap[] wallpapers = (Bitmap[]) this.arg3;
				final HashMap labelMap = activity.resourceBitmapCache;
				final IdentityHashMap iconMap = activity.iconBitmapCache;
				// Skips applying results to an activity that is finishing or already destroyed.
				if (!activity.isFinishing() && !activity.isDestroyed()) {
					// The caches are replaced whole, not merged.
					iconMap.clear();
					iconMap.putAll(icons);
					labelMap.clear();
					labelMap.putAll(labels);
					activity.customGlyphBitmap = wallpapers;
					final View currentPage = activity.cycleHost;
					if (currentPage != null) {
						activity.refreshPreviews(currentPage, false);
					}
				}
				return;
			}

			case 20: {
				final LeaderboardActivity activity = (LeaderboardActivity) this.arg0;
				final LeaderboardEntry game = (LeaderboardEntry) this.arg2;
				final String playerName = (String) this.arg1;
				final ImageView imageView = (ImageView) this.arg3;
				// Reports the player from the leaderboard; ReminderAction thanks (or says it failed),
				// remembers the report and, on success, stops showing the player's picture.
				final String playerId = game.playerId;
				// gameId is the name of the activity's game-type enum constant.
				final String gameId = activity.gameType.name();
				final Context appContext = activity.getApplicationContext();
				// The network call runs on a background executor with the application context;
				// ReminderAction receives the player id, the activity, the name and a runnable
				// that clears the image.
				BackgroundExecutors.execute(new ReminderAction(playerId, activity, playerName, (Runnable) () -> imageView.setImageDrawable(null)),
								() -> BackgroundExecutors.request(appContext, "POST", "/report", new JSONObject().put("game", gameId)
												.put("player_id", playerId).put("source", "leaderboard")));
				return;
			}

			case 25: {
				final View editorView = (NoteEditorTool) this.arg1;
				final TextView editedText = (TextView) this.arg2;
				final Context context = (Context) this.arg0;
				final long editedAt = ((NoteItem) this.arg3).modified;
				final long now = System.currentTimeMillis();
				// Under one minute this shows "just now"; otherwise it shows a relative span at
				// minute resolution, e.g. an edit five minutes ago gives a span for five minutes.
				editedText.setText(context.getString(R.string.ap_notes_edited,
								now - editedAt < 60000L ? editorView.getContext().getString(R.string.ap_notes_just_now)
								: DateUtils.getRelativeTimeSpanString(editedAt, now, 60000L)));
				return;
			}

			case 27: {
				final ToolModuleView panel = (ToolModuleView) this.arg1;
				final Context context = (Context) this.arg0;
				final List uris = (List) this.arg2;
				final File target = (File) this.arg3;
				// Only the first picked uri is copied, and get(0) throws on an empty list.
				final boolean copied = ToolUtils.copyUriToFile(context, (Uri) uris.get(0), target);
				// The copy result is posted to the main thread as a type-10 TaskRunnable6.
				ToolUtils.runOnMain(new TaskRunnable6(panel, copied, context, target, (byte) 10));
				return;
			}

			default: {
				final SpinWheelDialog state = (SpinWheelDialog) this.arg2;
				final String advertiserId = (String) this.arg1;
				final String action = (String) this.arg3;
				final Context context = (Context) this.arg0;
				// The request is sent only while this dialog is still the active rewards panel.
				if (state == RewardsHelper.getActivePanel()) {
					try {
						final JSONObject body = new JSONObject();
						body.put("advertiser_id", advertiserId);
						body.put("action", action);
						body.put("app_package", context.getPackageName());
						// Method 1 is POST in Volley; one RewardSpinCallback is the response
						// listener and another is the error listener.
						final JsonObjectRequest request = new JsonObjectRequest(1, com.calroro.os14launcher.util.ContentUrls.resolve("https://api.rewards.example/functions/v1/daily-rewards-api"),
										body, new RewardSpinCallback(state, context, action), new RewardSpinCallback(state, context, action));
						final FileExplorerApp app = FileExplorerApp.getInstance();
						// The tag lets the queue cancel these requests together by tag.
						request.setTag("FileExplorerApp");
						app.getRequestQueue().add(request);
					} catch (Exception e) {
						// If building or queuing the request fails, lastCheckTime is reset to 0
						// and the error is logged.
						RewardsHelper.lastCheckTime = 0L;
						ErrorLogger.log("RewardsHelper", e);
					}
				}
				return;
			}
		}
	}
}
