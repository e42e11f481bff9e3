/*
 * Runnable that carries one deferred action selected by actionType. Every code except 5 ends a
 * game on a particular game view, and only if the stored requestId still equals that view's
 * current game counter, so a task posted for an earlier game does nothing. Code 5 opens a document
 * from a content Uri, turns each kind of failure into a message resource, and posts the outcome to
 * the ScrollOwner's handler as a BackgroundTask2. The two constructors fill shared fields with
 * different meanings: for games extra is text and payload a FeedbackType, while for documents
 * extra is a Context and payload the Uri.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.system.launcher.ios14.R;

import java.io.IOException;

public final class ViewActionTask implements Runnable {
    public final byte actionType;
    public final View target;
    public final Object extra;
    public final Comparable payload;
    public final int requestId;
    public final String tag;
    public final int index;

    /**
     * Game-end constructor: index, tag, text and feedback are passed to endGame unchanged.
     */
    public ViewActionTask(BaseGameView view, int requestId, int index, String string, String string2, FeedbackType feedbackType, byte b) {
        this.actionType = b;
        this.target = view;
        this.requestId = requestId;
        this.index = index;
        this.tag = string;
        this.extra = string2;
        this.payload = feedbackType;
    }

    /**
     * Document constructor; it always selects action 5.
     */
    public ViewActionTask(ScrollOwner scrollOwner, Context context, Uri uri, int n, String string, int n2) {
        this.actionType = 5;
        this.target = scrollOwner;
        this.extra = context;
        this.payload = uri;
        this.requestId = n;
        this.tag = string;
        this.index = n2;
    }

    @Override
    public final void run() {
        byte actionType = this.actionType;
        int noError = 0;
        String tag = this.tag;
        int index = this.index;
        int requestId = this.requestId;
        Comparable payload = this.payload;
        Object extra = this.extra;
        View target = this.target;
        switch (actionType) {
            case 0: {
                BackgammonView backgammonView = (BackgammonView) target;
                String text = (String) extra;
                FeedbackType feedbackType = (FeedbackType) payload;
                // A requestId from a replaced game no longer matches the view's generation, so the
                // stale call is dropped. The ended flag is cleared before endGame runs.
                if (requestId == backgammonView.generation) {
                    backgammonView.gameEnded2 = false;
                    backgammonView.endGame(index, tag, text, feedbackType);
                }
                return;
            }
            case 1: {
                FiveDiceView fiveDiceView = (FiveDiceView) target;
                String text = (String) extra;
                FeedbackType feedbackType = (FeedbackType) payload;
                if (requestId == fiveDiceView.sessionToken) {
                    fiveDiceView.gameOver = false;
                    fiveDiceView.endGame(index, tag, text, feedbackType);
                }
                return;
            }
            case 2: {
                ConnectFourView connectFourView = (ConnectFourView) target;
                String text = (String) extra;
                FeedbackType feedbackType = (FeedbackType) payload;
                if (requestId == connectFourView.gameGeneration) {
                    connectFourView.gameOver = false;
                    connectFourView.endGame(index, tag, text, feedbackType);
                }
                return;
            }
            case 3: {
                GomokuView gomokuView = (GomokuView) target;
                String text = (String) extra;
                FeedbackType feedbackType = (FeedbackType) payload;
                if (requestId == gomokuView.gameId) {
                    gomokuView.gameFinished = false;
                    gomokuView.endGame(index, tag, text, feedbackType);
                }
                return;
            }
            case 4: {
                MillRowsGame millRowsGame = (MillRowsGame) target;
                String text = (String) extra;
                FeedbackType feedbackType = (FeedbackType) payload;
                if (requestId == millRowsGame.gameGeneration) {
                    millRowsGame.gameOver = false;
                    millRowsGame.endGame(index, tag, text, feedbackType);
                }
                return;
            }
            case 5: {
                ScrollOwner scrollOwner = (ScrollOwner) target;
                Context context = (Context) extra;
                Uri uri = (Uri) payload;
                // The message starts as "gone" and becomes noError (0) only once a descriptor is
                // obtained.
                int messageId = R.string.ap_pdf_viewer_gone;
                CityZone document = null;
                ParcelFileDescriptor parcelFileDescriptor;
                try {
                    parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                    messageId = parcelFileDescriptor == null ? R.string.ap_pdf_viewer_gone : noError;
                } catch (IOException | RuntimeException e) {
                    parcelFileDescriptor = null;
                }
                if (parcelFileDescriptor != null) {
                    try {
                        document = CityZone.open(parcelFileDescriptor);
                    } catch (SecurityException e) {
                        messageId = R.string.ap_pdf_viewer_password;
                    } catch (IOException | RuntimeException e) {
                        messageId = R.string.ap_pdf_viewer_broken;
                    }
                    // The descriptor is only kept open when the document was loaded
                    if (document == null) {
                        try {
                            // Close failures are ignored because the message already reports the
                            // error.
                            parcelFileDescriptor.close();
                        } catch (IOException e) {}
                    }
                }
                // Results go back through the owner's handler with the original requestId, tag and
                // index. document is null whenever messageId is non-zero.
                scrollOwner.handler.post(new BackgroundTask2(scrollOwner, this.requestId, document, uri, messageId, this.tag, this.index));
                return;
            }
            case 7: {
                StarHopView starHopView = (StarHopView) target;
                String text = (String) extra;
                FeedbackType feedbackType = (FeedbackType) payload;
                if (requestId == starHopView.gameSerial) {
                    starHopView.gameOver = false;
                    starHopView.endGame(index, tag, text, feedbackType);
                }
                return;
            }
            case 8: {
                StonesGameView stonesGameView = (StonesGameView) target;
                String text = (String) extra;
                FeedbackType feedbackType = (FeedbackType) payload;
                // Unlike the other games, no flag is cleared before endGame.
                if (requestId == stonesGameView.gameId) {
                    stonesGameView.endGame(index, tag, text, feedbackType);
                }
                return;
            }
            // Every code not listed above, including 6, falls to the TicTacToeView branch.
            default: {
                TicTacToeView ticTacToeView = (TicTacToeView) target;
                String text = (String) extra;
                FeedbackType feedbackType = (FeedbackType) payload;
                if (requestId == ticTacToeView.gameGeneration) {
                    ticTacToeView.gameOver = false;
                    ticTacToeView.endGame(index, tag, text, feedbackType);
                }
                return;
            }
        }
    }
}
