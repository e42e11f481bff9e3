/*
 * Runs one of many deferred completions chosen by the kind byte, casting target to the type that
 * branch expects and reading first and second as that branch's two integer arguments. Most game
 * branches compare first against a live counter on the target (generation, session or game id), so
 * a task queued before a restart does nothing when it finally runs. The image branches decode
 * bitmaps and then hand them on in a DeferredUpdate through BackgroundExecutor.execute, and the
 * wallpaper branch posts its result with runOnUiThread. Any kind without its own case, such as 2,
 * 15 or 17, is handled as a widget-picker placement.
 */
package unnamed;

import androidx.room.util.DBUtil;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Bitmap;
import android.util.Log;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.WidgetModel;
import com.system.launcher.ios14.R;

import java.util.Collections;
import java.util.Set;

public final class CompletionTask implements Runnable {

    /**
     * Selects the branch in run(); target must be an instance of the class that branch casts to,
     * or run() throws ClassCastException.
     */
    public final byte kind;
    public final Object target;
    public final int first;
    public final int second;

    /**
     * The argument order differs from the field order: kind comes last, after the two integers.
     */
    public CompletionTask(Object target, int first, int second, byte kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BridgesView bridges = (BridgesView) target;
                int bridgesToken = first;
                int bridgesTime = second;
                // The win is reported only if nothing restarted since the task was made and the
                // puzzle is solved but no longer running; for example first=3 with generation now
                // 4 drops the task.
                if (bridgesToken == bridges.generation && bridges.solved && !bridges.gameRunning) {
                    // second is the elapsed time, used both as the endGame value and inside the
                    // game_seconds text.
                    bridges.endGame(bridgesTime, bridges.getLocalizedString(new Object[0], R.string.game_won), bridges.getLocalizedString(new Object[]{bridgesTime}, R.string.game_seconds), FeedbackType.WIN);
                    return;
                }
                return;
            case 1:
                CarromView carrom = (CarromView) target;
                // Nothing happens unless gameId still equals first and phase is 1.
                int carromGameId = first;
                int carromFallback = second;
                // The shot is tried at aimOffset first. Only if tryShoot returns false is the
                // striker moved to the nearest free spot on seat second's baseline and the shot
                // retried; the retry's result is not checked.
                if (carromGameId == carrom.gameId && carrom.phase == 1 && !carrom.tryShoot(carrom.aimOffset, carrom.endAngle, carrom.endPower)) {
                    carrom.placeStriker(carrom.aimOffset, carromFallback);
                    carrom.tryShoot(carrom.strikerPos, carrom.endAngle, carrom.endPower);
                    return;
                }
                return;
            case 3:
                DocScanTool scanTool = (DocScanTool) target;
                int scanPages = first;
                int scanTarget = second;
                // One slot per page; a first of zero gives an empty array and no decoding, and a
                // negative first throws NegativeArraySizeException.
                Bitmap[] previewBitmaps = new Bitmap[scanPages];
                for (int i = 0; i < scanPages; i++) {
                    // Decoded at twice the requested size, so second=120 decodes at 240; the
                    // image-resize branch uses second unchanged.
                    previewBitmaps[i] = BackgroundExecutor.decodeScaled(scanTool.pageFile(i), scanTarget * 2);
                }
                // All decoding finishes before the single DeferredUpdate of kind 14 is handed to
                // BackgroundExecutor.execute.
                BackgroundExecutor.execute(new DeferredUpdate(scanTool, scanPages, previewBitmaps, (byte) 14));
                return;
            case 4:
                FiveDiceView fiveDice = (FiveDiceView) target;
                int fiveToken = first;
                int score = second;
                // Only the session token is checked here, with no solved or running test before
                // the score is placed.
                if (fiveToken == fiveDice.sessionToken) {
                    fiveDice.placeScore(score);
                    return;
                }
                return;
            case 5:
                FiveLettersView fiveLetters = (FiveLettersView) target;
                int lettersToken = first;
                int lettersTime = second;
                if (lettersToken == fiveLetters.sessionId) {
                    // One burst per column of the five-letter row, all at the same height.
                    for (int i = 0; i < 5; i++) {
                        EffectLayer effectLayer = fiveLetters.particles;
                        float gridLeft = fiveLetters.gridLeft;
                        float tileSize = fiveLetters.tileSize;
                        float tilePitch = fiveLetters.tileGap + tileSize;
                        float halfTile = tileSize / 2.0F;
                        // Column centre: with gridLeft 10, tileSize 40 and tileGap 4 the pitch is
                        // 44, so column 2 sits at 2*44+10+20 = 118.
                        float xCenter = i * tilePitch + gridLeft + halfTile;
                        // The vertical position comes from second through Interpolator3.mulAdd,
                        // using the pitch, gridTop and half a tile.
                        float yTop = Interpolator3.mulAdd(tilePitch, lettersTime, fiveLetters.gridTop, halfTile);
                        // Even columns take the first colour and odd columns the second.
                        effectLayer.burst(xCenter, yTop, 150.0F, i % 2 == 0 ? -15820134 : -15821, 8);
                    }
                    // A single invalidate after the loop redraws all five bursts together.
                    fiveLetters.invalidate();
                    return;
                }
                return;
            case 6:
                GomokuView gomoku = (GomokuView) target;
                int gomokuToken = first;
                int cell = second;
                if (gomokuToken == gomoku.gameId) {
                    // The thinking flag is cleared before the stone is placed, with second as the
                    // board cell.
                    gomoku.aiThinking = false;
                    gomoku.placeStone(cell);
                    gomoku.invalidate();
                    return;
                }
                return;
            case 7:
                // Here target is a String, and it travels into a FolderRenameTask of kind 1
                // together with both integers.
                String currentTheme = (String) target;
                int deleteWidgetToken = first;
                int selection = second;
                try {
                    DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, false, true, new FolderRenameTask(currentTheme, deleteWidgetToken, selection, (byte) 1));
                } catch (Exception exception) {
                    Interpolator3.logError(exception, Interpolator3.concat("failed to delete widget ", deleteWidgetToken, ": "), "HomeRepository");
                }
                return;
            case 8:
                ImageResizePanel imageResizePanel = (ImageResizePanel) target;
                int imageCount = first;
                int imageTarget = second;
                // Same pattern as the scan branch, but bitmaps are decoded at exactly second and
                // passed before the count in a DeferredUpdate of kind 28.
                Bitmap[] imageBitmaps = new Bitmap[imageCount];
                for (int i = 0; i < imageCount; i++) {
                    imageBitmaps[i] = BackgroundExecutor.decodeScaled(imageResizePanel.thumbnailFile(i), imageTarget);
                }
                BackgroundExecutor.execute(new DeferredUpdate(imageResizePanel, imageBitmaps, imageCount, (byte) 28));
                return;
            case 9:
                IntroActivity introActivity = (IntroActivity) target;
                int radius = first;
                int resId = second;
                Bitmap bitmap = null;
                // first is the blur radius and second the resource id passed to
                // DisplayUtils.blurBitmap.
                try {
                    bitmap = DisplayUtils.blurBitmap(introActivity, radius, resId);
                } catch (Exception exception) {
                    // On failure only a warning is logged; bitmap stays null, so nothing is
                    // posted.
                    Log.w("IntroActivity", "Could not blur the wallpaper: " + exception.getMessage());
                }
                if (bitmap != null) {
                    // The blurred bitmap is applied through runOnUiThread in a
                    // DeferredActionRunner of kind 14.
                    introActivity.runOnUiThread(new DeferredActionRunner(introActivity, bitmap, (byte) 14));
                    return;
                }
                return;
            case 10:
                IslandMapView islandMap = (IslandMapView) target;
                int islandToken = first;
                int islandTime = second;
                if (islandToken == islandMap.generation && islandMap.solved && !islandMap.gameRunning) {
                    islandMap.endGame(islandTime, islandMap.getLocalizedString(new Object[0], R.string.game_won), islandMap.getLocalizedString(new Object[]{islandTime}, R.string.game_seconds), FeedbackType.WIN);
                    return;
                }
                return;
            case 11:
                JigsawView jigsaw = (JigsawView) target;
                int jigsawToken = first;
                int jigsawTime = second;
                if (jigsawToken == jigsaw.generation && jigsaw.gameWon && !jigsaw.gameRunning) {
                    jigsaw.endGame(jigsawTime, jigsaw.getLocalizedString(new Object[0], R.string.game_won), jigsaw.getLocalizedString(new Object[]{jigsawTime}, R.string.game_seconds), FeedbackType.WIN);
                    return;
                }
                return;
            case 12:
                LudoGame ludo = (LudoGame) target;
                int pieceCount = first;
                int fallbackPiece = second;
                // No token check: a move is always chosen for the current turn, with first and
                // second passed straight through.
                ludo.chooseMove(ludo.currentTurn, pieceCount, fallbackPiece);
                return;
            case 13:
                MathCagesView mathCages = (MathCagesView) target;
                int mathToken = first;
                int mathTime = second;
                if (mathToken == mathCages.generationId && mathCages.solved && !mathCages.gameRunning) {
                    mathCages.endGame(mathTime, mathCages.getLocalizedString(new Object[0], R.string.game_won), mathCages.getLocalizedString(new Object[]{mathTime}, R.string.game_seconds), FeedbackType.WIN);
                    return;
                }
                return;
            case 14:
                MillRowsGame millRows = (MillRowsGame) target;
                int millGeneration = first;
                int selectedPoint = second;
                int[] moveBuffer = millRows.moveBuffer;
                // A stale generation leaves aiThinking untouched and makes no move.
                if (millGeneration == millRows.gameGeneration) {
                    millRows.aiThinking = false;
                    // second is accepted only if it appears among the first legalMoveCount entries
                    // of moveBuffer.
                    for (int i = 0; i < millRows.legalMoveCount; i++) {
                        if (moveBuffer[i] == selectedPoint) {
                            millRows.commitMove(selectedPoint);
                            millRows.invalidate();
                            return;
                        }
                    }
                    // Otherwise the first legal move is played; for example buffer [5, 9] with
                    // count 2 and second 7 commits 5, and with no legal moves nothing is committed
                    // but the view still redraws.
                    if (millRows.legalMoveCount > 0) {
                        millRows.commitMove(moveBuffer[0]);
                    }
                    millRows.invalidate();
                    return;
                }
                return;
            case 16:
                PipesGameView pipes = (PipesGameView) target;
                int pipeRoundId = first;
                int moves = second;
                // second counts moves here and is formatted with game_moves rather than a time
                // string.
                if (pipeRoundId == pipes.roundId && pipes.solved && !pipes.gameRunning) {
                    pipes.endGame(moves, pipes.getLocalizedString(new Object[0], R.string.game_won), pipes.getLocalizedString(new Object[]{moves}, R.string.game_moves), FeedbackType.WIN);
                    return;
                }
                return;
            case 18:
                SlidePuzzleView slidePuzzle = (SlidePuzzleView) target;
                int slideToken = first;
                int slideTime = second;
                // The token is matched against restartCount, and second is shown with the
                // game_moves text.
                if (slideToken == slidePuzzle.restartCount && slidePuzzle.solved && !slidePuzzle.gameRunning) {
                    slidePuzzle.endGame(slideTime, slidePuzzle.getLocalizedString(new Object[0], R.string.game_won), slidePuzzle.getLocalizedString(new Object[]{slideTime}, R.string.game_moves), FeedbackType.WIN);
                    return;
                }
                return;
            case 19:
                StonesGameView stones = (StonesGameView) target;
                int stonesToken = first;
                int stonePoint = second;
                if (stonesToken == stones.gameId) {
                    // counting is cleared before the move is played, whether or not second is
                    // accepted.
                    stones.counting = false;
                    // -1 passes through unchanged, and a point that board.isValidMove rejects is also
                    // turned into -1, so playMove only ever gets -1 or a valid point.
                    if (stonePoint == -1 || stones.board.isValidMove(stonePoint)) {
                        stones.playMove(stonePoint);
                        return;
                    } else {
                        stones.playMove(-1);
                        return;
                    }
                }
                return;
            case 20:
                SumCrossView sumCross = (SumCrossView) target;
                int sumToken = first;
                int sumTime = second;
                if (sumToken == sumCross.generation && sumCross.solved && !sumCross.gameRunning) {
                    sumCross.endGame(sumTime, sumCross.getLocalizedString(new Object[0], R.string.game_won), sumCross.getLocalizedString(new Object[]{sumTime}, R.string.game_seconds), FeedbackType.WIN);
                    return;
                }
                return;
            case 21:
                TilePairsGame tilePairs = (TilePairsGame) target;
                int tileToken = first;
                int elapsedSeconds = second;
                // Unlike the other puzzles there is no solved test, only the game id and
                // not-running checks.
                if (tileToken == tilePairs.gameId && !tilePairs.gameRunning) {
                    // second is split into minutes and seconds, so 125 becomes 2 and 5.
                    tilePairs.endGame(elapsedSeconds, tilePairs.getLocalizedString(new Object[0], R.string.game_won), tilePairs.getLocalizedString(new Object[]{elapsedSeconds / 60, elapsedSeconds % 60}, R.string.g_tilepairs_time), FeedbackType.WIN);
                    return;
                }
                return;
            default:
                WidgetPickerController widgetPicker = (WidgetPickerController) target;
                int pickerPage = first;
                int pickerCell = second;
                MainActivity activity = widgetPicker.activity;
                AppWidgetProviderInfo info = null;
                // Both first (page) and second (item) are bounds-checked; an out-of-range pair
                // leaves info null.
                if (pickerPage >= 0 && pickerPage < activity.widgetModels.size() && pickerCell >= 0 && pickerCell < ((WidgetModel) activity.widgetModels.get(pickerPage)).widgetItems.size()) {
                    info = ((WidgetModel) activity.widgetModels.get(pickerPage)).widgetItems.get(pickerCell).info;
                }
                if (info == null) {
                    // Without provider info the add is finished at once, before pendingSize is
                    // touched.
                    activity.finishWidgetAdd(pickerPage, pickerCell);
                    return;
                }
                // The provider's minimum sizes are converted with LauncherUtils3.pxToDp and raised
                // to at least 150 each, so 90 becomes 150.
                int minWidth = Math.max((int) LauncherUtils3.pxToDp(info.minWidth, activity), 150);
                int minHeight = Math.max((int) LauncherUtils3.pxToDp(info.minHeight, activity), 150);
                // Cleared here so it stays null unless an unblocked home view is found below.
                MainActivity.pendingSize = null;
                DragLayerCallbacks callback = activity.getHomeCallback();
                // Sizing only happens when the home callback is a HomeScreenView; any other
                // callback finishes the add with pendingSize null.
                if (callback instanceof HomeScreenView) {
                    HomeScreenView targetHome = (HomeScreenView) callback;
                    int[] targetSize = activity.findCellsFor(targetHome, info);
                    int targetCols = targetSize[0];
                    int targetRows = targetSize[1];
                    Set emptySet = Collections.EMPTY_SET;
                    // The same empty set is passed to findHomeView and to every isAreaBlocked
                    // call.
                    HomeScreenView candidate = activity.findHomeView(emptySet);
                    boolean blocked;
                    if (candidate != null) {
                        int[] cellPosition = candidate.cellsToDp(targetCols, targetRows);
                        // Not blocked when the candidate has no position or no free origin there,
                        // yet still has a free slot of the needed size; every other case falls
                        // back to isAreaBlocked.
                        if ((cellPosition == null || candidate.findFreeWidgetOrigin(cellPosition[0], cellPosition[1]) == null) && candidate.findFreeSlotForSize(targetCols, targetRows) != null) {
                            blocked = false;
                        } else {
                            blocked = activity.isAreaBlocked(targetCols, targetRows, emptySet);
                        }
                    } else {
                        blocked = activity.isAreaBlocked(targetCols, targetRows, emptySet);
                    }
                    if (!blocked) {
                        int[] freeSlot = targetHome.cellsToDp(targetSize[0], targetSize[1]);
                        // Prefers the dp size of targetSize on the target home and falls back to
                        // the minimum sizes when that returns null.
                        MainActivity.pendingSize = freeSlot != null ? freeSlot : new int[]{minWidth, minHeight};
                    }
                }
                // Reached on every path where info was found, blocked or not.
                activity.finishWidgetAdd(pickerPage, pickerCell);
                return;
        }
    }
}
