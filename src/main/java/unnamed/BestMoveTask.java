package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Picks the move for side -1: mode 0 plays checkers and returns an index into the generated move
 * list; other modes play the disc-flipping game and return a square, or -1 when no move exists. A
 * fixed seed makes each choice repeatable.
 */
public final class BestMoveTask implements AiSearch {
    public final byte mode;
    public final int[] board;
    public final int level;
    public final long seed;

    public BestMoveTask(int[] iArr, int i, long j, byte b) {
        this.mode = b;
        this.board = iArr;
        this.level = i;
        this.seed = j;
    }

    @Override // unnamed.AiSearch
    public final int run() {
        int i;
        int[] iArr = this.board;
        long j = this.seed;
        int i2 = this.level;
        switch (this.mode) {
            case 0:
                Random random = new Random(j);
                ArrayList arrayListGenerateMoves = CheckersGame.generateMoves(iArr, -1);
                // With zero or one move, index 0 is returned without searching.
                if (arrayListGenerateMoves.size() <= 1) {
                    return 0;
                }
                // Level 0 does a one-ply search plus random noise of 0..69, so equal positions do
                // not always give the same move.
                if (i2 == 0) {
                    SearchBudget searchBudget = new SearchBudget(SystemClock.uptimeMillis() + 2000);
                    int i3 = 0;
                    int i4 = Integer.MIN_VALUE;
                    for (int i5 = 0; i5 < arrayListGenerateMoves.size(); i5++) {
                        int[] iArr2 = iArr.clone();
                        CheckersGame.applyMove(iArr2, (int[]) arrayListGenerateMoves.get(i5));
                        // The child score is negated to this side's view.
                        int iB = -searchBudget.searchCheckers(iArr2, 1, 1, -100001, 100001, 1);
                        int iScore = random.nextInt(70) + iB;
                        if (iScore > i4) {
                            i4 = iScore;
                            i3 = i5;
                        }
                    }
                    return i3;
                }
                int i6 = 2;
                SearchBudget searchBudget2 = new SearchBudget(SystemClock.uptimeMillis() + 1300);
                // Iterative deepening from depth 2 to 16, first searching a randomly chosen move.
                int iNextInt = random.nextInt(arrayListGenerateMoves.size());
                while (i6 <= 16) {
                    int size = arrayListGenerateMoves.size();
                    int[] iArr3 = new int[size];
                    // The previous best move goes first so the window narrows early.
                    iArr3[0] = iNextInt;
                    int i7 = 1;
                    for (int i8 = 0; i8 < arrayListGenerateMoves.size(); i8++) {
                        if (i8 != iNextInt) {
                            iArr3[i7] = i8;
                            i7++;
                        }
                    }
                    int i9 = -100001;
                    int i10 = iNextInt;
                    for (int i11 = 0; i11 < size; i11++) {
                        int i12 = iArr3[i11];
                        int[] iArr4 = iArr.clone();
                        CheckersGame.applyMove(iArr4, (int[]) arrayListGenerateMoves.get(i12));
                        // The upper bound -i9 means only moves beating the current best need an
                        // exact score.
                        int iB2 = -searchBudget2.searchCheckers(iArr4, 1, i6 - 1, -100001, -i9, 1);
                        if (searchBudget2.timedOut) {
                            break;
                        }
                        if (iB2 > i9) {
                            i9 = iB2;
                            i10 = i12;
                        }
                    }
                    // A timed-out pass is incomplete, so the previous depth's choice is kept.
                    if (searchBudget2.timedOut) {
                        return iNextInt;
                    }
                    iNextInt = i10;
                    // Stops deepening on a score above 99000 or when under 250 ms of the budget
                    // remains.
                    if (i9 > 99000 || SystemClock.uptimeMillis() > searchBudget2.deadline - 250) {
                        return iNextInt;
                    }
                    i6++;
                }
                return iNextInt;
            default:
                Random random2 = new Random(j);
                ArrayList arrayListFindLegalMoves = FlipDiscsGame.findLegalMoves(iArr, -1);
                if (arrayListFindLegalMoves.isEmpty()) {
                    return -1;
                }
                if (i2 == 0) {
                    Iterator it = arrayListFindLegalMoves.iterator();
                    int iFlipDiscs = ((Integer) arrayListFindLegalMoves.get(0)).intValue();
                    int iFlipDiscs2 = Integer.MIN_VALUE;
                    while (it.hasNext()) {
                        int iIntValue = ((Integer) it.next()).intValue();
                        int[] iArr5 = FlipDiscsGame.SQUARE_WEIGHTS;
                        int iFlipDiscs3 = FlipDiscsGame.flipDiscs(iArr, iIntValue, -1, false) * 3;
                        // Level 0 scores a square as flips × 3 plus half its weight plus noise
                        // 0..39.
                        int iNextInt2 = random2.nextInt(40) + iFlipDiscs3 + (iArr5[iIntValue] / 2);
                        if (iNextInt2 > iFlipDiscs2) {
                            iFlipDiscs = iIntValue;
                            iFlipDiscs2 = iNextInt2;
                        }
                    }
                    return iFlipDiscs;
                }
                int iCountDiscs = 64 - (FlipDiscsGame.countDiscs(iArr, 1) + FlipDiscsGame.countDiscs(iArr, -1));
                if (i2 == 1) {
                    i = 3;
                } else {
                    // Level 1 searches depth 3. Higher levels search as deep as the empty-square
                    // count when 12 or fewer remain (10 empty → depth 10), otherwise depth 9.
                    i = iCountDiscs <= 12 ? iCountDiscs : 9;
                }
                // Level 1 gets 1000 ms, higher levels 1400 ms.
                SearchBudget searchBudget3 = new SearchBudget(SystemClock.uptimeMillis() + (i2 == 1 ? 1000 : 1400));
                int iIntValue2 = ((Integer) MathUtils3.randomElement(arrayListFindLegalMoves, random2)).intValue();
                for (int i13 = 1; i13 <= i; i13++) {
                    ArrayList arrayList = new ArrayList(arrayListFindLegalMoves);
                    // The previous depth's best is moved to the front of the move order.
                    arrayList.remove(Integer.valueOf(iIntValue2));
                    arrayList.add(0, Integer.valueOf(iIntValue2));
                    int i14 = -100100;
                    int iIntValue3 = iIntValue2;
                    for (Object obj : arrayList) {
                        int iIntValue4 = ((Integer) obj).intValue();
                        int[] iArr6 = iArr.clone();
                        FlipDiscsGame.flipDiscs(iArr6, iIntValue4, -1, true);
                        int iA = -searchBudget3.searchFlipDiscs(1, i13 - 1, -100100, -i14, false, iArr6);
                        if (searchBudget3.timedOut) {
                            // A timeout here returns at once with the previous depth's best move.
                            return iIntValue2;
                        }
                        if (iA > i14) {
                            iIntValue3 = iIntValue4;
                            i14 = iA;
                        }
                    }
                    iIntValue2 = iIntValue3;
                }
                return iIntValue2;
        }
    }
}
