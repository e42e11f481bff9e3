/*
 * Holds one of two deferred jobs, chosen by kind: ending a hangman round (kind 1), or updating a
 * dock icon through the UI thread (any other kind, such as 3). The fields are generic slots whose
 * types depend on kind, and run casts them back. Because the general constructor takes raw slots,
 * its caller must pass exactly the types that run expects for the chosen kind.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.ImageView;

import com.calroro.os14launcher.DB.AppDatabase;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class MultiTaskRunnable implements Runnable {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int size;
    public final Object fifth;

    /**
     * Parameter order differs from field order: the int goes to size, and the five objects fill
     * first to fifth in turn.
     */
    public MultiTaskRunnable(byte type, int i, Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        this.kind = type;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.size = i;
        this.fifth = obj5;
    }

    public MultiTaskRunnable(MainActivity mainActivity, ImageView imageView, DockItem dockItem, int unread, String iconKey, String label) {
        this.kind = (byte) 3;
        this.first = mainActivity;
        this.second = imageView;
        this.third = dockItem;
        this.size = unread;
        this.fourth = iconKey;
        this.fifth = label;
    }

    /**
     * The generation is kept in size, so run can tell whether the game has moved on since this job
     * was made.
     */
    public MultiTaskRunnable(HangmanGame hangmanGame, int generation, RoundState hangmanWord, String endTitle, String endMessage, FeedbackType roundInfo) {
        this.kind = (byte) 1;
        this.first = hangmanGame;
        this.size = generation;
        this.second = hangmanWord;
        this.third = endTitle;
        this.fourth = endMessage;
        this.fifth = roundInfo;
    }

    @Override
    public final void run() {
        byte type = this.kind;
        boolean current = true;
        switch (type) {
            case 1:
                HangmanGame hangmanGame = (HangmanGame) this.first;
                RoundState hangmanWord = (RoundState) this.second;
                String endTitle = (String) this.third;
                String endMessage = (String) this.fourth;
                FeedbackType roundInfo = (FeedbackType) this.fifth;
                // The job is stale and does nothing unless its generation still equals the game's
                // requestId and no game is running. For example, a job made at 4 is skipped once
                // requestId reaches 5.
                if (this.size != hangmanGame.requestId || hangmanGame.gameRunning) {
                    current = false;
                }
                if (current) {
                    hangmanGame.roundOver = false;
                    String answer = hangmanGame.answerWord;
                    // When no answer word is stored, the answer is rebuilt from the round's code
                    // points, so the end message can still name the word.
                    if (answer == null) {
                        int[] codePoints = hangmanWord.letters;
                        answer = new String(codePoints, 0, codePoints.length);
                    }
                    // The shown message is the localized answer line, a newline, and then
                    // endMessage.
                    hangmanGame.endGame(-1, endTitle, hangmanGame.getLocalizedString(new Object[]{answer}, R.string.g_hangman_was) + "\n" + endMessage, roundInfo);
                    break;
                }
                break;
            default:
                MainActivity mainActivity = (MainActivity) this.first;
                ImageView imageView = (ImageView) this.second;
                DockItem dockItem = (DockItem) this.third;
                int value = this.size;
                String iconKey = (String) this.fourth;
                String label = (String) this.fifth;
                // A detached view is swapped for the dock's current view at the item's index. When
                // homeDock is null, the old detached view is kept and still used below.
                if (!imageView.isAttachedToWindow()) {
                    HomeDock homeDock = mainActivity.homeDock;
                    if (homeDock != null) {
                        imageView = homeDock.getIconView(homeDock.indexOf(dockItem));
                    }
                }
                // A null view from the dock lookup ends the job, so WallpaperTask is posted to the
                // UI thread only when there is a view to update.
                if (imageView != null) {
                    mainActivity.runOnUiThread(new WallpaperTask(mainActivity, value, imageView, iconKey, label));
                    break;
                }
                break;
        }
    }
}
