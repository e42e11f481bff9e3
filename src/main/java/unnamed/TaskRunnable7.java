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

/**
 * Runs one of many tasks chosen by taskId. The target's type depends on that id, so the pairing
 * made at construction must match the case.
 */
public final class TaskRunnable7 implements Runnable {
	public final byte taskId;
	public final Object target;

	public TaskRunnable7(Object obj, byte b) {
		this.taskId = b;
		this.target = obj;
	}

	/**
	 * Reports whole elapsed seconds and repeats each second while playing, unsolved and attached.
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
		try {
		// Also serves as the loop counter in cases 2 and 7.
		int i = 0;
		switch (this.taskId) {
			case 0: {
				MusicWidgetLarge musicwidgetlarge = (MusicWidgetLarge) this.target;
				Activity activity = (Activity) musicwidgetlarge.activity;
				try {
					musicwidgetlarge.songs = DownloadDir.loadSongs(activity);
				} catch (Exception e) {
					ErrorReporter.logHandled("MusicWidgetLarge", e);
					// On failure the widget is still marked loaded, and the UI step below runs
					// regardless.
					musicwidgetlarge.loaded = true;
				}
				activity.runOnUiThread(new DispatchRunnable3(this, (byte) 29));
				return;
			}
			case 2: {
				// The target is the case 3 task, whose own target is the widget.
				MusicWidgetSmall musicwidgetsmall2 = (MusicWidgetSmall) ((TaskRunnable7) this.target).target;
				ArrayList arraylist = musicwidgetsmall2.songs;
				if (arraylist != null && !arraylist.isEmpty()) {
					// Looks for the song id saved under "music_widget_data". If nothing matches,
					// currentIndex keeps its old value.
					while (true) {
						if (i >= musicwidgetsmall2.songs.size()) {
							break;
						} else if (((SongModel) musicwidgetsmall2.songs.get(i)).getmId() == PreferencesProvider.getPreferences(musicwidgetsmall2.context.getApplicationContext()).getLong("music_widget_data", -1L)) {
							musicwidgetsmall2.currentIndex = i;
							break;
						} else {
							i++;
						}
					}
					int i2 = musicwidgetsmall2.currentIndex;
					if (i2 != -1) {
						musicwidgetsmall2.playSong(i2, false);
					} else {
						musicwidgetsmall2.playSong(0, false);
					}
					int i3 = musicwidgetsmall2.currentIndex;
					if (i3 != -1) {
						musicwidgetsmall2.bindSong((SongModel) musicwidgetsmall2.songs.get(i3));
					}
					musicwidgetsmall2.updatePlayButton();
					return;
				}
				// With no songs, a failed load (ready set in case 3) shows its own message once
				// and clears the flag.
				boolean z = musicwidgetsmall2.ready;
				Context context = musicwidgetsmall2.context;
				if (z) {
					ToastHelper.makeText(context, context.getString(R.string.mobile_doesnt_allow), 1).show();
					musicwidgetsmall2.ready = false;
					return;
				}
				ToastHelper.makeTextRes(context, R.string.songs_not_found, 1).show();
				return;
			}

			case 3: {
				MusicWidgetSmall musicwidgetsmall3 = (MusicWidgetSmall) this.target;
				Context context2 = musicwidgetsmall3.context;
				try {
					musicwidgetsmall3.songs = DownloadDir.loadSongs(context2);
				} catch (Exception e2) {
					ErrorReporter.logHandled("MusicWidgetSmall", e2);
					musicwidgetsmall3.ready = true;
				}
				((Activity) context2).runOnUiThread(new TaskRunnable7(this, (byte) 2));
				return;
			}
			case 5: {
				OnlineSession onlinesession = (OnlineSession) this.target;
				// Redraws the turn clock each second only while playing (state 5), the match is
				// running and the board is on screen.
				if (onlinesession.state == 5) {
					ChatState f = onlinesession.match;
					if (f != null && f.isRunning() && onlinesession.board.inForeground) {
						onlinesession.board.invalidate();
						onlinesession.handler.postDelayed(this, 1000L);
						return;
					}
					return;
				}
				return;
			}
			case 7: {
				PageEditorOverlay pageeditoroverlay = PageEditorOverlay.current;
				PageEditorOverlay pageeditoroverlay2 = (PageEditorOverlay) this.target;
				ArrayList arraylist2 = pageeditoroverlay2.pages;
				// Polls every 250 ms only while this overlay is the current instance and not
				// closing. The loop stops once either condition fails.
				if (pageeditoroverlay == pageeditoroverlay2 && !pageeditoroverlay2.dismissing) {
					// A change in page count, or any page differing from the overlay's page,
					// forces a full rebuild. A count change also resets timestamp.
					boolean z2 = arraylist2.size() != pageeditoroverlay2.getPageCount();
					int size = arraylist2.size();
					boolean z3 = z2;
					int i4 = 0;
					while (i4 < size) {
						Object obj = arraylist2.get(i4);
						i4++;
						PageView pageView = (PageView) obj;
						if (pageView.page != pageeditoroverlay2.getPageView(pageView.index)) {
							z3 = true;
						}
					}
					if (z2) {
						pageeditoroverlay2.timestamp = 0L;
					}
					if (z3) {
						pageeditoroverlay2.layoutPages(false);
					} else {
						int size2 = arraylist2.size();
						while (i < size2) {
							Object obj2 = arraylist2.get(i);
							i++;
							((PageView) obj2).preview.invalidate();
						}
					}
					pageeditoroverlay2.root.postDelayed(this, 250L);
					return;
				}
				return;
			}
			case 8: {
				ToolPageView2 toolPage;
				ConversionTaskManager status = ConversionTaskManager.getStatus("pdf_tools");
				// A missing status counts as -1. Polling at 150 ms continues only while the state
				// is 0.
				int i5 = status != null ? status.state : -1;
				toolPage = (ToolPageView2) this.target;
				if (i5 != toolPage.lastState) {
					toolPage.rebuildUi();
				} else if (status != null && (ProgressBar) toolPage.slot != null) {
					toolPage.updateProgress(status);
				}
				if (status != null && status.state == 0) {
					((Handler) ((ToolPageView2) this.target).host).postDelayed(this, 150L);
				}
				return;
			}
			case 10:
				// The stored exception is rethrown, wrapped, on whichever thread runs this task.
				throw new RuntimeException((Exception) this.target);
			case 12: {
				// The activity closes right after setting RESULT_OK.
				ViewActionListener2 viewactionlistener2 = (ViewActionListener2) ((TaskRunnable4) this.target).target;
				((GestureShortcutAdapter) viewactionlistener2.source).activity.setResult(Activity.RESULT_OK);
				((GestureShortcutAdapter) viewactionlistener2.source).activity.finish();
				return;
			}
			case 14: {
				BoardGameView playingcardgame = (BoardGameView) this.target;
				// Repeats each second only while running, unfinished and attached.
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
				long j = safeAnalogClock.showsSeconds() ? 1000 : 60000;
				// This reduces to j - now % j, always between 1 and j ms. Example: 45000 ms into a
				// minute gives 15000. It posts tickRunnable, not this task.
				long j2 = ((j - currentTimeMillis % j) + currentTimeMillis) - currentTimeMillis;
				if (j2 < 0) {
					j2 = 0;
				}
				safeAnalogClock.handler.postDelayed(safeAnalogClock.tickRunnable, j2);
				return;
			}
			case 18: {
				long nanoTime = System.nanoTime();
				SeaBattleView seaBattleView = (SeaBattleView) this.target;
				// Frame time is capped at 50 ms, so a stall advances progress by at most
				// 0.05/0.45, about 11%. At normal frame rates the animation lasts 0.45 s.
				float min = Math.min(0.05f, (nanoTime - seaBattleView.lastFrameNanos) / 1E09f);
				seaBattleView.lastFrameNanos = nanoTime;
				seaBattleView.hoverAnim = Math.min(1.0f, (min / 0.45f) + seaBattleView.hoverAnim);
				seaBattleView.invalidate();
				if (seaBattleView.hoverAnim < 1.0f) {
					seaBattleView.postOnAnimation(this);
					return;
				} else {
					seaBattleView.animating = false;
					return;
				}
			}
			case 20: {
				ProgressLoader progresswheel = (ProgressLoader) this.target;
				progresswheel.refreshUi();
				// Steps every 100 ms while the state is 1 and spinning is set.
				if (progresswheel.getState() == 1 && progresswheel.running) {
					progresswheel.mainHandler.postDelayed(this, 100L);
					return;
				}
				return;
			}
			case 21: {
				ShapeFitView shapefitboardview = (ShapeFitView) this.target;
				// Redraws each second until solved or detached.
				if (!shapefitboardview.solved && shapefitboardview.isAttachedToWindow()) {
					shapefitboardview.invalidate();
					shapefitboardview.postDelayed(this, 1000L);
					return;
				}
				return;
			}
			case 22: {
				AppListFragment appsfragment3 = (AppListFragment) ((TaskRunnable7) this.target).target;
				appsfragment3.binding.recyclerView.setLayoutManager(new LinearLayoutManager(appsfragment3.helper));
				BlurUtils.applyGlassCard(appsfragment3.binding.recyclerView);
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) appsfragment3.binding.recyclerView.getLayoutParams();
				// 12 dp in pixels, e.g. 33 at density 2.75.
				int round = Math.round(appsfragment3.requireContext().getResources().getDisplayMetrics().density * 12.0f);
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				layoutParams.setMargins(round, 0, round, round);
				appsfragment3.binding.recyclerView.setLayoutParams(layoutParams);
				appsfragment3.binding.recyclerView.setPadding(0, 0, 0, 0);
				if (!appsfragment3.pendingByKey.isEmpty()) {
					appsfragment3.pendingByKey.clear();
				}
				appsfragment3.appAdapter = new ItemAdapter(appsfragment3.helper, appsfragment3.allApps, appsfragment3.appsByKey, appsfragment3.cacheByKey, (byte) 0);
				appsfragment3.binding.recyclerView.setAdapter(appsfragment3.appAdapter);
				Interpolators.runLayoutAnimation(appsfragment3.binding.recyclerView, R.anim.w11_layout_anim_list);
				appsfragment3.binding.progressBar.setVisibility(View.GONE);
				return;
			}

			case 23: {
				AppListFragment appsfragment3 = (AppListFragment) this.target;
				appsfragment3.hiddenApps = FileExplorerApp.getDatabase().getHiddenAppPackageDao().getAll();
				appsfragment3.lockedApps = FileExplorerApp.getDatabase().getLockedAppPackageDao().getAll();
				appsfragment3.prefs = PreferencesProvider.getPreferences(appsfragment3.helper);
				HashMap v0 = appsfragment3.cacheByKey;
				HashMap u0 = appsfragment3.appsByKey;
				try {
					appsfragment3.helper.getPackageManager();
					if (appsfragment3.allApps != null) {
						appsfragment3.allApps.clear();
					} else {
						appsfragment3.allApps = new ArrayList<>();
					}
					if (!u0.isEmpty()) {
						u0.clear();
					}
					if (!v0.isEmpty()) {
						v0.clear();
					}
					UserManager userManager = (UserManager) appsfragment3.helper.getSystemService("user");
					LauncherApps launcherApps = (LauncherApps) appsfragment3.helper.getSystemService("launcherapps");
					if (userManager != null) {
						for (UserHandle userHandle : userManager.getUserProfiles()) {
							UserProfileHolder y = new UserProfileHolder(userManager.getSerialNumberForUser(userHandle), userHandle);
							if (launcherApps != null) {
								Iterator it = launcherApps.getActivityList(null, userHandle).iterator();
								while (it.hasNext()) {
									LauncherActivityInfo next = (LauncherActivityInfo) it.next();
									ApplicationInfo applicationInfo = next.getApplicationInfo();
									// Keys are made per profile from package and activity name, so
									// one app in two profiles gets separate entries.
									String a = y.makeKey("(none)://" + applicationInfo.packageName + "/" + next.getName());
									AppDetail detail = new AppDetail();
									detail.userId = a;
									detail.label = next.getLabel().toString();
									detail.pkg = applicationInfo.packageName;
									detail.activityInfoName = next.getName();
									detail.isSorted = false;
									detail.isCurrentUser = y.isCurrentUser();
									u0.put(a, y);
									appsfragment3.addAppDetail(detail);
								}
							}
						}
					}
				} catch (Exception e) {
					ErrorReporter.logHandled("ShortcutsFragment", e);
				}
				// The list is sorted as a copy and copied back, so allApps stays the same list
				// object. Then case 22 runs on the UI thread.
				ArrayList arraylist3 = DownloadDir.sortCopy(appsfragment3.allApps);
				appsfragment3.allApps.clear();
				appsfragment3.allApps.addAll(arraylist3);
				appsfragment3.helper.runOnUiThread(new TaskRunnable7(this, (byte) 22));
				return;
			}
			case 24: {
				SleepSoundsView timerservice = (SleepSoundsView) this.target;
				// An endTime of 0 or less never finishes. Otherwise the countdown updates each
				// second until the end time passes.
				if (timerservice.endTime > 0 && System.currentTimeMillis() >= timerservice.endTime) {
					timerservice.stopPlayback(true);
					return;
				} else {
					timerservice.updateStatusText();
					timerservice.handler.postDelayed(this, 1000L);
					return;
				}
			}
			case 26:
				try {
					TaskRunner4 startmenuiconadapter2 = (TaskRunner4) this.target;
					BottomSheetBehavior bottomSheetBehavior = ((MainActivity) startmenuiconadapter2.secondary).bottomSheetBehavior;
					if (bottomSheetBehavior != null) {
						bottomSheetBehavior.setDraggable(true);
					}
					((ReorderSession) ((DrawerReorderTouchListener) startmenuiconadapter2.primary).target).dragging = false;
					return;
				} catch (Exception e3) {
					ErrorReporter.logHandled("StartMenuGridAdapter", e3);
					return;
				}
			case 27: {
				// Reposts every 31 ms, about 32 updates a second.
				ToolPanel worldclockstate = (ToolPanel) this.target;
				((TextView) worldclockstate.display).setText(ToolPanel.formatTime(worldclockstate.elapsedMillis()));
				((Handler) worldclockstate.input).postDelayed(this, 31L);
				return;
			}
			case 28:
				tickTimer();
				return;
			// Worker loop. It counts itself as a worker and then runs queued tasks until awaitNext
			// returns null. While each task runs, the thread carries the task's name, and the old
			// name is put back on every way out.
			default: {
				// Runs queued tasks on this worker thread until the queue has none left.
				TaskQueue taskQueue = (TaskQueue) this.target;
				QueuedTask task;
				synchronized (taskQueue) {
					// The count goes up under the same lock as the first awaitNext, so the queue
					// already counts this worker when it hands out a task.
					taskQueue.workerCount++;
					task = taskQueue.awaitNextTask();
				}
				if (task != null) {
					Thread thread = Thread.currentThread();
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
								thread.setName(current.name);
								logger = ((TaskQueue) this.target).logger;
								queue = current.queue;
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
								// Reporting the run with its returned delay and taking the next
								// task happen inside one lock, so other holders of the queue lock
								// never see one step without the other.
								synchronized (owner) {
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
								// After any failure the task is reported with delay -1 and success
								// false before the throwable leaves this thread.
								owner.finishTask(current, -1L, false);
							}
							// An interrupt ends this worker without an error. The interrupt flag
							// is set again so code further up can still see it.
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
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable, checked or not, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
