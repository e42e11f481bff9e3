/*
 * Packs a kind byte, a target, an int, a payload and a boolean into a Runnable, and run casts
 * target and payload according to kind. Branches choose and post a computer move for a backgammon
 * view, or apply a move string if the view's generation still matches. Others finish a
 * document-scan page, hand a loaded image to the corner editor, report a result with an optional
 * toast, apply a wallpaper, show a number in a text view, or finish a sticker download. Depending
 * on kind, the int acts as a generation, a page index, a load sequence number, a toast argument,
 * an array index or a wallpaper argument.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.StickerItem;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

// A runnable whose action is selected by kind.
public final class TaskRunner2 implements Runnable {
    public final byte kind;

    public final Object target;

    public final int position;

    public final Object payload;

    public final boolean flag;

    /**
     * Sets kind 7, which only the default branch handles: the sticker download result.
     */
    public TaskRunner2(ItemAdapter itemAdapter, StickerItem stickerItem, int position, boolean flag) {
        this.kind = (byte) 7;
        this.target = itemAdapter;
        this.payload = stickerItem;
        this.position = position;
        this.flag = flag;
    }

    /**
     * Sets kind 2, the document-scan page result, with the context used for the failure toast.
     */
    public TaskRunner2(DocScanTool docScanTool, boolean flag, int position, Context context) {
        this.kind = (byte) 2;
        this.target = docScanTool;
        this.flag = flag;
        this.position = position;
        this.payload = context;
    }

    /**
     * This constructor and the next differ only in parameter order; the caller picks the kind.
     */
    public TaskRunner2(View view, int position, Object payload, boolean flag, byte kind) {
        this.kind = kind;
        this.target = view;
        this.position = position;
        this.payload = payload;
        this.flag = flag;
    }

    public TaskRunner2(View view, Object payload, boolean flag, int position, byte kind) {
        this.kind = kind;
        this.target = view;
        this.payload = payload;
        this.flag = flag;
        this.position = position;
    }

    /**
     * Sets kind 5: flag requests a refresh and position is passed on to the wallpaper call.
     */
    public TaskRunner2(MainActivity mainActivity, boolean flag, Bitmap bitmap, int position) {
        this.kind = (byte) 5;
        this.target = mainActivity;
        this.flag = flag;
        this.payload = bitmap;
        this.position = position;
    }

    /**
     * Sets kind 4: position is the toast argument, and zero means no toast.
     */
    public TaskRunner2(int position, Activity activity, ResultCallback resultCallback, boolean flag) {
        this.kind = (byte) 4;
        this.position = position;
        this.target = activity;
        this.payload = resultCallback;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte kind = this.kind;
        boolean flag = this.flag;
        int position = this.position;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                BackgammonView backgammonView = (BackgammonView) target;
                BackgammonState gameState = (BackgammonState) payload;
                Random random = backgammonView.random;
                // Each candidate is an array of from/to pairs; the first candidate is the default
                // choice.
                ArrayList<int[][]> generateMoves = gameState.generateMoves(gameState.dice);
                int[][] chosen = generateMoves.get(0);
                // An empty first candidate is posted as an empty move list without any scoring.
                if (chosen.length > 0) {
                    // flag selects the stronger play: without it, 65 of every 100 draws pick a
                    // random candidate, and the rest are scored with noise added.
                    if (!flag && random.nextInt(100) < 65) {
                        // Without the flag, usually play a random legal move
                        chosen = generateMoves.get(random.nextInt(generateMoves.size()));
                    } else {
                        // Score every candidate move sequence and keep the best one
                        int player = gameState.turn;
                        int size = generateMoves.size();
                        double best = -1.0E18d;
                        for (int candidateIndex = 0; candidateIndex < size; candidateIndex++) {
                            int[][] candidate = generateMoves.get(candidateIndex);
                            // Moves are applied to the live state so it can be scored, and the
                            // returned undo records restore it afterwards.
                            ArrayList applied = new ArrayList();
                            for (int[] move : candidate) {
                                applied.add(gameState.applyMove(move[0], move[1]));
                            }
                            int[] off = gameState.off;
                            int opponent = 1 - player;
                            int[] bar = gameState.bar;
                            double noise = 0.0d;
                            double score;
                            // Fifteen borne off scores 1,000,000, which outranks every other
                            // candidate.
                            if (off[player] == 15) {
                                score = 1000000.0d;
                            } else {
                                int pipDiff = gameState.pipCount(opponent) - gameState.pipCount(player);
                                // For example, 3 borne off against 1 with a pip difference of 10
                                // gives 6 - 2 + 10 = 14.
                                score = off[player] * 2.0d - off[opponent] * 2.0d + pipDiff * 1.0d;
                                // Positive point counts are player 0 and negative ones player 1;
                                // highest > lowest means the sides can still meet. A player-1
                                // checker on the bar leaves lowest at -1.
                                int highest = bar[0] > 0 ? 24 : -1;
                                int lowest = -1;
                                if (bar[1] <= 0) {
                                    lowest = 24;
                                }
                                for (int index = 0; index < 24; index++) {
                                    int checkers = gameState.points[index];
                                    if (checkers > 0) {
                                        highest = Math.max(highest, index);
                                    } else if (checkers < 0) {
                                        lowest = Math.min(lowest, index);
                                    }
                                }
                                if (highest > lowest) {
                                    int longestRun = 0;
                                    int homeBlocks = 0;
                                    int run = 0;
                                    for (int point = 1; point <= 24; point++) {
                                        // point counts 1 to 24 from the player's own side: player
                                        // 0 reads index point - 1, player 1 reads 24 - point.
                                        int count = gameState.countAt(player, player == 0 ? point - 1 : 24 - point);
                                        if (count >= 2) {
                                            // A point held by two or more checkers earns 3 on
                                            // points 4 to 6, 2 on 1 to 3, 2.5 on 7, 1.5 on 19 to
                                            // 24 and 1 elsewhere; each checker beyond three then
                                            // costs 0.5.
                                            score += point <= 6 ? point >= 4 ? 3.0d : 2.0d : point == 7 ? 2.5d : point >= 19 ? 1.5d : 1.0d;
                                            if (point <= 6) {
                                                homeBlocks++;
                                            }
                                            // run counts consecutive held points, so longestRun is
                                            // the longest such block.
                                            run++;
                                            longestRun = Math.max(longestRun, run);
                                            if (count > 3) {
                                                score -= (count - 3) * 0.5d;
                                            }
                                        } else {
                                            run = 0;
                                        }
                                    }
                                    // For example, 3 home blocks, opponent on the bar 1, longest
                                    // run 4 and own on the bar 0 gives (6 + 4) * 1 + 16 * 0.7 = 21.2
                                    // added to the score.
                                    score = (homeBlocks * 2.0d + 4.0d) * bar[opponent] + (longestRun * longestRun * 0.7d + score) - bar[player] * 4.0d;
                                    // Marks each distance from which an opposing checker, or one
                                    // on the bar, could reach one of the player's single checkers.
                                    boolean[] hitDistances = new boolean[25];
                                    double blotRisk = 0.0d;
                                    for (int blotIndex = 0; blotIndex < 24; blotIndex++) {
                                        if (gameState.countAt(player, blotIndex) == 1) {
                                            // Each single checker adds 1 plus (25 - its relative
                                            // point) / 8; at relative point 17 that adds 2.0.
                                            blotRisk = (25 - BackgammonState.relativePoint(player, blotIndex)) / 8.0d + 1.0d + blotRisk;
                                            for (int source = 0; source <= 24; source++) {
                                                // Source 24 stands for the opponent's bar checkers,
                                                // which reach the blot from 25 minus its relative
                                                // point.
                                                if ((source == 24 ? bar[opponent] : gameState.countAt(opponent, source)) != 0) {
                                                    int distance;
                                                    if (source == 24) {
                                                        distance = 25 - BackgammonState.relativePoint(opponent, blotIndex);
                                                    } else {
                                                        distance = BackgammonState.relativePoint(opponent, source) - BackgammonState.relativePoint(opponent, blotIndex);
                                                    }
                                                    // Distances outside 1 to 24 cannot be rolled and are
                                                    // ignored.
                                                    if (distance >= 1 && distance <= 24) {
                                                        hitDistances[distance] = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (blotRisk > 0.0d) {
                                        int hittingRolls = 0;
                                        // All 36 ordered rolls are tried: a roll hits if either
                                        // die or their sum matches, and doubles also reach three
                                        // or four times the die, the latter only up to 24.
                                        for (int die1 = 1; die1 <= 6; die1++) {
                                            for (int die2 = 1; die2 <= 6; die2++) {
                                                boolean hits = hitDistances[die1] || hitDistances[die2] || hitDistances[die1 + die2];
                                                if (die1 == die2 && !hits) {
                                                    hits = hitDistances[die1 * 3] || (die1 * 4 <= 24 && hitDistances[die1 * 4]);
                                                }
                                                if (hits) {
                                                    hittingRolls++;
                                                }
                                            }
                                        }
                                        // For example, a blot risk of 3 with 11 hitting rolls
                                        // subtracts (3 * 2 + 6) * 11 / 36, about 3.67.
                                        score -= (blotRisk * 2.0d + 6.0d) * (hittingRolls / 36.0d);
                                    }
                                } else {
                                    // Once the sides can no longer meet, only stacks beyond three
                                    // checkers are penalised, at 0.4 per extra checker.
                                    for (int index = 0; index < 24; index++) {
                                        int count = gameState.countAt(player, index);
                                        if (count > 3) {
                                            score -= (count - 3) * 0.4d;
                                        }
                                    }
                                }
                            }
                            if (!flag) {
                                // Without the flag, each score gets up to 12 of random noise, so
                                // good candidates are favoured but not always picked.
                                noise = random.nextDouble() * 12.0d;
                            }
                            double total = score + noise;
                            // Undoing in reverse order reverts each move on the state it produced.
                            for (int index = applied.size() - 1; index >= 0; index--) {
                                gameState.undoMove((int[]) applied.get(index));
                            }
                            // The comparison is strict, so among equal totals the earliest
                            // candidate is kept.
                            if (total > best) {
                                best = total;
                                chosen = candidate;
                            }
                        }
                    }
                }
                ArrayList encodedMoves = new ArrayList();
                for (int[] move : chosen) {
                    encodedMoves.add(BackgammonState.makeMove(move[0], move[1]));
                }
                // The chosen pairs are encoded and posted after 350 milliseconds, together with
                // position.
                backgammonView.postDelayed(new DeferredUpdate(backgammonView, position, encodedMoves, (byte) 1), 350L);
                return;
            case 1:
                BackgammonView gameView = (BackgammonView) target;
                String moveText = (String) payload;
                // position holds the generation at posting time; a runnable whose generation no
                // longer matches does nothing.
                if (position == gameView.generation) {
                    gameView.rollEndTime = 0L;
                    // Outside phase 1, or when the move text is rejected, pending moves are
                    // dropped; when it is applied, flag sets noMoves.
                    if (gameView.state.phase != 1 || !gameView.applyMoveText(moveText)) {
                        gameView.pendingMoves.clear();
                    } else if (flag) {
                        gameView.noMoves = true;
                    }
                    gameView.invalidate();
                    return;
                }
                return;
            case 2:
                DocScanTool docScanTool = (DocScanTool) target;
                Context context = (Context) payload;
                // The static busy flag is cleared whatever the outcome.
                DocScanTool.busy = false;
                if (flag) {
                    BackgroundExecutor.deleteRecursively(docScanTool.sourceFile);
                    // On success position is the new page's index, so the page count becomes
                    // position + 1 and that page becomes the selection saved in preferences.
                    docScanTool.pageCount = position + 1;
                    docScanTool.selectedIndex = position;
                    docScanTool.prefs.edit().putInt("selected", docScanTool.selectedIndex).apply();
                    Analytics.logEvent("tool_doc_scan_page");
                } else {
                    BackgroundExecutor.showToast(context, R.string.tl_doc_scan_failed);
                }
                // refresh runs after both success and failure.
                docScanTool.refresh();
                return;
            case 3:
                DocScanTool scanTool = (DocScanTool) target;
                Bitmap bitmap = (Bitmap) payload;
                // Only the bitmap from the latest load sequence reaches the corner editor; an
                // outdated one is recycled to release its pixels.
                if (position == scanTool.loadSeq) {
                    scanTool.cornerEditor.setImage(bitmap, flag);
                    return;
                } else if (bitmap != null) {
                    bitmap.recycle();
                    return;
                } else {
                    return;
                }
            case 4:
                Activity activity = (Activity) target;
                ResultCallback resultCallback = (ResultCallback) payload;
                // Zero means no toast; the callback receives flag either way.
                if (position != 0) {
                    ToastHelper.makeText(activity, position, 0).show();
                }
                resultCallback.onResult(flag);
                return;
            case 5:
                MainActivity mainActivity = (MainActivity) target;
                Bitmap wallpaper = (Bitmap) payload;
                // The refresh happens only when flag is set and the activity has one pending; the
                // bitmap is applied afterwards in every case.
                if (flag && mainActivity.refreshPending) {
                    mainActivity.refreshWallpaper();
                }
                DownloadDir.setWallpaper(mainActivity, wallpaper, position, new WallpaperResultCallback(mainActivity, position));
                return;
            case 6:
                // flag chooses whether the number comes from the view's content array or its state
                // array, both indexed by position.
                ToolPageView toolPageView = (ToolPageView) target;
                ((TextView) payload).setText(String.valueOf(flag ? ((int[]) toolPageView.content)[position] : ((int[]) toolPageView.state)[position]));
                return;
            default:
                ItemAdapter itemAdapter = (ItemAdapter) target;
                StickerItem stickerItem = (StickerItem) payload;
                ((HashSet) itemAdapter.extra).remove(stickerItem.stickerId);
                // The sticker id leaves the adapter's set before the row at position is notified,
                // so the rebind no longer finds it there; flag then selects the success or failure
                // toast.
                itemAdapter.notifyItemChanged(position);
                Context adapterContext = (Context) itemAdapter.store;
                if (flag) {
                    ToastHelper.makeText(adapterContext, R.string.sticker_saved, 0).show();
                    return;
                } else {
                    ToastHelper.makeText(adapterContext, R.string.failed_to_download_sticker, 0).show();
                    return;
                }
        }
    }
}
