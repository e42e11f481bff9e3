/*
 * Runs one of many unrelated jobs, chosen by the one-byte opcode, on a target object, an int index
 * and a payload object; run() casts target and payload to whatever types that opcode's case
 * expects. Some cases do slow work such as saving a wallpaper, querying calendar events, factoring
 * a number, Go dead-stone playouts, downloading a sticker or loading desk items from the database.
 * Those cases then hand the result to the UI thread through view.post, runOnUiThread or a main
 * Handler. Other cases apply such a result, and most of them first compare index with a token or
 * generation field on the target so that stale results are dropped. Opcodes 6→7 and 24→25 form
 * request/response pairs inside this class.
 */
package unnamed;

import android.app.Activity;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.RingtoneItem;
import com.calroro.os14launcher.model.StickerItem;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

public final class DispatchTask2 implements Runnable
{
	/**
	 * Picks the case in run(); a value with no matching case makes run() return without doing
	 * anything.
	 */
	public final byte opcode;
	/**
	 * Untyped, so a mismatched opcode and object pairing only fails at run time with
	 * ClassCastException.
	 */
	public final Object target, payload;
	/**
	 * In most cases a token checked against the target's current generation; elsewhere it is a
	 * widget id, a save target, a page count or a container id.
	 */
	public final int index;

	/**
	 * Both general constructors store the same fields; they differ only in whether index comes
	 * before or after payload, so a call site selects one by its argument types.
	 */
	public DispatchTask2(Object target, int index, Object payload, byte opcode)
	{
		this.opcode = opcode;
		this.target = target;
		this.index = index;
		this.payload = payload;
	}
	public DispatchTask2(Object target, Object payload, int index, byte opcode)
	{
		this.opcode = opcode;
		this.target = target;
		this.payload = payload;
		this.index = index;
	}
	
	/**
	 * Fixed to opcode 28: loads the items of container index in the background and delivers them
	 * to typedValue.
	 */
	public DispatchTask2(int index, Activity ac, TypedHolder typedValue)
	{
		this.opcode = 28;
		this.index = index;
		this.target = ac;
		this.payload = typedValue;
	}

	@Override
	public final void run()
	{
		switch(this.opcode)
		{
			case 0:
			{
				final JigsawView view = (JigsawView) this.target;
				final int index = this.index;
				final android.graphics.Bitmap bm = (android.graphics.Bitmap) this.payload;
				// A bitmap from an older load is discarded, so a newer puzzle never shows an old
				// image.
				if (index != view.generation) return;
				view.wallpaperBitmap = bm;
				// The wallpaper is installed as a clamped shader, so every piece drawn with
				// piecePaint shows its part of the image.
				final android.graphics.BitmapShader shader = view.wallpaperShader = new android.graphics.BitmapShader(bm,
						android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP);
				view.piecePaint.setShader(shader);
				view.gameStarted = true;
				// Timing starts only once the image has arrived, not when the load began.
				view.startTime = view.getElapsedMillis();
				view.invalidate();
				return;
			}
			case 2:
			{
				final MainActivity activity = (MainActivity) this.target;
				final android.appwidget.AppWidgetProviderInfo info = (android.appwidget.AppWidgetProviderInfo) this.payload;
				final int widgetId = this.index;
				activity.placeSystemWidget(widgetId, info);
				return;
			}
			case 5:
			{
				final MainActivity activity = (MainActivity) this.target;
				final int target = this.index;
				final android.graphics.Bitmap bitmap = (android.graphics.Bitmap) this.payload;
				boolean saved = false;
				// Only targets 0 and 2 are written to disk; for any other value saved stays false,
				// but the bitmap is still passed to TaskRunner2.
				if (target == 0 || target == 2)
				{
					try
					{
						// The fixed file name means each save overwrites the previous wallpaper
						// file.
						File out = new File(activity.getFilesDir(), "launcher_wallpaper.png");
						try (FileOutputStream output = new FileOutputStream(out))
						{
							bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, output);
						}
						// The path is recorded only after the stream has been closed without
						// error, so a failed write keeps the earlier stored path.
						LauncherPrefs.setLocalWallpaperPath(activity, out.getAbsolutePath());
						saved = true;
					}
					catch (Exception error)
					{
						// A failure is logged and leaves saved false, which is what TaskRunner2
						// then receives.
						ErrorReporter.logHandled("MainActivity", error);
					}
				}
				activity.runOnUiThread(new TaskRunner2(activity, saved, bitmap, target));
				return;
			}
			case 6:
			{
				final CalendarWidgetView view = (CalendarWidgetView) this.target;
				final android.content.Context context = (android.content.Context) this.payload;
				final int detachCount = this.index;
				Object events;
				try
				{
					// A RuntimeException from the query is treated as "no events", so a null list
					// is posted.
					events = CalendarEvents.query(context, java.time.ZonedDateTime.now());
				} catch (RuntimeException e)
				{
					events = null;
				}
				// view.post moves the result to the UI thread; the detachCount taken when the load
				// started travels with it as the token for case 7.
				view.post(new DispatchTask2(view, detachCount, events, (byte) 7));
				return;
			}

			case 7:
			{
				final CalendarWidgetView view = (CalendarWidgetView) this.target;
				final int loadToken = this.index;
				final java.util.List loadedEvents = (java.util.List) this.payload;
				// If the view was detached, or detached and reattached, while the query ran,
				// detachCount has changed and the result is dropped.
				if (loadToken == view.detachCount && view.isAttachedToWindow())
				{
					view.events = CalendarWidgetView.orderEvents(loadedEvents);
					view.updateContentDescription();
					view.invalidate();
				}
				return;
			}
			case 8:
			{
				final NumberTools tool = (NumberTools) this.target;
				final java.math.BigInteger n = (java.math.BigInteger) this.payload;
				final int token = this.index;
				FactorState result = new FactorState();
				result.factors = new TreeMap<>();
				// Certainty 64 means a composite is reported prime with probability at most 2^-64.
				result.probablePrime = n.isProbablePrime(64);
				// Everything after trial division shares this one 6-second budget.
				final long deadline = System.currentTimeMillis() + 6000L;
				BigInteger remaining = n;
				long divisor = 2L;
				// Trial division by small divisors, then the rest is factored within the time budget
				search:
				while (true)
				{
					// Trial division runs while divisor < 200000 and divisor² ≤ remaining. For n =
					// 360: 2 divides three times (remaining 45), 3 twice (remaining 5), then 5² >
					// 5 sends 5 to factorInto.
					if (divisor < 200000L
							&& BigInteger.valueOf(divisor).multiply(BigInteger.valueOf(divisor)).compareTo(remaining) <= 0)
					{
						final BigInteger factor = BigInteger.valueOf(divisor);
						while (remaining.mod(factor).signum() == 0)
						{
							remaining = remaining.divide(factor);
							((TreeMap) result.factors).merge(factor, 1, new CountMerger());
						}
						// Steps 2, 3, 5, 7, 9…; odd composites such as 9 never divide, since their
						// prime factors have already been removed.
						divisor += divisor == 2L ? 1L : 2L;
						// Checks for interruption only when the low 12 bits of divisor equal 1,
						// i.e. once every 2048 odd divisors (4097, 8193…); if interrupted, control
						// falls to the null result below.
						if ((0xfffL & divisor) != 1L || !Thread.currentThread().isInterrupted())
							continue;
					}
					else if (NumberTools.factorInto(remaining, result, deadline))
					{
						result.nextPrime = n.nextProbablePrime();
						// For n at or below PREVIOUS_PRIME_MIN no search is made and previousPrime
						// is left unset, but the result is kept.
						if (n.compareTo(NumberTools.PREVIOUS_PRIME_MIN) <= 0)
							break;
						// Counts down from n − 1 to the first probable prime; an interrupt ends
						// the loop and falls through to discard the result.
						BigInteger candidate = n.subtract(BigInteger.ONE);
						do
						{
							if (candidate.isProbablePrime(64))
							{
								result.previousPrime = candidate;
								// Leaves both loops with the result intact, skipping the null
								// assignment.
								break search;
							}
							candidate = candidate.subtract(BigInteger.ONE);
						} while (!Thread.currentThread().isInterrupted());
					}
					// Reached when factorInto returns false or the thread was interrupted; such
					// results are never posted.
					result = null;
					break;
				}
				if (result != null)
				{
					// n and the token go along so the main-thread side can tell which request this
					// answers.
					final TaskDispatcher post = new TaskDispatcher(tool, token, n, result, (byte) 11);
					CalcViews.mainHandler.post(post);
				}
				return;
			}
			case 9:
			{
				final ParkOutGame game = (ParkOutGame) this.target;
				final int token = this.index;
				final ParkOutPuzzle set = (ParkOutPuzzle) this.payload;
				// Results for an older session, or a null puzzle, leave the game untouched.
				if (token != game.sessionId || set == null) return;
				game.horizontalFlags = set.horizontal;
				game.pieceLengths = set.pieceLengths;
				game.pieceFixedCoords = set.fixedCoords;
				game.piecePositions = set.positions;
				game.bestMoves = set.moves;
				// Set only after all the puzzle arrays are installed, so nothing runs with a
				// half-loaded puzzle.
				game.playing2 = true;
				game.startTime = game.getElapsedMillis();
				game.invalidate();
				return;
			}
			case 10:
			{
				final ClockTicker ticker = (ClockTicker) this.target;
				ticker.update(this.index, (android.view.View) this.payload, true);
				return;
			}
			case 11:
			{
				final BoardGameView game = (BoardGameView) this.target;
				final int token = this.index;
				final Object level = this.payload;
				// A stale token or a null level leaves the current board as it is.
				if (token != game.gameToken || level == null) return;
				game.loadBoard(level);
				// Allocated after loadBoard so both arrays match boardSize as it stands at that
				// point.
				game.cellStates = new byte[game.boardSize * game.boardSize];
				game.cellAnimStart = new long[game.boardSize * game.boardSize];
				game.started = true;
				game.startTime = game.getElapsedMillis();
				// Removing first keeps at most one redrawTask queued.
				game.removeCallbacks(game.redrawTask);
				game.post(game.redrawTask);
				game.invalidate();
				return;
			}
			case 13:
			{
				final ResultOverlay resultOverlay2 = (ResultOverlay) this.target;
				final int index3 = this.index;
				final android.widget.TextView textView3 = (android.widget.TextView) this.payload;
				// Only the overlay showing now animates; a delayed step from an earlier showing
				// does nothing.
				if (index3 == resultOverlay2.showToken)
				{
					textView3.animate().scaleX(1f).scaleY(1f)
							.setInterpolator(new android.view.animation.OvershootInterpolator(3f)).setDuration(380L).start();
					resultOverlay2.notifyFeedback(1f, 1f, FeedbackType.NEW_BEST);
					resultOverlay2.particles.start();
				}
				return;
			}
			case 14:
			{
				final ResultOverlay resultOverlay = (ResultOverlay) this.target;
				final int index = this.index;
				final android.widget.LinearLayout line = (android.widget.LinearLayout) this.payload;
				if (index == resultOverlay.showToken)
				{
					// The row starts 10 dp lower and slides up while it fades in.
					line.setTranslationY(resultOverlay.dp(10f));
					line.animate().alpha(1f).translationY(0).setDuration(260L).start();
					resultOverlay.notifyFeedback(0.8f, 1.0f, FeedbackType.COIN);
				}
				return;
			}
			case 15:
			{
				final RingtoneDialogState state = (RingtoneDialogState) this.target;
				final RingtoneItem clickedTone = (RingtoneItem) this.payload;
				final int toneIndex = this.index;
				// Reset comes first so the tapped tone starts from a clean state.
				state.reset();
				state.playTone(clickedTone, toneIndex);
				return;
			}
			case 16:
			{
				final java.io.File tempFile = (java.io.File) this.target;
				final int importedPageCount = this.index;
				final android.content.Context context = (android.content.Context) this.payload;
				// The static pending-job count is lowered before the page list is saved and the
				// callback runs.
				ScannerPanel.pendingJobs--;
				ScannerPanel.savePageList(tempFile);
				// The toast appears only when the count is positive.
				if (importedPageCount > 0)
				{
					android.widget.Toast.makeText(context, R.string.ap_scanner_import_failed, android.widget.Toast.LENGTH_SHORT)
							.show();
				}
				// Read into a local once, so the null check and the call use the same callback.
				final ScannerCallback callback = ScannerPanel.activeCallback;
				if (callback != null)
				{
					callback.run();
				}
				return;
			}

			case 19:
			{
				final ShuffleView spellItView = (ShuffleView) this.target;
				final int nextRoundId = this.index;
				final java.util.ArrayList<String> words = (java.util.ArrayList<String>) this.payload;
				// A stale round or an empty word list keeps the current words.
				if (nextRoundId != spellItView.roundId || words.isEmpty())
					return;
				spellItView.wordList = words;
				spellItView.nextWord();
				spellItView.invalidate();
				return;
			}
			case 20:
			{
				final StarHopView game = (StarHopView) this.target;
				final int token = this.index;
				final Move move = (Move) this.payload;
				// For a stale serial aiPending is not cleared either.
				if (token != game.gameSerial) return;
				game.aiPending = false;
				// No move ends the turn; otherwise the hop path plays from step 0 under the same
				// token.
				if (move == null)
					game.endTurn();
				else
				{
					game.hopPath = move.path;
					game.hopIndex = 0;
					game.onHopStep(token);
				}
				return;
			}
			case 23:
			{
				final ItemAdapter adapter = (ItemAdapter) this.target;
				final StickerItem sticker = (StickerItem) this.payload;
				final int baseIndex = this.index;
				final android.content.Context context = (android.content.Context) adapter.store;
				boolean ok = false;
				java.net.HttpURLConnection conn = null;
				try
				{
					conn = (java.net.HttpURLConnection) new java.net.URL(sticker.url).openConnection();
					conn.connect();
					// Any status other than 200 leaves ok false and writes nothing.
					if (conn.getResponseCode() == java.net.HttpURLConnection.HTTP_OK)
					{
						// The download goes to a file under adapter.host (the stickers folder) first, and that file
						// is then copied into the media store.
						File file = new File((File) adapter.host, sticker.stickerId + ".png");
						try (java.io.InputStream input = conn.getInputStream();
								java.io.FileOutputStream output = new java.io.FileOutputStream(file))
						{
							byte[] buffer = new byte[4096];
							int read;
							while ((read = input.read(buffer)) != -1)
							{
								output.write(buffer, 0, read);
							}
						}
						android.content.ContentValues values = new android.content.ContentValues();
						values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, sticker.name + "_" + sticker.stickerId + ".png");
						values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/png");
						// From Android 10 the entry goes under Pictures/LauncherStickers and
						// IS_PENDING hides it until the copy is done.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
						{
							values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH,
									android.os.Environment.DIRECTORY_PICTURES + "/LauncherStickers");
							values.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 1);
						}
						android.net.Uri uri = context.getContentResolver().insert(
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						// A null insert result leaves ok false.
						if (uri != null)
						{
							try (java.io.InputStream input = new java.io.FileInputStream(file);
									java.io.OutputStream output = context.getContentResolver().openOutputStream(uri))
							{
								byte[] buffer = new byte[4096];
								int read;
								while ((read = input.read(buffer)) != -1)
								{
									output.write(buffer, 0, read);
								}
							}
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
							{
								// clear() ensures the update touches only IS_PENDING, which makes
								// the image visible.
								values.clear();
								values.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 0);
								context.getContentResolver().update(uri, values, null, null);
							}
							ok = true;
						}
					}
				} catch (Exception e)
				{
					ErrorReporter.logHandled("StickersAdapter", e);
				} finally
				{
					// Runs on success, failure and exception alike.
					if (conn != null) conn.disconnect();
				}
				// When the adapter's context is not an Activity, no result reaches the UI.
				if (context instanceof android.app.Activity)
				{
					((android.app.Activity) context).runOnUiThread(new TaskRunner2(adapter, sticker, baseIndex, ok));
				}
				return;
			}
			case 24:
			{
				final StonesGameView game = (StonesGameView) this.target;
				final GoBoard board = (GoBoard) this.payload;
				final int gameToken = this.index;
				final java.util.Random rng = game.random;
				// One counter per cell index 0–120, counting playouts that end with colour 1 on
				// that point.
				final int[] ownCounts = new int[121];
				final GoBoard reachable = new GoBoard();
				for (int s = 0; s < 400; s++)
				{
					reachable.copyFrom(board);
					reachable.consecutivePasses = 0;
					// Even playouts give colour 1 the first move and odd ones colour 2, so neither
					// side always starts.
					reachable.turn = s % 2 == 0 ? 1 : 2;
					reachable.estimateScore(rng);
					for (int p = 0; p < 121; p++)
					{
						int c = reachable.cells[p];
						// An empty point counts for the colour that adjacentColor reports.
						if (c == 0) c = reachable.adjacentColor(p);
						if (c == 1) ownCounts[p]++;
					}
				}
				// A stone is dead when the playouts mostly hand its point to the other colour
				final boolean[] dead = new boolean[121];
				for (int p = 0; p < 121; p++)
				{
					int c = board.cells[p];
					// Of 400 playouts, a colour-1 stone is dead if colour 1 kept its point in at
					// most 120 (30%); a colour-2 stone is dead if colour 1 took its point in more
					// than 280 (70%).
					if (c == 1) dead[p] = ownCounts[p] < 120.00001F;
					else if (c == 2) dead[p] = ownCounts[p] > 280.0F;
				}
				// Back on the UI thread under the same token as opcode 25.
				game.post(new DispatchTask2(game, gameToken, dead, (byte) 25));
				return;
			}
			case 25:
			{
				final StonesGameView game = (StonesGameView) this.target;
				final int token = this.index;
				final boolean[] dead = (boolean[]) this.payload;
				if (token == game.gameId)
				{
					game.counting = false;
					game.deadStones = dead;
					// The cache is cleared together with installing the new array.
					game.deadCache = null;
					game.invalidate();
				}
				return;
			}
			case 26:
				((AsyncImageView) this.target).setBitmapIfCurrent(this.index, (android.graphics.Bitmap) this.payload);
				return;
			case 27:
			{
				final TextToolsView view = (TextToolsView) this.target;
				final int token = this.index;
				final int[] result = (int[]) this.payload;
				// Counts from an older request are ignored.
				if (token == view.countRequestId) view.showCounts(result);
				return;
			}
			case 28:
			{
				{
					final int containerId = this.index;
					final android.app.Activity activity = (android.app.Activity) this.target;
					final TypedHolder result = (TypedHolder) this.payload;
					// performBlocking holds the calling thread until the query returns; the result
					// then reaches the UI through runOnUiThread.
					List<ItemEntity> deskItems = (List<ItemEntity>) androidx.room.util.DBUtil.performBlocking(
							(AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, true, false,
							new ItemQueryBlock(containerId, Integer.MAX_VALUE, (byte) 0));
					// Widget rows are appended after the desk rows; if the desk query returns
					// null, the widgets are dropped too and the list is empty.
					List<ItemEntity> widgetItems = FileExplorerApp.getDatabase().getLocalThemeInfoDao()
							.getItems(containerId, "Widgets");
					if (deskItems != null) deskItems.addAll(widgetItems);
					final List<ViewItem> views = new ArrayList<>();
					if (deskItems != null)
					{
						for (int i = 0; i < deskItems.size(); i++)
						{
							// Each field is copied across one by one; only notiCount changes
							// spelling, to noti_count.
							ViewItem vi = new ViewItem();
							vi.userId = deskItems.get(i).userId;
							vi.mID = deskItems.get(i).id;
							vi.xL = deskItems.get(i).xL;
							vi.yL = deskItems.get(i).yL;
							vi.xP = deskItems.get(i).xP;
							vi.yP = deskItems.get(i).yP;
							vi.pkg = deskItems.get(i).pkg;
							vi.label = deskItems.get(i).label;
							vi.rename = deskItems.get(i).rename;
							vi.type = deskItems.get(i).type;
							vi.useMask = deskItems.get(i).useMask;
							vi.widgetId = deskItems.get(i).widgetId;
							vi.widgetWidthDp = deskItems.get(i).widgetWidthDp;
							vi.widgetHeightDp = deskItems.get(i).widgetHeightDp;
							vi.parentFolder = deskItems.get(i).parentFolder;
							vi.useTheme = deskItems.get(i).useTheme;
							vi.themePackage = deskItems.get(i).themePackage;
							vi.themeResIdName = deskItems.get(i).themeResIdName;
							vi.url = deskItems.get(i).url;
							vi.resIdName = deskItems.get(i).resIdName;
							vi.time = deskItems.get(i).time;
							vi.infoName = deskItems.get(i).infoName;
							vi.noti_count = deskItems.get(i).notiCount;
							vi.folderIconIndex = deskItems.get(i).folderIconIndex;
							vi.isHidden = deskItems.get(i).isHidden;
							vi.isLocked = deskItems.get(i).isLocked;
							vi.isSystemWidget = deskItems.get(i).isSystemWidget;
							vi.notiColor = deskItems.get(i).notiColor;
							vi.isCurrentUser = deskItems.get(i).isCurrentUser;
							vi.color = deskItems.get(i).color;
							vi.spanX = deskItems.get(i).spanX;
							vi.spanY = deskItems.get(i).spanY;
							vi.cellSpanX = deskItems.get(i).cellSpanX;
							vi.cellSpanY = deskItems.get(i).cellSpanY;
							vi.blockRowP = deskItems.get(i).blockRowP;
							vi.blockColP = deskItems.get(i).blockColP;
							vi.blockRowL = deskItems.get(i).blockRowL;
							vi.blockColL = deskItems.get(i).blockColL;
							vi.colorPos = deskItems.get(i).colorPos;
							vi.pageNo = deskItems.get(i).pageNo;
							vi.isResizeEnabled = deskItems.get(i).isResizeEnabled;
							views.add(vi);
						}
					}
					for (final ViewItem ol : views)
					{
						// Only system widgets with a positive id are looked up, and a
						// RuntimeException for one widget does not stop the others.
						if (ol.isSystemWidget && ol.widgetId > 0)
						{
							try
							{
								LauncherUtils2.getWidgetProviderInfo(activity, ol);
							} catch (final RuntimeException ignored)
							{
							}
						}
					}
					// Delivers the finished list to the holder on the UI thread as opcode 19 of
					// DispatchTask3.
					activity.runOnUiThread(new DispatchTask3(result, views, (byte) 19));
				}
				return;
			}
		}
	}
}
