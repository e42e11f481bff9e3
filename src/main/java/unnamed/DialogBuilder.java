/*
 * Collects dialog settings in one shared params object through chained setters and turns them into
 * an AppDialog in create. Each setter returns the builder, and a later call overwrites an earlier
 * one. The resource-id overloads resolve their text through the context at call time, then hand it
 * to the CharSequence forms. create applies the title, icon, message and custom view. It then
 * calls setView again for an item list or an adapter list, adds the buttons and applies the cancel
 * behaviour. show is create followed by showing.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Builds an AppDialog from the title, message, view, items and buttons set on it. */
public class DialogBuilder {
    public final Context context;
    /** An AlertParams (a DialogParams, so it can be read under either name). */
    public final Object params = new DialogParams();

    public DialogBuilder(Context context) {
        this.context = context;
        // Runs after the params field initialiser, because field initialisers run before the
        // constructor body, so the cast in alertParams already finds an object.
        alertParams().context = context;
    }

    private AlertParams alertParams() {
        // The cast is repeated on each call and succeeds because params is always created as a
        // DialogParams.
        return (AlertParams) params;
    }

    public DialogBuilder setTitle(CharSequence title) {
        alertParams().title = title;
        return this;
    }

    public DialogBuilder setTitle(int titleId) {
        // getText keeps styled text, and it throws Resources.NotFoundException for an unknown id.
        return setTitle(context.getText(titleId));
    }

    public DialogBuilder setMessage(CharSequence message) {
        alertParams().message = message;
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        return setMessage(context.getText(messageId));
    }

    public DialogBuilder setView(View view) {
        alertParams().view = view;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        alertParams().cancelable = cancelable;
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        alertParams().positiveText = text;
        // Text and listener are stored as a pair. create checks only the text, so a null listener
        // still gets a button.
        alertParams().positiveListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getText(textId), listener);
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        alertParams().negativeText = text;
        alertParams().negativeListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getText(textId), listener);
    }

    public DialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        alertParams().neutralText = text;
        alertParams().neutralListener = listener;
        return this;
    }

    public DialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return setNeutralButton(context.getText(textId), listener);
    }

    public DialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        // -1 means no checked row: plain rows that dismiss the dialog when tapped.
        return setItems(items, -1, listener);
    }

    /** With checkedItem >= 0 the items are single-choice rows with that one checked. */
    public DialogBuilder setItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        alertParams().items = items;
        // Any negative value acts like -1 in create, which tests checkedItem >= 0.
        alertParams().checkedItem = checkedItem;
        alertParams().itemsListener = listener;
        return this;
    }

    /** AlertDialog.Builder's name for setItems with a checked row. */
    public DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        return setItems(items, checkedItem, listener);
    }

    public AppDialog create() {
        // Each field is applied only when set, so whatever the builder never touched stays as
        // AppDialog starts.
        AlertParams p = alertParams();
        AppDialog dialog = new AppDialog(context);
        if (p.title != null) dialog.setTitle(p.title);
        // This class has no setter for iconRes, so it is non-zero only when something writes the
        // params directly.
        if (p.iconRes != 0) dialog.setIcon(p.iconRes);
        if (p.message != null) dialog.setMessage(p.message);
        if (p.view != null) dialog.setView(p.view);
        if (p.items != null) {
            android.widget.ListView list = new android.widget.ListView(context);
            // A checked row picks Android's single-choice row layout; otherwise the plain one-line
            // layout is used.
            int layout = p.checkedItem >= 0 ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
            list.setAdapter(new android.widget.ArrayAdapter<>(context, layout, p.items));
            if (p.checkedItem >= 0) {
                list.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
                list.setItemChecked(p.checkedItem, true);
            }
            // Copied to a final local so the lambda can capture it. p is read inside the lambda
            // too, so checkedItem is checked at tap time.
            final DialogInterface.OnClickListener itemsListener = p.itemsListener;
            list.setOnItemClickListener((parent, v, position, id) -> {
                if (itemsListener != null) itemsListener.onClick(dialog, position);
                // Example: setItems(names, 2, l) shows row 2 checked and keeps the dialog open on
                // taps, while setItems(names, l) calls l with the tapped position and then
                // dismisses.
                if (p.checkedItem < 0) dialog.dismiss();
            });
            dialog.setView(list);
        }
        // This class has no setter for adapter or itemClickListener. A tap in an adapter list
        // always dismisses, with or without a listener. When both items and an adapter are set,
        // this list's setView call comes last.
        if (p.adapter != null) {
            android.widget.ListView adapterList = new android.widget.ListView(context);
            adapterList.setAdapter(p.adapter);
            final DialogInterface.OnClickListener itemClickListener = p.itemClickListener;
            adapterList.setOnItemClickListener((parent, v, position, id) -> {
                if (itemClickListener != null) itemClickListener.onClick(dialog, position);
                dialog.dismiss();
            });
            dialog.setView(adapterList);
        }
        if (p.dismissListener != null) dialog.setOnDismissListener(p.dismissListener);
        // A button is added only when its text is non-null, in positive, negative, neutral order.
        if (p.positiveText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.positiveText, p.positiveListener);
        if (p.negativeText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.negativeText, p.negativeListener);
        if (p.neutralText != null) dialog.setButton(DialogInterface.BUTTON_NEUTRAL, p.neutralText, p.neutralListener);
        // The one flag controls both back-button cancel and cancel by touching outside.
        dialog.setCancelable(p.cancelable);
        dialog.setCanceledOnTouchOutside(p.cancelable);
        return dialog;
    }

    public AppDialog show() {
        // Each call builds a new dialog from the current params, so calling show twice gives two
        // dialogs.
        AppDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
