/*
 * Function object whose kind byte picks one of four operations on the argument, using the stored
 * index and target. Kind 0 refreshes one widget id, kind 1 requests focus and records the outcome,
 * kind 2 feeds consecutive indexes to a sink, and any other kind inserts a collection into a list.
 * The constructor that takes an int and a Collection always produces kind 3, which falls through
 * to the list insertion.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import java.util.Collection;
import java.util.List;

public final class WidgetTaskAction implements Alignment {
    public final byte kind;
    public final int index;
    public final Object target;

    public WidgetTaskAction(Object obj, int i, byte b) {
        this.kind = b;
        this.target = obj;
        this.index = i;
    }

    public WidgetTaskAction(int i, Collection collection) {
        this.kind = 3;
        this.index = i;
        this.target = collection;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case (byte) 0:
                AppWidgetManager appWidgetManager = (AppWidgetManager) this.target;
                ((Context) obj).getClass();
                WidgetUpdater.updateWidgetIds((Context) obj, appWidgetManager, new int[]{this.index});
                return kotlin.Unit.INSTANCE;
            case (byte) 1:
                boolean focused = ((FocusableNode) obj).requestFocus(this.index);
                ((Holder3) this.target).value = focused;
                return Boolean.valueOf(focused);
            case (byte) 2:
                ScopeHolder scopeHolder = (ScopeHolder) this.target;
                IndexedSink indexedSink = (IndexedSink) obj;
                Scope scope = scopeHolder.scope;
                TraceFrame current = TraceUtils.current();
                Alignment observer = current != null ? current.observer() : null;
                TraceUtils.restore(current, TraceUtils.enter(current), observer);
                scope.getClass();
                int count = indexedSink.count;
                // -1 means no explicit count was set
                if (count == -1) {
                    count = 2;
                }
                // With the default count of 2 and index 5, the sink receives 5 and then 6.
                for (int i = 0; i < count; i++) {
                    indexedSink.accept(this.index + i);
                }
                return kotlin.Unit.INSTANCE;
            default:
                // Inserts the target collection at index and returns whether the list changed;
                // addAll throws IndexOutOfBoundsException if index is greater than the list size.
                return Boolean.valueOf(((List) obj).addAll(this.index, (Collection) this.target));
        }
    }
}
