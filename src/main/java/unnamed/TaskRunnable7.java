/*
 * Runs one of many small jobs, picked by the byte code given at construction, on a target object
 * that each case casts to the type it needs. Many cases are periodic ticks: they repost this same
 * instance on a handler, view or animation frame for as long as a condition holds, so one instance
 * keeps ticking until that condition fails. Others split work in two steps: a loading step fills
 * fields and then posts a second instance, wrapping this one, to the UI thread (case 3 posts case
 * 2, and case 23 posts case 22). Any other code makes this a worker that drains a TaskQueue.
 * Anything thrown inside run leaves unwrapped through sneakyThrow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.SongModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.system.launcher.ios14.R;

import desktop.widgets.SafeAnalogClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public final class TaskRunnable7 implements Runnable {
	/**
	 * Selects the switch branch in run; it fixes both the job and the type that target must have.
	 */
	public final byte taskId;
	/**
	 * Either the object the job acts on or, for cases 2, 12 and 22, another runnable whose own
	 * target holds that object.
	 */
	public final Object target;

	/**
	 * obj must match the cast done by the case for b, otherwise run fails with a
	 * ClassCastException.
	 */
	public TaskRunnable7(Object obj, byte b) {
		this.taskId = b;
		this.target = obj;
	}

	/**
	 * Shows whole seconds since startTime, e.g. 65400 ms elapsed gives 65, and reposts itself each
	 * second while the game is playing, unsolved and attached.
	 */
	private final void tickTimer() {
		SumCrossView sumcrossview = (SumCrossView) this.target;
		if (sumcrossview.playing && !sumcrossview.solved && sumcrossview.isAttachedToWindow()) {
			sumcrossview.updateScore((int) ((sumcrossview.getElapsedMillis() - sumcrossview.startTime) / 1000L));
			sumcrossview.postDelayed(this, 1000L);
		}
	}

	@Override
	public final void run() {
		// Wraps the whole switch so that checked throwables from the worker branch can pass
		// through sneakyThrow.
		try {
		// Shared start index for the loops in cases 2 and 7.
		int i = 0;
		switch (this.taskId) {
			case 0: {
				MusicWidgetLarge musicwidgetlarge = (MusicWidgetLarge) this.target;
				Activity activity = (Activity) musicwidgetlarge.activity;
				try {
					musicwidgetlarge.songs = DownloadDir.loadSongs(activity);
				} catch (Exception e) {
					ErrorReporter.logHandled("MusicWidgetLarge", e);
					// On a load failure the exception is logged and loaded is set, and the
					// UI-thread step below is still posted.
					musicwidgetlarge.loaded = true;
				}
				activity.runOnUiThread(new DispatchRunnable3(this, (byte) 29));
				return;
			}
			case 2: {
				// The target here is the case-3 runnable that posted this one, so the widget sits
				// two targets deep.
				MusicWidgetSmall widget = (MusicWidgetSmall) ((TaskRunnable7) this.target).target;
				ArrayList songs = widget.songs;
				if (songs != null && !songs.isEmpty()) {
					// Finds the first song whose id equals the stored "music_widget_data" value
					// (default -1). With no match, currentIndex keeps the value it already had.
					while (true) {
						if (i >= widget.songs.size()) {
							break;
						} else if (((SongModel) widget.songs.get(i)).getmId() == PreferencesProvider.getPreferences(widget.context.getApplicationContext()).getLong("music_widget_data", -1L)) {
							widget.currentIndex = i;
							break;
						} else {
							i++;
						}
					}
					// Plays the saved index, or the first song when currentIndex is -1.
					int savedIndex = widget.currentIndex;
					if (savedIndex != -1) {
						widget.playSong(savedIndex, false);
					} else {
						widget.playSong(0, false);
					}
					// currentIndex is read again after playSong, and binding is skipped while it
					// is -1.
					int playingIndex = widget.currentIndex;
					if (playingIndex != -1) {
						widget.bindSong((SongModel) widget.songs.get(playingIndex));
					}
					widget.updatePlayButton();
					return;
				}
				// Reached when songs is null or empty. ready is set by case 3 only when loading
				// threw, so it picks the failure message over songs_not_found, and it is cleared
				// so the message shows once.
				boolean loadFailed = widget.ready;
				Context context = widget.context;
				if (loadFailed) {
					ToastHelper.makeText(context, context.getString(R.string.mobile_doesnt_allow), 1).show();
					widget.ready = false;
					return;
				}
				ToastHelper.makeTextRes(context, R.string.songs_not_found, 1).show();
				return;
			}

			case 3: {
				MusicWidgetSmall widget = (MusicWidgetSmall) this.target;
				// context must be an Activity, since the follow-up step is posted through its
				// runOnUiThread.
				Context context = widget.context;
				try {
					widget.songs = DownloadDir.loadSongs(context);
				} catch (Exception e) {
					ErrorReporter.logHandled("MusicWidgetSmall", e);
					widget.ready = true;
				}
				((Activity) context).runOnUiThread(new TaskRunnable7(this, (byte) 2));
				return;
			}
			case 5: {
				OnlineSession onlinesession = (OnlineSession) this.target;
				// Redraws the turn clock each second only while playing (state 5), the match is
				// running and the board is on screen.
				if (onlinesession.state == 5) {
					ChatState match = onlinesession.match;
					// Nothing in this case restarts the clock once one of these checks fails.
					if (match != null && match.isRunning() && onlinesession.board.inForeground) {
						onlinesession.board.invalidate();
						onlinesession.handler.postDelayed(this, 1000L);
						return;
					}
					return;
				}
				return;
			}
			case 7: {
				PageEditorOverlay current = PageEditorOverlay.current;
				PageEditorOverlay overlay = (PageEditorOverlay) this.target;
				ArrayList pageViews = overlay.pages;
				// Only the overlay that is still the current one and is not dismissing keeps
				// polling, every 250 ms.
				if (current == overlay && !overlay.dismissing) {
					// A rebuild is needed when the page count changed, or when any PageView no
					// longer shows the page that getPageView returns for its index.
					boolean countChanged = pageViews.size() != overlay.getPageCount();
					int size = pageViews.size();
					boolean rebuild = countChanged;
					int k = 0;
					while (k < size) {
						Object entry = pageViews.get(k);
						k++;
						PageView pageView = (PageView) entry;
						if (pageView.page != overlay.getPageView(pageView.index)) {
							rebuild = true;
						}
					}
					if (countChanged) {
						// timestamp is reset only on a count change, not when pages were merely
						// swapped.
						overlay.timestamp = 0L;
					}
					if (rebuild) {
						overlay.layoutPages(false);
					} else {
						// With no structural change, only the previews are redrawn.
						int count = pageViews.size();
						while (i < count) {
							Object pageEntry = pageViews.get(i);
							i++;
							((PageView) pageEntry).preview.invalidate();
						}
					}
					overlay.root.postDelayed(this, 250L);
					return;
				}
				return;
			}
			case 8: {
				ToolPageView2 toolPage;
				ConversionTaskManager status = ConversionTaskManager.getStatus("pdf_tools");
				// -1 stands for no task status.
				int state = status != null ? status.state : -1;
				toolPage = (ToolPageView2) this.target;
				// A state change rebuilds the UI. Otherwise progress is updated only when a status
				// exists and the progress slot is set.
				if (state != toolPage.lastState) {
					toolPage.rebuildUi();
				} else if (status != null && (ProgressBar) toolPage.slot != null) {
					toolPage.updateProgress(status);
				}
				// Polling every 150 ms continues only while the state is 0.
				if (status != null && status.state == 0) {
					((Handler) ((ToolPageView2) this.target).host).postDelayed(this, 150L);
				}
				return;
			}
			case 10:
				// target must be an Exception. It is rethrown on whatever thread runs this job.
				throw new RuntimeException((Exception) this.target);
			case 12: {
				// The activity closes right after setting RESULT_OK.
				ViewActionListener2 listener = (ViewActionListener2) ((TaskRunnable4) this.target).target;
				((GestureShortcutAdapter) listener.source).activity.setResult(Activity.RESULT_OK);
				((GestureShortcutAdapter) listener.source).activity.finish();
				return;
			}
			case 14: {
				BoardGameView playingcardgame = (BoardGameView) this.target;
				// Refreshes the score each second while the game is started, unsolved and
				// attached.
				if (playingcardgame.started && !playingcardgame.solved && playingcardgame.isAttachedToWindow()) {
					playingcardgame.updateScore(playingcardgame.getScore());
					playingcardgame.postDelayed(this, 1000L);
					return;
				}
				return;
			}
			case 17: {
				SafeAnalogClock safeAnalogClock = (SafeAnalogClock) this.target;
				safeAnalogClock.updateTime();
				long currentTimeMillis = System.currentTimeMillis();
				// Ticks each second when seconds are shown, otherwise each minute.
				long interval = safeAnalogClock.showsSeconds() ? 1000 : 60000;
				// This reduces to interval - now % interval, always between 1 and interval ms. Example: 45000 ms into a
				// minute gives 15000. It posts tickRunnable, not this task.
				long delay = ((interval - currentTimeMillis % interval) + currentTimeMillis) - currentTimeMillis;
				if (delay < 0) {
					delay = 0;
				}
				safeAnalogClock.handler.postDelayed(safeAnalogClock.tickRunnable, delay);
				return;
			}
			case 18: {
				long nanoTime = System.nanoTime();
				SeaBattleView seaBattleView = (SeaBattleView) this.target;
				// The frame gap is capped at 0.05 s, so a stall can't jump the animation. Progress
				// grows by gap/0.45, so a full run takes about 0.45 s. Example: a 16 ms frame adds
				// about 0.0356.
				float min = Math.min(0.05f, (nanoTime - seaBattleView.lastFrameNanos) / 1E09f);
				seaBattleView.lastFrameNanos = nanoTime;
				seaBattleView.hoverAnim = Math.min(1.0f, (min / 0.45f) + seaBattleView.hoverAnim);
				seaBattleView.invalidate();
				if (seaBattleView.hoverAnim < 1.0f) {
					seaBattleView.postOnAnimation(this);
					return;
				} else {
					// At 1.0 the animation stops reposting and clears its flag.
					seaBattleView.animating = false;
					return;
				}
			}
			case 20: {
				ProgressLoader loader = (ProgressLoader) this.target;
				// refreshUi runs once more even on the pass that stops polling.
				loader.refreshUi();
				// Polls every 100 ms only while the state is 1 and running is set.
				if (loader.getState() == 1 && loader.running) {
					loader.mainHandler.postDelayed(this, 100L);
					return;
				}
				return;
			}
			case 21: {
				ShapeFitView shapeFit = (ShapeFitView) this.target;
				// Redraws once a second until solved or detached.
				if (!shapeFit.solved && shapeFit.isAttachedToWindow()) {
					shapeFit.invalidate();
					shapeFit.postDelayed(this, 1000L);
					return;
				}
				return;
			}
			case 22: {
				// The target is the case-23 runnable, so this builds the list UI from the data
				// that case filled.
				AppListFragment fragment = (AppListFragment) ((TaskRunnable7) this.target).target;
				fragment.binding.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.helper));
				BlurUtils.applyGlassCard(fragment.binding.recyclerView);
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.binding.recyclerView.getLayoutParams();
				// 12 dp in pixels, e.g. 33 at density 2.75.
				int margin = Math.round(fragment.requireContext().getResources().getDisplayMetrics().density * 12.0f);
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				layoutParams.setMargins(margin, 0, margin, margin);
				fragment.binding.recyclerView.setLayoutParams(layoutParams);
				fragment.binding.recyclerView.setPadding(0, 0, 0, 0);
				// Pending entries are dropped before the new adapter is made.
				if (!fragment.pendingByKey.isEmpty()) {
					fragment.pendingByKey.clear();
				}
				// The adapter gets the same list and maps that case 23 just filled.
				fragment.appAdapter = new ItemAdapter(fragment.helper, fragment.allApps, fragment.appsByKey, fragment.cacheByKey, (byte) 0);
				fragment.binding.recyclerView.setAdapter(fragment.appAdapter);
				Interpolators.runLayoutAnimation(fragment.binding.recyclerView, R.anim.w11_layout_anim_list);
				fragment.binding.progressBar.setVisibility(View.GONE);
				return;
			}

			case 23: {
				AppListFragment fragment = (AppListFragment) this.target;
				// These database reads sit outside the try, so their failures are not logged here
				// and escape run.
				fragment.hiddenApps = FileExplorerApp.getDatabase().getHiddenAppPackageDao().getAll();
				fragment.lockedApps = FileExplorerApp.getDatabase().getLockedAppPackageDao().getAll();
				fragment.prefs = PreferencesProvider.getPreferences(fragment.helper);
				HashMap cacheByKey = fragment.cacheByKey;
				HashMap appsByKey = fragment.appsByKey;
				try {
					fragment.helper.getPackageManager();
					// Clearing instead of replacing keeps the same list object across reloads and
					// stops repeat runs from adding duplicates.
					if (fragment.allApps != null) {
						fragment.allApps.clear();
					} else {
						fragment.allApps = new ArrayList<>();
					}
					if (!appsByKey.isEmpty()) {
						appsByKey.clear();
					}
					if (!cacheByKey.isEmpty()) {
						cacheByKey.clear();
					}
					UserManager userManager = (UserManager) fragment.helper.getSystemService("user");
					LauncherApps launcherApps = (LauncherApps) fragment.helper.getSystemService("launcherapps");
					if (userManager != null) {
						// Each launcher activity of each user profile gets a key built by makeKey
						// from "(none)://package/activity", and that key maps to its profile in
						// appsByKey. If either service is missing, the list stays empty.
						for (UserHandle userHandle : userManager.getUserProfiles()) {
							UserProfileHolder profile = new UserProfileHolder(userManager.getSerialNumberForUser(userHandle), userHandle);
							if (launcherApps != null) {
								Iterator it = launcherApps.getActivityList(null, userHandle).iterator();
								while (it.hasNext()) {
									LauncherActivityInfo next = (LauncherActivityInfo) it.next();
									ApplicationInfo applicationInfo = next.getApplicationInfo();
									String key = profile.makeKey("(none)://" + applicationInfo.packageName + "/" + next.getName());
									AppDetail detail = new AppDetail();
									detail.userId = key;
									detail.label = next.getLabel().toString();
									detail.pkg = applicationInfo.packageName;
									detail.activityInfoName = next.getName();
									detail.isSorted = false;
									detail.isCurrentUser = profile.isCurrentUser();
									appsByKey.put(key, profile);
									fragment.addAppDetail(detail);
								}
							}
						}
					}
				} catch (Exception e) {
					// On failure, whatever was collected so far is still sorted and shown.
					ErrorReporter.logHandled("ShortcutsFragment", e);
				}
				// The sorted copy replaces the contents in place, so allApps stays the same
				// object.
				ArrayList sorted = DownloadDir.sortCopy(fragment.allApps);
				fragment.allApps.clear();
				fragment.allApps.addAll(sorted);
				fragment.helper.runOnUiThread(new TaskRunnable7(this, (byte) 22));
				return;
			}
			case 24: {
				SleepSoundsView sleepSounds = (SleepSoundsView) this.target;
				// An endTime of 0 or less means no end time, so the status ticks each second
				// without stopping.
				if (sleepSounds.endTime > 0 && System.currentTimeMillis() >= sleepSounds.endTime) {
					sleepSounds.stopPlayback(true);
					return;
				} else {
					sleepSounds.updateStatusText();
					sleepSounds.handler.postDelayed(this, 1000L);
					return;
				}
			}
			case 26:
				try {
					TaskRunner4 runner = (TaskRunner4) this.target;
					// Restores bottom-sheet dragging and clears the drag flag after a reorder. Any
					// exception is logged, not rethrown.
					BottomSheetBehavior bottomSheetBehavior = ((MainActivity) runner.secondary).bottomSheetBehavior;
					if (bottomSheetBehavior != null) {
						bottomSheetBehavior.setDraggable(true);
					}
					((ReorderSession) ((DrawerReorderTouchListener) runner.primary).target).dragging = false;
					return;
				} catch (Exception e) {
					ErrorReporter.logHandled("StartMenuGridAdapter", e);
					return;
				}
			case 27: {
				ToolPanel toolPanel = (ToolPanel) this.target;
				((TextView) toolPanel.display).setText(ToolPanel.formatTime(toolPanel.elapsedMillis()));
				((Handler) toolPanel.input).postDelayed(this, 31L);
				return;
			}
			case 28:
				tickTimer();
				return;
			// Every code without its own case, such as 1 or 4, runs this worker loop. workerCount
			// is raised and the first task is taken under the queue lock. A null task means there
			// is nothing to run.
			default: {
				// Runs queued tasks on this worker thread until the queue has none left.
				TaskQueue taskQueue = (TaskQueue) this.target;
				QueuedTask task;
				synchronized (taskQueue) {
					taskQueue.workerCount++;
					task = taskQueue.awaitNextTask();
				}
				if (task != null) {
					Thread thread = Thread.currentThread();
					// The thread's own name is saved so it can be restored on every way out.
					String name = thread.getName();
					while (true) {
						QueuedTask current = task;
						Throwable failure;
						failed: {
							Logger logger;
							TaskRunState queue;
							boolean loggable;
							long startNanos;
							try {
								// The thread carries the task's name while that task runs.
								thread.setName(current.name);
								logger = ((TaskQueue) this.target).logger;
								queue = current.queue;
								// Timing and logging happen only when FINE is loggable, and
								// startNanos stays -1 otherwise.
								loggable = logger.isLoggable(Level.FINE);
								if (loggable) {
									startNanos = System.nanoTime();
									TaskLogger.log(logger, current, queue, "starting");
								} else {
									startNanos = -1L;
								}
							} catch (Throwable th) {
								failure = th;
								break failed;
							}
							long delay;
							try {
								// The value runOnce returns is handed to finishTask as the delay.
								delay = current.runOnce();
							} catch (Throwable th) {
								if (loggable) {
									try {
										TaskLogger.log(logger, current, queue, "failed a run in " + TaskLogger.formatDuration(System.nanoTime() - startNanos));
									} catch (Throwable th2) {
										failure = th2;
										break failed;
									}
								}
								failure = th;
								break failed;
							}
							if (loggable) {
								try {
									TaskLogger.log(logger, current, queue, "finished run in " + TaskLogger.formatDuration(System.nanoTime() - startNanos));
								} catch (Throwable th) {
									failure = th;
									break failed;
								}
							}
							try {
								TaskQueue owner = (TaskQueue) this.target;
								synchronized (owner) {
									// Finishing this task and taking the next happen under one
									// lock, with no gap between them.
									owner.finishTask(current, delay, true);
									task = owner.awaitNextTask();
								}
							} catch (Throwable th) {
								failure = th;
								break failed;
							}
							if (task == null) {
								thread.setName(name);
								return;
							}
							continue;
						}
						try {
							TaskQueue owner = (TaskQueue) this.target;
							synchronized (owner) {
								// A failed task is finished with delay -1 and the flag false
								// before the throwable is handled.
								owner.finishTask(current, -1L, false);
							}
							// An InterruptedException ends the worker quietly after restoring the
							// thread's interrupt flag. Anything else is rethrown.
							if (!(failure instanceof InterruptedException)) {
								throw failure;
							}
							Thread.currentThread().interrupt();
						} catch (Throwable th) {
							thread.setName(name);
							throw th;
						}
						thread.setName(name);
						return;
					}
				}
				return;
			}
		}
		} catch (Throwable thrown) {
			// sneakyThrow always throws. Its return type only lets this line be written as a
			// throw.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable, checked or not, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so it checks nothing and the original throwable propagates
		// unchanged.
		throw (T) thrown;
	}
}
