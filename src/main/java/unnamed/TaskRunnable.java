/*
 * One Runnable whose kind picks one of many small jobs. Each job casts target to a specific type
 * and uses arg as its integer input. Several jobs carry a game, round or version id in arg and do
 * nothing unless it still matches the target's current id, which drops stale callbacks. Jobs that
 * decode bitmaps or read the database hand their results back through
 * BackgroundExecutor.postToMain or runOnUiThread; the rest change UI or game state directly. Every
 * kind with no case runs the spades bidding job in default.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.IntConsumer;

public final class TaskRunnable implements Runnable {

    /**
     * Picks the job in run. Values with no case, including 12, 21, 26, 27 and anything above 28,
     * fall to the default spades bid.
     */
    public final byte kind;
    public final Object target;
    /**
     * Integer input whose meaning depends on kind, for example a player, a pixel colour, an id to
     * match, a size, a scroll position or a count.
     */
    public final int arg;

    public TaskRunnable(Object target, int arg, byte kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {

        switch (kind) {

            case 0:
                ((IntConsumer) this.target).accept(arg);
                break;

            case 1:
                final TrickTakingGameView trickGame = (TrickTakingGameView) target;
                final int playerIndex = arg;
                // The picked card is used only if it is legal. Otherwise the first legal card in
                // hand order replaces it. If no card is legal, the picked card is played anyway.
                int bestCardId = trickGame.pickCard(playerIndex);
                if (!trickGame.isLegalPlay(playerIndex, bestCardId)) {
                    for (int cardId : (List<Integer>) trickGame.hands.get(playerIndex)) {
                        if (trickGame.isLegalPlay(playerIndex, cardId)) {
                            bestCardId = cardId;
                            break;
                        }
                    }
                }
                trickGame.playCard(playerIndex, bestCardId);
                break;

            case 2:
                ColourPickerTool colourPickerTool = (ColourPickerTool) target;
                int pixel = arg;
                // The colour is taken only while the camera controller has a device and wanted is
                // set; pickerLocked is set before the details refresh.
                if (colourPickerTool.cameraController.device != null && colourPickerTool.cameraController.wanted) {
                    colourPickerTool.placeholderColour = pixel;
                    colourPickerTool.pickerLocked = true;
                    colourPickerTool.updateDetails();
                }
                break;

            case 3:
                MetronomeView preview = (MetronomeView) target;
                // Starts a new puzzle at difficulty arg with a new random seed and no fills, then
                // resets the canvas to scale 1 with no offset.
                preview.difficulty = arg;
                preview.seed = new Random().nextLong();
                preview.fills = new int[0];
                preview.reset();
                ColouringCanvasView canvasView = (ColouringCanvasView) preview.canvas;
                canvasView.scale = 1.0F;
                canvasView.offsetX = 0.0F;
                canvasView.offsetY = 0.0F;
                canvasView.invalidate();
                preview.refreshControls();
                // The incremented updateToken goes to the PatternTask along with the difficulty
                // and seed set above.
                int updateToken = ++preview.updateToken;
                int difficulty = preview.difficulty;
                long seed = preview.seed;
                BackgroundExecutor.execute(new PatternTask(preview, difficulty, seed, updateToken, true));
                break;

            case 4:
                SpeechPlayer tts = (SpeechPlayer) target;
                // Ready needs arg equal to 0, the value of TextToSpeech.SUCCESS, and a
                // TextToSpeech instance that exists.
                tts.ready = arg == 0 && tts.tts != null;
                tts.refreshButtons();
                break;

            case 5:
                DepthTiltSensor rotationMatrix = (DepthTiltSensor) target;
                int level = arg;
                // Turns the sensor off only when arg equals the current sensorDelay; any other
                // level is ignored.
                if (rotationMatrix.sensorDelay == level) {
                    rotationMatrix.active = false;
                }
                break;

            case 6:
                BitmapLoader loader = (BitmapLoader) target;
                int max = arg;
                // Decodes loader.file within the size limit arg, then posts the result to the main
                // thread in a DeferredTask3 of kind 4.
                Bitmap dst = BackgroundExecutor.decodeScaled(loader.file, max);
                BackgroundExecutor.postToMain(new DeferredTask3(loader, dst, (byte) 4));
                break;

            case 7:
                DotsBoxesView e = (DotsBoxesView) target;
                // The computer moves only for the game arg was posted for, and only while boxes
                // are left: once every box is owned, scores[1] + scores[2] equals gridSize
                // squared, for example 9 on a 3x3 grid.
                if (arg == e.gameId && e.scores[1] + e.scores[2] != e.gridSize * e.gridSize) {
                    e.inputLocked = false;
                    int[] tmp = e.neighborBuffer;
                    Random rng = e.random;
                    int selectedEdge = -1;

                    java.util.ArrayList<Integer> winningMoves = new java.util.ArrayList<Integer>();
                    java.util.ArrayList<Integer> safeMoves = new java.util.ArrayList<Integer>();
                    java.util.ArrayList<Integer> availableMoves = new java.util.ArrayList<Integer>();

                    // Sorts each free edge (owner 0). If a neighbouring box already has 3 sides,
                    // the edge completes a box. If no neighbour has 2 sides, the edge is safe,
                    // because it never gives a box its third side. Every free edge counts as
                    // available.
                    for (int i = 0; i < e.edgeOwners.length; i++) {
                        if (e.edgeOwners[i] != 0) {
                            continue;
                        }
                        availableMoves.add(i);
                        int n = e.getNeighborEdges(tmp, i);

                        boolean completesBox = false;
                        boolean givesThreeSides = false;

                        for (int j = 0; j < n; j++) {
                            int sides = e.countFilledSides(e.edgeOwners, tmp[j]);
                            if (sides == 3) completesBox = true;
                            if (sides == 2) givesThreeSides = true;
                        }
                        if (completesBox) {
                            winningMoves.add(i);
                        } else if (!givesThreeSides) {
                            safeMoves.add(i);
                        }
                    }

                    // Choice order: with no free edge, -1 goes to placeEdge. Otherwise a
                    // completing move if there is one; in mode 1, a coin flip between a safe move
                    // and any move; then a safe move; and with none left, the search below.
                    if (availableMoves.isEmpty()) {
                        selectedEdge = -1;
                    } else if (!winningMoves.isEmpty()) {
                        selectedEdge = MathUtils3.randomElement(winningMoves, rng);
                    } else if (e.mode == 1) {
                        if (safeMoves.isEmpty() || !rng.nextBoolean()) {
                            selectedEdge = MathUtils3.randomElement(availableMoves, rng);
                        } else {
                            selectedEdge = MathUtils3.randomElement(safeMoves, rng);
                        }
                    } else if (!safeMoves.isEmpty()) {
                        selectedEdge = MathUtils3.randomElement(safeMoves, rng);
                    } else {
                        // minChains actually counts boxes closed, not chains. bestEdge starts at
                        // the first available move, so a move is always chosen.
                        int minChains = Integer.MAX_VALUE;
                        int bestEdge = availableMoves.get(0);
                        int maxEdges = e.edgeOwners.length;
                        int[] simulatedOwners = new int[maxEdges];
                        // Simulate each move and keep the one that gives away the fewest boxes
                        for (Integer move : availableMoves) {
                            int moveIdx = move;
                            System.arraycopy(e.edgeOwners, 0, simulatedOwners, 0, e.edgeOwners.length);
                            simulatedOwners[moveIdx] = 2;
                            boolean loop = true;
                            int currentChains = 0;
                            // Plays out the opponent's greedy reply. Any free edge next to a
                            // 3-sided box is taken as owner 1, and each box that reaches 4 sides
                            // is counted. The sweep repeats until a full pass takes nothing, so a
                            // whole run of boxes is counted as it closes.
                            while (loop) {
                                loop = false;
                                for (int k = 0; k < maxEdges; k++) {
                                    if (simulatedOwners[k] != 0) continue;
                                    int[] nBuffer = new int[2];
                                    int numNeigh = e.getNeighborEdges(nBuffer, k);
                                    boolean risky = false;
                                    for (int m = 0; m < numNeigh; m++) {
                                        int sides2 = e.countFilledSides(simulatedOwners, nBuffer[m]);
                                        if (sides2 == 3) risky = true;
                                    }
                                    if (risky) {
                                        simulatedOwners[k] = 1;
                                        loop = true;
                                        for (int m = 0; m < numNeigh; m++) {
                                            int sides3 = e.countFilledSides(simulatedOwners, nBuffer[m]);
                                            if (sides3 == 4) currentChains++;
                                        }
                                    }
                                }
                            }
                            // A tie replaces the current best only on a coin flip, so among equal
                            // moves the pick is random.
                            if (currentChains < minChains || (currentChains == minChains && rng.nextBoolean())) {
                                minChains = currentChains;
                                bestEdge = moveIdx;
                            }
                        }
                        selectedEdge = bestEdge;
                    }

                    e.placeEdge(selectedEdge);
                    e.invalidate();
                }
                break;
            case 8:
                ExpensesView expenses = (ExpensesView) target;
                expenses.editScroll.scrollTo(0, arg);
                break;
            case 9:
                ToolPanelView3 toolPanel = (ToolPanelView3) target;
                // arg 0 selects tone value 1319 and any other value 1047; both use duration
                // argument 500.
                int t = arg;
                ((BeepPlayer) toolPanel.clockOrSound).playTone(t == 0 ? 1319 : 1047, 500);
                break;
            // Reveal the next card and score the guess
            case 10:
                HigherLowerView game = (HigherLowerView) target;
                // Runs only for the round arg was posted for; once roundId has moved on, the
                // callback does nothing.
                if (arg == game.roundId) {
                    ArrayList<Integer> nextDeck = game.deck;
                    int currentValue = HigherLowerView.rankValue(game.currentCard);
                    int nextValue = HigherLowerView.rankValue(game.nextCard);
                    ArrayList<Integer> recent = game.revealedCards;
                    recent.add(game.currentCard);
                    // revealedCards keeps at most 60 past cards and drops the oldest first.
                    if (recent.size() > 60) {
                        recent.remove(0);
                    }
                    game.currentCard = game.nextCard;
                    game.nextCard = -1;
                    game.flipStartMillis = 0L;
                    game.revealStartMillis = SystemClock.uptimeMillis();
                    // When the deck is empty it is refilled with all 52 card ids except the card
                    // now showing, so 51 go back in, and then shuffled. A new-deck message shows
                    // for 1800 ms, and a redraw comes 100 ms after it ends.
                    if (nextDeck.isEmpty()) {
                        for (int value = 0; value < 52; value++) {
                            if (value != game.currentCard) {
                                nextDeck.add(value);
                            }
                        }
                        Collections.shuffle(nextDeck);
                        game.message = game.getLocalizedString(new Object[0], R.string.g_higherlower_new_deck);
                        game.messageUntilMillis = SystemClock.uptimeMillis() + 1800L;
                        game.postInvalidateDelayed(1900L);
                    }
                    // Equal ranks neither score nor end the game. Otherwise the guess is right
                    // when pickedHigher matches whether the new rank is higher. For example,
                    // pickedHigher true with ranks 5 then 9 scores.
                    if (currentValue == nextValue) {
                        game.message = game.getLocalizedString(new Object[0], R.string.g_higherlower_same);
                        game.messageUntilMillis = SystemClock.uptimeMillis() + 1800L;
                        game.postInvalidateDelayed(1900L);
                        game.notifyState(FeedbackType.SLIDE);
                    } else if (game.pickedHigher == nextValue > currentValue) {
                        game.updateScore(++game.streak);
                        // Every fifth point of the streak (5, 10, ...) gets MATCH feedback and a
                        // burst of 26 particles instead of 10.
                        game.notifyState(game.streak % 5 == 0 ? FeedbackType.MATCH : FeedbackType.POINT);
                        float pointX = game.leftCardX + game.cardWidth / 2.0F;
                        float pointY = game.cardY + game.cardHeight * 0.3F;
                        game.particles.burst(pointX, pointY, 160.0F, game.streak % 5 == 0 ? -15821 : -8525656, game.streak % 5 == 0 ? 26 : 10);
                        game.particles.floatText(pointX, game.cardY - game.dp(6.0F), "+1", -8054);
                    } else {
                        // A wrong guess starts a shake offset and ends the game with the streak as
                        // its score.
                        RandomOffset offset = game.shakeState;
                        offset.offsetY = game.dp(7.0F);
                        offset.offsetX = 0.3F;
                        game.endGame(
                                game.streak,
                                game.getLocalizedString(new Object[0], R.string.g_higherlower_over),
                                game.getLocalizedString(new Object[]{game.streak}, R.string.g_higherlower_streak),
                                FeedbackType.LOSE
                        );
                    }
                    game.invalidate();
                }
                break;

            case 11:
                ((ProgressListener) target).onProgress(arg);
                break;

            case 13:
                HomeScreenSettingsActivity homeSettings = (HomeScreenSettingsActivity) target;
                int cols = arg;

                // Gesture data is repaired and the control-centre swipe is ensured before the
                // "Swipe down" row is read, so the lookup sees the repaired data. The UI change
                // then runs through runOnUiThread.
                EnglishKeys.ensureGesturesRepaired(homeSettings);
                SwipeDownSettings.ensureControlCenterSwipe(homeSettings);
                SwipeTarget gesture = FileExplorerApp.getDatabase().getGestureDataDao().findByName("Swipe down");
                boolean statusBarGesture = SwipeDownSettings.matchesFunction(gesture, "Open control center")
                        || SwipeDownSettings.matchesFunction(gesture, "Expand status bar");
                // If the swipe opens the control centre or expands the status bar, its appName is
                // the status action and no bottom gesture is shown. Otherwise the gesture itself
                // is shown, unless it is the "Do nothing" function.
                String statusAction = statusBarGesture ? gesture.appName : null;
                SwipeTarget visibleGesture = statusBarGesture ? null : gesture;
                if (visibleGesture != null && "function".equals(visibleGesture.gestureActionType) && "Do nothing".equals(visibleGesture.appName)) {
                    visibleGesture = null;
                }
                SwipeTarget currentBottomGesture = visibleGesture;
                homeSettings.runOnUiThread(
                        new SwipeSettingsUpdate(homeSettings, cols, statusAction, statusBarGesture, currentBottomGesture)
                );
                break;

            case 14:
                IntervalTimerView timer = (IntervalTimerView) target;
                timer.presets.remove(arg);
                timer.savePresets();
                timer.rebuildPresets();
                break;

            case 15:
                LauncherSettingsActivity launcherSettings = (LauncherSettingsActivity) target;
                int index = arg;
                EnglishKeys.ensureGesturesRepaired(launcherSettings);
                SwipeDownSettings.ensureControlCenterSwipe(launcherSettings);
                SwipeTarget bottomSwipe = FileExplorerApp.getDatabase().getGestureDataDao().findByName("Swipe down");
                // Only "Open control center" counts here. Case 13 also accepts "Expand status
                // bar".
                boolean light = SwipeDownSettings.matchesFunction(bottomSwipe, "Open control center");
                launcherSettings.runOnUiThread(
                        new FileActionTask2(launcherSettings, index, light, (byte) 2)
                );
                break;

            case 16:
                LudoGame ludo = (LudoGame) target;
                int distance = arg;
                ludo.moveToken(ludo.currentTurn, distance, ludo.selectedToken);
                break;


            case 17:
                ViewItem viewKeepingWidget = (ViewItem) target;
                // A failed insert is logged with arg in the message and is not rethrown.
                try {
                    FileExplorerApp.getDatabase().getLocalThemeInfoDao().insertItem(LauncherUtils2.createRow(viewKeepingWidget));
                } catch (Exception ex) {
                    Interpolator3.logError(ex, Interpolator3.concat("could not write the row's widget ", arg, ": "), "MainActivity");
                }
                break;

            case 18:
                MiniCrossGame miniCross = (MiniCrossGame) target;
                if (arg == miniCross.roundId) {
                    // The score starts at 100 for a 5x5 grid or 200 for any other size, loses 15
                    // per mistake and 5 per check, and never drops below 10. A 5x5 grid with 2
                    // mistakes and 3 checks scores 100 - 30 - 15 = 55.
                    int base = miniCross.gridSize == 5 ? 100 : 200;
                    int score = Math.max(10, base - miniCross.mistakeCount * 15 - miniCross.checkCount * 5);
                    miniCross.updateScore(score);
                    miniCross.endGame(
                            score,
                            miniCross.getLocalizedString(new Object[0], R.string.g_minicross_solved),
                            miniCross.getLocalizedString(new Object[]{score, miniCross.mistakeCount, miniCross.checkCount}, R.string.g_minicross_result),
                            FeedbackType.WIN
                    );
                }
                break;
            case 19:
                NumberTools numberTools = (NumberTools) target;
                numberTools.onBaseEdited(arg);
                break;


            case 20:
                OnlineSession onlineSession = (OnlineSession) target;
                int token = arg;
                // Shows the result only when all of these hold: the session is not paused; both
                // the match and the session still have version arg; the match has finished; and
                // the board's context, if it is an Activity, is neither finishing nor destroyed.
                if (!onlineSession.paused
                        && onlineSession.match != null
                        && onlineSession.match.version == token
                        && onlineSession.matchVersion == token
                        && onlineSession.match.isFinished()
                        && !(onlineSession.board.getContext() instanceof Activity
                            && (((Activity) onlineSession.board.getContext()).isFinishing() || ((Activity) onlineSession.board.getContext()).isDestroyed()))) {
                    onlineSession.showResult(onlineSession.match);
                }
                break;

            case 22:
                TabScreen tabScreen = (TabScreen) target;
                int num = arg;
                Bitmap other;
                // The 80 dp thumbnail is decoded only when the full cover decoded to a non-null
                // bitmap. Both go to the main thread together in one TaskRunnable8.
                Bitmap coverFull = BackgroundExecutor.decodeScaled(tabScreen.coverFile, num);
                if (coverFull != null)
                    other = BackgroundExecutor.decodeScaled(tabScreen.coverFile, tabScreen.dp(80.0F));
                else
                    other = null;
                Bitmap coverThumb = other;
                BackgroundExecutor.postToMain(new TaskRunnable8(
                        tabScreen, coverFull, coverThumb, (byte) 26));
                break;

            case 23:
                ToolModuleView toolbox = (ToolModuleView) target;
                int sizeLimit = arg;
                Bitmap fullRowRect = BackgroundExecutor.decodeScaled((File) toolbox.anchor, sizeLimit);
                BackgroundExecutor.postToMain(new ActionRunnable(toolbox, fullRowRect, (byte) 17));
                break;

            case 24:
                GridModel gridModel = (GridModel) target;
                int newSize = arg;
                ArrayList<int[]> redo = gridModel.redoStack;
                ArrayList<int[]> undo = gridModel.undoStack;
                // The current cells are pushed as an undo snapshot, capped at 60 by dropping the
                // oldest, and redo is cleared. When the size changes, both stacks are cleared,
                // because those snapshots hold cells for the old size.
                undo.add(gridModel.cells.clone());
                while (undo.size() > 60) {
                    undo.remove(0);
                }
                redo.clear();
                if (newSize != gridModel.size) {
                    undo.clear();
                    redo.clear();
                }
                gridModel.size = newSize;
                // A new grid of newSize squared cells, all 0, replaces the old one; size 5 gives
                // 25 cells.
                gridModel.cells = new int[gridModel.size * gridModel.size];
                gridModel.resetState();
                gridModel.updateLayout();
                gridModel.notifyChanged();
                gridModel.view.invalidate();
                break;

            case 25:
                Context context = (Context) target;
                int count = arg;
                // commit stores the count synchronously on the calling thread before this job
                // finishes.
                PreferencesProvider.getPreferences(context).edit().putInt("adCount", count).commit();
                break;

            case 28:
                VolumeObserver volumeObserver = (VolumeObserver) target;
                int vol = arg;
                // Skips the update once the activity is finishing or destroyed. Otherwise both the
                // slider and the seekbar for the observed stream take arg.
                if (volumeObserver.activity.isFinishing() || volumeObserver.activity.isDestroyed()) {
                    break;
                }
                volumeObserver.slider.setValue(vol);
                LauncherUtils3.updateVolumeSeekbar(
                        volumeObserver.activity, volumeObserver.slider, vol, volumeObserver.stream);
                break;

            default:
                SpadeTricksGame spades = (SpadeTricksGame) target;
                int bidder = arg;
                int[] roundBids = spades.bids;
                float estimated = spades.estimateStrength(bidder);
                int partner = (bidder + 2) % 4;
                // In hard mode, a weak hand (strength under 1.1) may bid nil (0), but only when
                // the partner's bid is not 0, so this rule never gives both partners nil.
                boolean avoidBadNil = spades.hardMode && estimated < 1.1F && roundBids[partner] != 0;
                if (avoidBadNil) {
                    boolean hasHighCard = false;
                    for (int card : (List<Integer>) spades.hands.get(bidder)) {
                        // A card is high when its rank is 13 or more, or when it is in suit 0
                        // (card / 13 == 0) with rank 10 or more. Any high card cancels the nil.
                        if (TrickTakingGameView.rankOf(card) < 13
                                && (card / 13 != 0 || TrickTakingGameView.rankOf(card) < 10)) {
                            continue;
                        }
                        hasHighCard = true;
                        break;
                    }
                    if (!hasHighCard) {
                        spades.placeBid(bidder, 0);
                        break;
                    }
                }
                // Otherwise the bid is the rounded strength. Easy mode adds -1, 0 or +1 at random.
                // Hard mode lowers it so the partnership total stays at most 13. The result is
                // clamped to 1..13. For example, hard mode with strength 4.6 and partner bid 10
                // turns 5 into 3.
                int bid = Math.round(estimated);
                if (!spades.hardMode) {
                    bid += spades.random.nextInt(3) - 1;
                } else if (roundBids[partner] > 0 && roundBids[partner] + bid > 13) {
                    bid = 13 - roundBids[partner];
                }
                spades.placeBid(bidder, Math.max(1, Math.min(13, bid)));
                break;
        }
    }
}
