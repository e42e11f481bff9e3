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
import com.rd.PageIndicatorView;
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
			case 1: {
				MusicWidgetSmall musicwidgetsmall = (MusicWidgetSmall) ((TaskHolder) this.target).target;
				WordList wordlist = musicwidgetsmall.playlistCallback;
				if (wordlist != null && ((MusicWidgetItemState) wordlist.itemState) != null) {
					RecyclerView recyclerview = (RecyclerView) wordlist.recyclerView;
					if (recyclerview != null) {
						// The holder is null when that row is not laid out, and then nothing is
						// shown.
						BaseViewHolder holder = (SongViewHolder) recyclerview.findViewHolderForAdapterPosition(musicwidgetsmall.currentIndex);
						if (holder != null) {
							MusicWidgetItemState musicwidgetitemstate = (MusicWidgetItemState) musicwidgetsmall.playlistCallback.itemState;
							musicwidgetitemstate.viewHolder = holder;
							musicwidgetitemstate.position = musicwidgetsmall.currentIndex;
							LottieAnimationView lottieanimationview = (LottieAnimationView) holder.itemView.findViewById(R.id.lottie_music);
							lottieanimationview.playAnimation();
							lottieanimationview.setVisibility(0);
							return;
						}
						return;
					}
					return;
				}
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
					musicwidgetsmall2.refreshList();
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
			case 4: {
				AnimationHost writing = (AnimationHost) this.target;
				writing.update();
				writing.handler.postDelayed(this, 2000L);
				return;
			}
			case 5: {
				OnlineSession onlinesession = (OnlineSession) this.target;
				// Redraws each second only in state 5 while the message is active and the session
				// visible.
				if (onlinesession.state == 5) {
					GameMessage f = onlinesession.message;
					if (f != null && f.isActive() && onlinesession.visible) {
						onlinesession.boardView.invalidate();
						onlinesession.handler.postDelayed(this, 1000L);
						return;
					}
					return;
				}
				return;
			}
			case 6: {
				PageIndicatorView pageindicatorview = (PageIndicatorView) this.target;
				((Repository) pageindicatorview.v.v).getIndicator().getClass();
				// Any running animation is cancelled first, then the view fades out over 250 ms.
				pageindicatorview.animate().cancel();
				pageindicatorview.animate().alpha(0.0f).setDuration(250L);
				return;
			}
			case 7: {
				PageEditorOverlay pageeditoroverlay = PageEditorOverlay.instance;
				PageEditorOverlay pageeditoroverlay2 = (PageEditorOverlay) this.target;
				ArrayList arraylist2 = pageeditoroverlay2.pageViews;
				// Polls every 250 ms only while this overlay is the current instance and not
				// closing. The loop stops once either condition fails.
				if (pageeditoroverlay == pageeditoroverlay2 && !pageeditoroverlay2.isClosing) {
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
						pageeditoroverlay2.rebuildPages(false);
					} else {
						int size2 = arraylist2.size();
						while (i < size2) {
							Object obj2 = arraylist2.get(i);
							i++;
							((PageView) obj2).view.invalidate();
						}
					}
					pageeditoroverlay2.rootView.postDelayed(this, 250L);
					return;
				}
				return;
			}
			case 8: {
				ToolPageView2 toolPage;
				PdfToolsStatus status = PdfToolsStatus.find("pdf_tools");
				// A missing status counts as -1. Polling at 150 ms continues only while the state
				// is 0.
				int i5 = status != null ? status.state : -1;
				toolPage = (ToolPageView2) this.target;
				if (i5 != toolPage.lastStatus) {
					toolPage.refresh();
				} else if (status != null && (ProgressBar) toolPage.progressBar != null) {
					toolPage.updateProgress(status);
				}
				if (status != null && status.state == 0) {
					((Handler) ((ToolPageView2) this.target).handler).postDelayed(this, 150L);
				}
				return;
			}
			case 9: {
				long uptimeMillis = SystemClock.uptimeMillis();
				ParticleSystemHost fishparticlesystem = (ParticleSystemHost) this.target;
				SoundPlayer soundPlayer = fishparticlesystem.soundPlayer;
				int[] is = fishparticlesystem.streamIds;
				ParticleCounts fishparticlesystemview = fishparticlesystem.countsView;
				long j = uptimeMillis - fishparticlesystem.startTime;
				// events holds triples of (time after startTime, sound index, kind). Every event
				// that is due is handled in one tick. Kind 1 starts a sound and raises its count,
				// and any other kind stops it. Example: with {0,2,1, 500,2,0} and 600 ms elapsed,
				// both run and counts[2] ends at 0.
				while (true) {
					int i6 = fishparticlesystem.eventIndex;
					if (i6 >= fishparticlesystem.eventCount || fishparticlesystem.events[i6 * 3] > j) {
						break;
					}
					int i7 = fishparticlesystem.events[(i6 * 3) + 1];
					if (fishparticlesystem.events[(fishparticlesystem.eventIndex * 3) + 2] == 1) {
						is[i7] = soundPlayer.play(fishparticlesystem.soundBank.soundIdFor(i7), 0.9f, 0);
						fishparticlesystemview.counts[i7]++;
					} else {
						if (!fishparticlesystem.muted) soundPlayer.stop(260f, is[i7]);
						// Floored at 0 so an extra stop cannot drive the count negative.
						fishparticlesystemview.counts[i7] = Math.max(0, fishparticlesystemview.counts[i7] - 1);
					}
					fishparticlesystem.eventIndex++;
				}
				fishparticlesystemview.invalidate();
				if (fishparticlesystem.eventIndex >= fishparticlesystem.eventCount) {
					fishparticlesystem.finish();
				} else {
					// Scheduling at an absolute time taken from startTime keeps late ticks from
					// adding drift.
					fishparticlesystem.handler.postAtTime(this, fishparticlesystem.startTime + fishparticlesystem.events[fishparticlesystem.eventIndex * 3]);
				}
				return;
			}
			case 10:
				// The stored exception is rethrown, wrapped, on whichever thread runs this task.
				throw new RuntimeException((Exception) this.target);
			case 11: {
				PoolGameView poolgamesview = (PoolGameView) this.target;
				SampleTrack track = poolgamesview.pendingShot;
				if (poolgamesview.phase != 2 || track == null) {
					return;
				}
				// Elapsed time as frames at 120 per second, e.g. 500 ms gives frame 60. Event
				// times are compared against frame times 5, here 300.
				int uptime = (int) ((SystemClock.uptimeMillis() - poolgamesview.shotStart) * 120L / 1000L);
				int i6 = uptime * 5;
				int[] iArr5 = track.events;
				if (iArr5 != null) {
					boolean z4 = false;
					boolean z5 = false;
					while (true) {
						int i7 = poolgamesview.eventIndex;
						if (i7 < track.eventCount) {
							int i8 = i7 * 3;
							if (iArr5[i8] > i6) {
								break;
							}
							int i9 = iArr5[i8 + 1];
							int i10 = iArr5[i8 + 2];
							// Example: a raw 56 gives 0.01, below both thresholds, and 560 gives
							// 0.1, a hit volume of 0.38. Hit and marble sounds play at most once
							// per tick each; drop sounds play for every event.
							float f2 = i10 / 1000.0f / 5.6f;
							if (i9 == 0 && !z4 && f2 > 0.015f) {
								poolgamesview.playSound(FeedbackType.BALL_HIT, Math.min(1.0f, (f2 * 1.8f) + 0.2f));
								z4 = true;
							} else if (i9 == 1 && !z5 && f2 > 0.03f) {
								poolgamesview.playSound(FeedbackType.MARBLE, Math.min(0.8f, (f2 * 1.2f) + 0.15f));
								z5 = true;
							} else if (i9 == 2) {
								poolgamesview.playSound(FeedbackType.DISC_DROP, 0.9f);
							}
							poolgamesview.eventIndex++;
						} else {
							break;
						}
					}
				}
				// The shot is settled 20 frames (about 167 ms) after its last frame. Until then
				// the view reposts this task on every animation frame.
				if (uptime > Math.max(0, track.frameCount - 1) + 20) {
					FeedbackType oe = FeedbackType.WRONG;
					int[] scores = poolgamesview.groups;
					SampleTrack finishedTrack = poolgamesview.pendingShot;
					PieceSet pieceset = poolgamesview.tableBefore;
					poolgamesview.pendingShot = null;
					if (finishedTrack != null && pieceset != null) {
						poolgamesview.table = finishedTrack.initialTable.copy();
						NullChecks.checkNotNull(poolgamesview.table);
						PoolTurnResult result = PoolGameView.evaluateShot(pieceset, finishedTrack, scores[poolgamesview.currentPlayer], poolgamesview.breakShot);
						boolean z6 = poolgamesview.breakShot;
						poolgamesview.breakShot = false;
						if (result.group != scores[poolgamesview.currentPlayer]) {
							scores[poolgamesview.currentPlayer] = result.group;
							// Once the shooter takes a group, the opponent gets the other one: 1
							// maps to 2, anything else to 1.
							scores[1 - poolgamesview.currentPlayer] = result.group == 1 ? 2 : 1;
							poolgamesview.showMessage(poolgamesview.format(new Object[]{poolgamesview.playerName(poolgamesview.currentPlayer), poolgamesview.groupName(result.group)}, R.string.g_pool_groups));
						}
						// Mode 3 reports the result, applies moves held back during the shot and
						// resets the turn, but does not switch players here.
						if (poolgamesview.gameMode == 3) {
							if (result.eightBall == 1) {
								poolgamesview.showMessage(poolgamesview.format(new Object[0], R.string.g_pool_eight_spot));
							}
							byte b2 = result.foul;
							if (b2 != 0) {
								int i11 = R.string.g_pool_foul_rail;
								if (b2 == 1) {
									i11 = R.string.g_pool_foul_scratch;
								} else if (b2 == 2) {
									i11 = R.string.g_pool_foul_nohit;
								} else if (b2 == 3) {
									i11 = R.string.g_pool_foul_wrong;
								}
								poolgamesview.showMessage(poolgamesview.format(new Object[0], i11));
								poolgamesview.playEffect(oe);
							} else if (result.pocketed && result.eightBall == 0 && (poolgamesview.overlayMessage == null || SystemClock.uptimeMillis() > poolgamesview.overlayUntil)) {
								poolgamesview.showMessage(poolgamesview.format(new Object[0], R.string.g_pool_again));
							}
							JSONArray jSONArray = poolgamesview.pendingMoves;
							poolgamesview.pendingMoves = null;
							if (jSONArray != null) {
								poolgamesview.applyMoves(jSONArray);
							}
							poolgamesview.phase = 0;
							poolgamesview.resetTurn();
							poolgamesview.invalidate();
						} else if (result.eightBall == 2 || result.eightBall == 3) {
							int i11 = poolgamesview.currentPlayer;
							// eightBall 2 gives the win to the shooter, 3 to the opponent.
							int i12 = result.eightBall == 2 ? i11 : 1 - i11;
							String message = result.eightBall == 2 ? poolgamesview.format(new Object[0], R.string.g_pool_eight_down)
									: result.foul == 1 ? poolgamesview.format(new Object[]{poolgamesview.playerName(i11)}, R.string.g_pool_lose_scratch)
									: poolgamesview.format(new Object[]{poolgamesview.playerName(i11)}, R.string.g_pool_lose_early);
							poolgamesview.endGame(i12, message);
						} else {
							if (result.eightBall == 1) {
								poolgamesview.table.onTable[8] = true;
								// Respots the 8 ball along y 0.5, trying up to 120 x positions. An
								// x past 1.966 is reflected back from 1.5. If none is free, it
								// goes to (1.5, 0.5) regardless.
								int i13 = 0;
								while (true) {
									if (i13 >= 120) {
										poolgamesview.table.xs[8] = 1.5f;
										poolgamesview.table.ys[8] = 0.5f;
										break;
									}
									float x = MathUtil.scaleOffset(i13, 0.034f, 0.25f, 1.5f);
									if (x > 1.966f) {
										x = 1.5f - (x - 1.966f);
									}
									if (poolgamesview.table.isFree(x, 0.5f, 8)) {
										PieceSet pieceset2 = poolgamesview.table;
										pieceset2.xs[8] = x;
										pieceset2.ys[8] = 0.5f;
										break;
									}
									i13++;
								}
								poolgamesview.showMessage(poolgamesview.format(new Object[0], R.string.g_pool_eight_spot));
							}
							byte b3 = result.foul;
							if (b3 != 0) {
								int i14 = R.string.g_pool_foul_rail;
								if (b3 == 1) {
									i14 = R.string.g_pool_foul_scratch;
								} else if (b3 == 2) {
									i14 = R.string.g_pool_foul_nohit;
								} else if (b3 == 3) {
									i14 = R.string.g_pool_foul_wrong;
								}
								poolgamesview.showMessage(poolgamesview.format(new Object[0], i14));
								poolgamesview.playEffect(oe);
								// A foul passes the turn with ball in hand, and a cue ball that is
								// off the table is respotted.
								poolgamesview.currentPlayer = 1 - poolgamesview.currentPlayer;
								poolgamesview.ballInHand = true;
								poolgamesview.cueDragging = false;
								if (!poolgamesview.table.onTable[0]) {
									poolgamesview.respotCueBall();
								}
							} else {
								poolgamesview.ballInHand = false;
								poolgamesview.cueDragging = false;
								// Without a foul, the shooter keeps the turn only if something was
								// pocketed.
								if (!result.pocketed) {
									poolgamesview.currentPlayer = 1 - poolgamesview.currentPlayer;
								} else if (poolgamesview.overlayMessage == null || SystemClock.uptimeMillis() > poolgamesview.overlayUntil) {
									poolgamesview.showMessage(poolgamesview.format(new Object[0], R.string.g_pool_again));
								}
							}
							// A break with no foul, no 8-ball result and nothing pocketed clears
							// the overlay message.
							if (z6 && result.foul == 0 && result.eightBall == 0 && !result.pocketed) {
								poolgamesview.overlayMessage = null;
							}
							poolgamesview.nextTurn();
						}
					}
				} else {
					poolgamesview.postOnAnimation(this);
				}
				poolgamesview.invalidate();
				return;
			}
			case 12: {
				// -1 is RESULT_OK, and the activity closes right after setting it.
				ViewActionListener2 viewactionlistener2 = (ViewActionListener2) ((TaskRunnable4) this.target).listener;
				((Activity) ((ShortcutHolder) viewactionlistener2.holder).activity).setResult(-1);
				((Activity) ((ShortcutHolder) viewactionlistener2.holder).activity).finish();
				return;
			}
			case 13: {
				ClockTicker clocktimer2 = (ClockTicker) this.target;
				clocktimer2.tick();
				// Waits to the next whole second, e.g. 750 ms at x.250 s, so ticks stay aligned to
				// the wall clock.
				clocktimer2.handler.postDelayed(this, 1000L - System.currentTimeMillis() % 1000L);
				return;
			}
			case 14: {
				BoardGameView playingcardgame = (BoardGameView) this.target;
				// Repeats each second only while running, unfinished and attached.
				if (playingcardgame.running && !playingcardgame.finished && playingcardgame.isAttachedToWindow()) {
					playingcardgame.updateTimer(playingcardgame.elapsedSeconds());
					playingcardgame.postDelayed(this, 1000L);
					return;
				}
				return;
			}
			case 15: {
				AudioRecorderView recorderview = (AudioRecorderView) this.target;
				AudioRecordingSession currentSession = AudioRecorderView.currentSession;
				if (currentSession != null) {
					float[] fArr = currentSession.levels;
					MediaRecorder mediaRecorder = currentSession.recorder;
					if (mediaRecorder != null) {
						if (!currentSession.paused) {
							float f5 = 0.0f;
							try {
								// Peak amplitude over 32767, the 16-bit maximum. A failed read
								// counts as silence.
								f5 = ((float) mediaRecorder.getMaxAmplitude()) / 32767.0f;
							} catch (IllegalStateException e2) {
								f5 = 0.0f;
							}
							// The square root lifts quiet levels (0.25 shows as 0.5). Levels fill
							// a ring buffer that wraps at its length.
							fArr[currentSession.levelIndex] = (float) Math.sqrt(Math.min(1.0f, f5));
							currentSession.levelIndex = (currentSession.levelIndex + 1) % fArr.length;
						}
						recorderview.timeText.setText(AudioRecorderView.formatTime(currentSession.durationMillis()));
						recorderview.waveformView.invalidate();
					}
				}
				MediaPlayer mediaPlayer = recorderview.player;
				if (mediaPlayer != null) {
					ProgressBar progressBar2 = recorderview.progressBar;
					if (progressBar2 != null && recorderview.progressText != null) {
						try {
							progressBar2.setProgress(mediaPlayer.getCurrentPosition());
							recorderview.progressText.setText(AudioRecorderView.formatTime(recorderview.player.getCurrentPosition()) + " / " + AudioRecorderView.formatTime(recorderview.player.getDuration()));
						} catch (IllegalStateException e) {
						}
					}
				}
				// Reposts every 50 ms whether or not a session or player exists.
				recorderview.handler.postDelayed(this, 50L);
				return;
			}
			case 16: {
				GlideManager instance = (GlideManager) this.target;
				instance.lifecycle.addListener(instance);
				return;
			}
			case 17: {
				SafeAnalogClock safeAnalogClock = (SafeAnalogClock) this.target;
				int i2 = SafeAnalogClock.MODE;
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
			case 19: {
				SearchView.SearchAutoComplete searchautocompletetextview = (SearchView.SearchAutoComplete) this.target;
				if (searchautocompletetextview.A) {
					((InputMethodManager) searchautocompletetextview.getContext().getSystemService("input_method")).showSoftInput(searchautocompletetextview, 0);
					// The flag is cleared so one request shows the keyboard once.
					searchautocompletetextview.A = false;
					return;
				}
				return;
			}
			case 20: {
				ProgressLoader progresswheel = (ProgressLoader) this.target;
				progresswheel.step();
				// Steps every 100 ms while the state is 1 and spinning is set.
				if (progresswheel.getState() == 1 && progresswheel.spinning) {
					progresswheel.handler.postDelayed(this, 100L);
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
				((RecyclerView) appsfragment3.binding.recyclerView).setLayoutManager(new LinearLayoutManager(appsfragment3.helper));
				BlurUtils.apply((RecyclerView) appsfragment3.binding.recyclerView);
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((RecyclerView) appsfragment3.binding.recyclerView).getLayoutParams();
				// 12 dp in pixels, e.g. 33 at density 2.75. Height -2 is WRAP_CONTENT.
				int round = Math.round(appsfragment3.requireContext().getResources().getDisplayMetrics().density * 12.0f);
				layoutParams.height = -2;
				layoutParams.setMargins(round, 0, round, round);
				((RecyclerView) appsfragment3.binding.recyclerView).setLayoutParams(layoutParams);
				((RecyclerView) appsfragment3.binding.recyclerView).setPadding(0, 0, 0, 0);
				if (!appsfragment3.pendingByKey.isEmpty()) {
					appsfragment3.pendingByKey.clear();
				}
				for (int i2 = 0; i2 < appsfragment3.allApps.size(); i2++) {
					BaseActivity s0 = appsfragment3.helper;
					String pkg = ((AppDetail) appsfragment3.allApps.get(i2)).pkg;
					UserProfileHolder y = (UserProfileHolder) appsfragment3.appsByKey.get(((AppDetail) appsfragment3.allApps.get(i2)).userId);
					// Starts one loader per app and passes it the app's index.
					AlertBuilder s = new AlertBuilder(this, i2, (byte) 12);
					new AppDetailLoader(s0, pkg, y, s).execute(new Void[0]);
				}
				appsfragment3.appAdapter = new ItemAdapter(appsfragment3.helper, appsfragment3.pendingByKey, appsfragment3.appsByKey, appsfragment3.cacheByKey, (byte) 3);
				((RecyclerView) appsfragment3.binding.recyclerView).setAdapter(appsfragment3.appAdapter);
				Interpolators.runLayoutAnimation((RecyclerView) appsfragment3.binding.recyclerView, R.anim.w11_layout_anim_list);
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
				ArrayList arraylist3 = LauncherUtils3.sortCopy(appsfragment3.allApps);
				appsfragment3.allApps.clear();
				appsfragment3.allApps.addAll(arraylist3);
				appsfragment3.helper.runOnUiThread(new TaskRunnable7(this, (byte) 22));
				return;
			}
			case 24: {
				CountdownController timerservice = (CountdownController) this.target;
				// An endTime of 0 or less never finishes. Otherwise the countdown updates each
				// second until the end time passes.
				if (timerservice.endTime > 0 && System.currentTimeMillis() >= timerservice.endTime) {
					timerservice.finish(true);
					return;
				} else {
					timerservice.update();
					timerservice.handler.postDelayed(this, 1000L);
					return;
				}
			}
			case 25:
				((StaggeredGridLayoutManager) this.target).E0();
				return;
			case 26:
				try {
					StartMenuDragTask startmenuiconadapter2 = (StartMenuDragTask) this.target;
					BottomSheetBehavior bottomSheetBehavior = ((MainActivity) startmenuiconadapter2.activity).bottomSheetBehavior;
					if (bottomSheetBehavior != null) {
						bottomSheetBehavior.setDraggable(true);
					}
					((ReorderSession) ((DrawerReorderTouchListener) startmenuiconadapter2.touchListener).session).dragging = false;
					return;
				} catch (Exception e3) {
					ErrorReporter.logHandled("StartMenuGridAdapter", e3);
					return;
				}
			case 27: {
				// Reposts every 31 ms, about 32 updates a second.
				ClockViewState worldclockstate = (ClockViewState) this.target;
				((TextView) worldclockstate.textView).setText(ClockViewState.format(worldclockstate.elapsed()));
				((Handler) worldclockstate.handler).postDelayed(this, 31L);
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
