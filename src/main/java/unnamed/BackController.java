package unnamed;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/**
 * A screen's back-press handler, told apart by type. A screen without its own case is closed.
 */
public final class BackController extends OnBackPressedCallback {

    public final byte type;
    public final Object owner;

    /** Back inside a tool panel: runs onBack while active, registered with the panel's activity. */
    public final Runnable onBack;

    public BackController(BaseToolPanel panel, Runnable onBack) {
        super(false);
        this.type = 0;
        this.owner = panel;
        this.onBack = onBack;
        ((com.calroro.os14launcher.tools.ToolActivity) panel.getContext()).getOnBackPressedDispatcher().addCallback(this);
    }

    /** Turns the panel's own back handling on (a sub-screen is open) or off. */
    public void setActive(boolean active) {
        setEnabled(active);
    }

    /** Back inside a tool screen of the given type; off until the owner enables it, registered by the owner. */
    public BackController(BaseToolPanel owner, byte type) {
        super(false);
        this.type = type;
        this.owner = owner;
        this.onBack = null;
    }

    /** Back while an online game's dialog is shown (type 16); on only while the dialog is up. */
    public BackController(OnlineMatchDialog owner, byte type) {
        super(false);
        this.type = type;
        this.owner = owner;
        this.onBack = null;
    }

    public BackController(byte type, Object owner, boolean unused) {
        super(true);
        this.type = type;
        this.owner = owner;
        this.onBack = null;
    }

    @Override
    public void handleOnBackPressed() {
        if (onBack != null) {
            onBack.run();
            return;
        }
        switch (type) {
            case 0: {
                // The letter tracer: back from a drill returns to the letter picker.
                MultiModeToolView tracer = (MultiModeToolView) owner;
                tracer.picking = true;
                tracer.prefs.edit().putBoolean("picking", true).apply();
                tracer.rebuildUi();
                break;
            }
            case 16: {
                // Back on a game's online dialog acts like its dismiss action, or just closes it.
                OnlineMatchDialog dialog = (OnlineMatchDialog) owner;
                Runnable action = dialog.pendingAction;
                if (action != null) action.run();
                else dialog.hide();
                break;
            }
            case 4:
                ((CountdownSheet) owner).closeEditor();
                break;
            case 6: {
                // The flag quiz: back from a game or its result returns to the setup screen.
                FlagQuizView quiz = (FlagQuizView) owner;
                quiz.playing = false;
                quiz.over = false;
                quiz.saveState();
                quiz.render();
                break;
            }
            case 20:
                ((NoteEditorTool) owner).closeEditor();
                break;
            case 28: {
                // The times tables: back leaves the round for the learning screen.
                TimesTablesView quiz = (TimesTablesView) owner;
                quiz.quizMode = 0;
                quiz.saveState();
                quiz.render();
                break;
            }
            default:
                if (owner instanceof Activity) {
                    ((Activity) owner).finish();
                }
                break;
        }
    }
}
