/*
 * Gathers many small deferred UI, game and database tasks behind one Runnable. The constructor
 * pairs an index byte with a target object, run switches on that index, and each case casts the
 * target to the type it expects. The index and the target type must agree, or run throws
 * ClassCastException. The same object also serves as an IntConsumer for the geometry tool's tab
 * rows.
 */
package unnamed;

import com.calroro.os14launcher.util.ContentUrls;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Trace;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.games.GamesActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.FontItem;
import com.system.launcher.ios14.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class DispatchRunnable5 implements Runnable, java.util.function.IntConsumer {
    /**
     * Selects the case taken in run or accept.
     */
    public final byte index;
    /**
     * Target of the action; its runtime type must match what the chosen case casts to.
     */
    public final Object subscription;

    /**
     * The adapter is not kept; index 0 makes run show the music icon on the holder.
     */
    public DispatchRunnable5(ExplorerAdapter explorerAdapter, ExplorerViewHolder explorerViewHolder) {
        this.index = (byte) 0;
        this.subscription = explorerViewHolder;
    }

    public DispatchRunnable5(Object target, byte index) {
        this.index = index;
        this.subscription = target;
    }

    /**
     * The list is not kept; index 24 makes run call update on the listener.
     */
    public DispatchRunnable5(IconsLoadedListener batchUpdater, ArrayList items) {
        this.index = (byte) 24;
        this.subscription = batchUpdater;
    }

    @Override
    public final void run() {
        byte action = this.index;
        Object instructionSelector = this.subscription;
        // Indexes with no case of their own, such as 4, 8 or 20, reach default and are cast to
        // WidgetResizeView.
        switch (action) {
            case 0:
                // Centers the music file-type icon inside the holder's image without scaling it
                // up.
                ImageView icon = ((ExplorerViewHolder) instructionSelector).icon;
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                icon.setImageResource(R.drawable.filetype_music);
                return;
            case 1:
                ToolPanelView2 toolPanelView = (ToolPanelView2) instructionSelector;
                // The preference is written first; setChecked runs only when the toggle is off,
                // then the reminder is scheduled.
                Interpolator3.putBoolean(toolPanelView.prefs, "remind", true);
                ToggleSwitch toggleSwitch = (ToggleSwitch) toolPanelView.quitOrRemind;
                if (!toggleSwitch.isChecked()) {
                    toggleSwitch.setChecked(true);
                }
                toolPanelView.scheduleReminder();
                return;
            case 2:
                ((BeepPlayer) ((ToolPanelView2) ((TaskRunner3) instructionSelector).target).draftOrSound).playTone(1047, 700);
                return;
            case 3:
                FlagQuizView flagQuizView = (FlagQuizView) instructionSelector;
                flagQuizView.picked = -1;
                // Advances to the next round and clears the pick. Example: with 10 codes and index
                // 9, index becomes 10 and 10 < 10 fails, so the game finishes.
                int round = flagQuizView.index + 1;
                flagQuizView.index = round;
                // Mode 2 also requires that the clock has not passed endAt; other modes only need
                // rounds left.
                boolean hasNextRound = round < flagQuizView.orderCodes.size() && (flagQuizView.mode != 2 || System.currentTimeMillis() < flagQuizView.endAt);
                if (hasNextRound) {
                    flagQuizView.pickOptions();
                    flagQuizView.saveState();
                    flagQuizView.render();
                    return;
                } else {
                    flagQuizView.finishGame();
                    return;
                }
            case 5:
                ((NotifyReasonView) instructionSelector).refresh();
                return;
            case 6:
                ((HomeScreenView) ((DesktopContextMenu) instructionSelector).homeScreen).openFolder(((DesktopContextMenu) instructionSelector).item.label);
                return;
            case 7:
                FontItem fontItem = (FontItem) instructionSelector;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ContentUrls.resolve("https://api.fontstore.example/fonts-api")).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setDoOutput(true);
                    // The id is spliced into the JSON as written; for id 42 the body is
                    // {"id":"42"}.
                    String body = "{\"id\":\"" + fontItem.id + "\"}";
                    OutputStream outputStream = connection.getOutputStream();
                    try {
                        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                        outputStream.write(bytes, 0, bytes.length);
                    } catch (Throwable writeError) {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Throwable closeError) {
                                writeError.addSuppressed(closeError);
                            }
                        }
                        throw writeError;
                    }
                    outputStream.close();
                    // Reading the response code makes HttpURLConnection complete the request; the
                    // body is never read.
                    connection.getResponseCode();
                } catch (Exception e) {
                    ErrorReporter.logHandled("FontAdapter", e);
                }
                return;
            case 9:
                WeatherWidget weatherWidget = (WeatherWidget) instructionSelector;
                weatherWidget.refreshWeather();
                // Refreshes now, then schedules refreshTask 600000 ms (10 minutes) later.
                weatherWidget.postDelayed(weatherWidget.refreshTask, 600000L);
                return;
            case 10:
                ConnectFourView connectFourView = (ConnectFourView) instructionSelector;
                int[][] board = connectFourView.board;
                // Columns are tried centre first; because a later column must score strictly
                // higher, ties keep the more central one. Example: if columns 3 and 2 both score
                // 10, 3 wins.
                int[] columnOrder = new int[]{3, 2, 4, 1, 5, 0, 6};
                int bestColumn = 3;
                int bestScore = Integer.MIN_VALUE;
                for (int orderIndex = 0; orderIndex < 7; orderIndex++) {
                    int column = columnOrder[orderIndex];
                    // An empty top row means the column still has room.
                    if (board[0][column] == 0) {
                        ConnectFourView.dropDisc(board, column, 2);
                        // Each open column is scored by placing player 2's disc and searching 5
                        // plies with the full int window.
                        int score = connectFourView.minimax(5, Integer.MIN_VALUE, Integer.MAX_VALUE, false);
                        // Undo the trial move.
                        for (int row = 0; row < 6; row++) {
                            int[] cells = board[row];
                            if (cells[column] != 0) {
                                cells[column] = 0;
                                break;
                            }
                        }
                        if (score > bestScore) {
                            bestColumn = column;
                            bestScore = score;
                        }
                    }
                }
                // If no column was open, bestColumn stays 3 and dropDisc's result is checked
                // before it indexes discDropTimes.
                int droppedRow = ConnectFourView.dropDisc(board, bestColumn, 2);
                if (droppedRow >= 0) {
                    connectFourView.discDropTimes[droppedRow][bestColumn] = SystemClock.uptimeMillis();
                }
                connectFourView.notifyState(FeedbackType.DISC_DROP);
                connectFourView.phoneThinking = false;
                // The turn passes back to player 1 only when resolveTurnEnd(2) reports the game
                // did not end.
                if (!connectFourView.resolveTurnEnd(2)) {
                    connectFourView.currentPlayer = 1;
                }
                connectFourView.invalidate();
                return;
            case 13:
                // The activity comes from the CameraController's activity field. Pending match
                // data is cleared before the panel is dismissed.
                GameActivity gameActivity = (GameActivity) ((CameraController) instructionSelector).activity;
                gameActivity.pendingOpponentText = null;
                gameActivity.pendingOnlineMatch = null;
                gameActivity.multiplayerPanel.dismiss();
                BaseGameView baseGameView = (BaseGameView) gameActivity.gameView;
                // A tap is simulated only while the game view shows a title.
                if (baseGameView.title != null) {
                    baseGameView.handleTap();
                    baseGameView.invalidate();
                    return;
                }
                return;
            case 15:
                ((BaseGameView) instructionSelector).postInvalidateOnAnimation();
                return;
            case 16:
                ((GamesActivity) instructionSelector).refreshIfActive();
                return;
            case 17:
                ((GeometryTool) instructionSelector).computeResults();
                return;
            case 18:
                GifMakerPage gifMakerPage = (GifMakerPage) instructionSelector;
                // Does nothing while a save is running, so no frame files are deleted during it.
                if (GifMakerPage.isSaving) {
                    return;
                }
                // Deletes frame files 0 to 29 whatever frameCount holds, then resets the counters
                // before redrawing.
                for (int frame = 0; frame < 30; frame++) {
                    gifMakerPage.frameFile(frame).delete();
                }
                gifMakerPage.frameCount = 0;
                gifMakerPage.selected = 0;
                gifMakerPage.refresh();
                gifMakerPage.buildControls();
                return;
            case 19:
                StorageStatsView storageStatsView = (StorageStatsView) instructionSelector;
                // Increments the generation and hands the new value to the background
                // DeferredUpdate along with the application context.
                int generation = storageStatsView.generation + 1;
                storageStatsView.generation = generation;
                StorageInfo.EXECUTOR.execute(new DeferredUpdate(storageStatsView, storageStatsView.getContext().getApplicationContext(), generation, (byte) 19));
                return;
            case 21:
                HeartHuntGame heartHuntGame = (HeartHuntGame) instructionSelector;
                // The first of the 4 players whose hand holds START_CARD leads; if no hand has it,
                // player 0 leads.
                for (int player = 0; player < 4; player++) {
                    if (((List) heartHuntGame.hands.get(player)).contains(HeartHuntGame.START_CARD)) {
                        heartHuntGame.startRound(player);
                        return;
                    }
                }
                heartHuntGame.startRound(0);
                return;
            case 23:
                FrameLayout frameLayout = (FrameLayout) instructionSelector;
                // Detaches the layout only when its parent is a ViewGroup; otherwise nothing
                // happens.
                if (frameLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                    return;
                }
                return;
            case 24:
                ((IconsLoadedListener) instructionSelector).update();
                return;
            case 25:
                // Here the target is a long[] of row ids; negative ids are skipped.
                for (long rowId : (long[]) instructionSelector) {
                    if (rowId >= 0) {
                        try {
                            // Each id is cast to int and handled in its own blocking database
                            // call, so one failure does not stop the rest.
                            androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new IndexedAction((int) rowId, (byte) 9));
                        } catch (Exception e) {
                            // The failure is logged with the row id and the loop goes on to the
                            // next id.
                            Interpolator3.logError(e, StringFormatter.join(rowId, "could not delete row ", ": "), "HomeRepository");
                        }
                    }
                }
                return;
            case 26:
                // Posted after layout: re-fit the preview to the container's measured width.
                ((SettingsPreviewLayout) instructionSelector).updateScale();
                return;
            case 27:
                HomeScreenSettingsActivity settingsActivity = (HomeScreenSettingsActivity) instructionSelector;
                boolean widgetsPresent = false;
                // The database lookup runs here; only the boolean result is passed to the UI
                // thread.
                try {
                    ControlPanel controlPanel = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
                    ItemEntity firstWidget = controlPanel.findItem("Widgets", 10004, 0);
                    ItemEntity secondWidget = controlPanel.findItem("Widgets", 100023, 0);
                    // True only when both Widgets items exist with positive ids; a
                    // RuntimeException leaves it false.
                    if (firstWidget != null && secondWidget != null && firstWidget.id > 0 && secondWidget.id > 0) {
                        widgetsPresent = true;
                    }
                } catch (RuntimeException ignored) {
                }
                // Delivers the result to the activity through DrawOfferListener index 2 on the UI
                // thread.
                settingsActivity.runOnUiThread(new DrawOfferListener((byte) 2, settingsActivity, widgetsPresent));
                return;
            case 28:
                ((ActionCallback) instructionSelector).onAction();
                return;
            default:
                ((WidgetResizeView) instructionSelector).updateBounds();
                return;
        }
    }

    /**
     * The geometry tool's tab rows (subscription is the GeometryTool): index 0 picks the mode,
     * 1 the unit, 2 the flat shape, 3 the solid and 4 the triangle case.
     */
    @Override
    public final void accept(int value) {
        GeometryTool tool = (GeometryTool) this.subscription;
        switch (this.index) {
            case 0:
                tool.setMode(value);
                return;
            case 1:
                // value must be a valid UNITS index. The unit choice is saved, results are
                // recomputed and the method returns without rebuilding the input fields.
                tool.unit = GeometryTool.UNITS[value];
                CalcViews.getPrefs(tool.getContext()).edit().putInt("geo_unit", value).apply();
                tool.computeResults();
                return;
            case 2:
                tool.shapeIndex = value;
                CalcViews.getPrefs(tool.getContext()).edit().putInt("geo_shape", value).apply();
                break;
            case 3:
                tool.solidIndex = value;
                CalcViews.getPrefs(tool.getContext()).edit().putInt("geo_solid", value).apply();
                break;
            // Any index of 4 or more sets the triangle case.
            default:
                tool.caseIndex = value;
                CalcViews.getPrefs(tool.getContext()).edit().putInt("geo_case", value).apply();
                break;
        }
        // Reached only for indexes 2 and above: the input fields change with the chosen shape,
        // solid or case.
        tool.rebuildInputFields();
    }
}
