package unnamed;

import android.view.View;

/**
 * Click listener that closes the owning dialog before running the action.
 */
public final class RunnableClickListener implements View.OnClickListener, RowAdder {

    public final byte kind;
    public final OnlineMatchDialog owner;
    public final Runnable action;

    public RunnableClickListener(OnlineMatchDialog onlineMatchDialog, Runnable runnable, byte b) {
        this.kind = b;
        this.owner = onlineMatchDialog;
        this.action = runnable;
    }

    // Without a dialog (option rows, cards, buttons elsewhere) a click only runs the action
    public RunnableClickListener(Runnable runnable, byte b) {
        this(null, runnable, b);
    }

    /** A tab strip's listener whose action is set later into slot[0] (ChemLogicToolView's mode strips, kinds 0 and 1). */
    public Runnable[] slot;

    public RunnableClickListener(Runnable[] slot, byte b) {
        this(null, null, b);
        this.slot = slot;
    }

    /** A tab was picked: the action in slot runs again (it reads the strip's selection itself). */
    @Override
    public void onTabSelected(int index) {
        slot[0].run();
    }

    @Override
    public final void onClick(View view) {
        byte b = this.kind;
        Runnable runnable = this.action;
        OnlineMatchDialog onlineMatchDialog = this.owner;
        if (onlineMatchDialog == null) {
            runnable.run();
            return;
        }
        // Every kind closes the dialog first and then runs the action. The action therefore always
        // runs after dismissal, whatever kind was passed.
        switch (b) {
            case 0:
                onlineMatchDialog.hide();
                runnable.run();
                break;
            case 1:
                onlineMatchDialog.hide();
                runnable.run();
                break;
            case 2:
                onlineMatchDialog.hide();
                runnable.run();
                break;
            case 3:
                onlineMatchDialog.hide();
                runnable.run();
                break;
            default:
                onlineMatchDialog.hide();
                runnable.run();
                break;
        }
    }
}
