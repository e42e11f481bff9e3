/*
 * Connects a text input node to an input session. e and a start an input job tied to the node, d
 * cancels it, and the other calls forward text, selection, layout and bounds to the object held in
 * session. Calls that need the node or the session do nothing while it is null. f keeps the
 * session's value, its live connections and the input method manager in step, choosing between a
 * selection update, a full restart and per-connection updates.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import java.lang.ref.WeakReference;

public final class TextInputSessionAdapter implements y15 {
    public om3 textInputNode;

    @Override // unnamed.y15
    public final void a() {
        launchInputJob(null);
    }

    @Override // unnamed.y15
    public final void b() {
        om3 node = this.textInputNode;
        if (node != null) {
            r76 controller = (r76) rtb.c(node, sq0.q);
            if (controller != null) {
                ((l91) controller).b();
            }
        }
    }

    @Override // unnamed.y15
    public final void c(go6 value, il4 offsetMapping, ap6 layoutResult, ee positioning, bf5 innerRect, bf5 decorationRect) {
        vm3 request = this.session;
        if (request != null) {
            pm3 anchorController = request.m;
            // The layout data is written under the controller's lock, and a is called only when
            // flag e or d is set.
            synchronized (anchorController.c) {
                anchorController.j = value;
                anchorController.l = offsetMapping;
                anchorController.k = layoutResult;
                anchorController.m = innerRect;
                anchorController.n = decorationRect;
                if (anchorController.e || anchorController.d) {
                    anchorController.a();
                }
            }
        }
    }

    public pa6 inputJob;
    public vm3 session;
    public u16 eventChannel;

    @Override // unnamed.y15
    public final void d() {
        m83 job = this.inputJob;
        if (job != null) {
            // The job is cancelled before the field is cleared. The event channel, created here if
            // needed, then has u called with positions derived from o(), E, F and G under the
            // channel's own lock.
            job.g(null);
        }
        this.inputJob = null;
        zd4 channel = getOrCreateEventChannel();
        if (channel != null) {
            u16 flow = (u16) channel;
            synchronized (flow) {
                flow.u(flow.o() + flow.F, flow.E, flow.o() + flow.F, flow.o() + flow.F + flow.G);
            }
        }
    }

    @Override // unnamed.y15
    public final void e(go6 value, i03 options, sf onEditCommand, fx0 onImeAction) {
        c5 task = new c5(value, this, options, onEditCommand, onImeAction, (byte) 1);
        launchInputJob(task);
    }

    @Override // unnamed.y15
    public final void f(go6 oldValue, go6 newValue) {
        vm3 request = this.session;
        if (request != null) {
            boolean sameSelection = hp6.b(request.h.b, newValue.b);
            int i = 0;
            // This is compared against request.h before that field is overwritten below. After the
            // assignment both sides would match, and no selection update would be sent.
            boolean selectionChanged = !sameSelection || !g63.c(request.h.c, newValue.c);
            request.h = newValue;
            int size = request.j.size();
            for (int i2 = 0; i2 < size; i2++) {
                ze5 connection = (ze5) ((WeakReference) request.j.get(i2)).get();
                if (connection != null) {
                    connection.g = newValue;
                }
            }
            pm3 anchorController = request.m;
            synchronized (anchorController.c) {
                // The layout data stored by c is discarded, so it must be supplied again for the
                // new value.
                anchorController.j = null;
                anchorController.l = null;
                anchorController.k = null;
                anchorController.m = null;
                anchorController.n = null;
            }
            // Equal values need only a selection update, and only when the selection or
            // composition changed. When there is no composition, -1 is sent for both candidate
            // ends.
            if (g63.c(oldValue, newValue)) {
                if (selectionChanged) {
                    f33 manager = request.b;
                    int start = hp6.f(newValue.b);
                    int end = hp6.e(newValue.b);
                    hp6 candidates = request.h.c;
                    int candidatesStart = candidates != null ? hp6.f(candidates.a) : -1;
                    hp6 candidates2 = request.h.c;
                    manager.E().updateSelection((View) manager.w, start, end, candidatesStart, candidates2 != null ? hp6.e(candidates2.a) : -1);
                    return;
                }
                return;
            }
            // Different text, or the same selection with a different composition, restarts input
            // instead of updating each connection.
            if (oldValue != null && (!g63.c(oldValue.a.w, newValue.a.w) || (hp6.b(oldValue.b, newValue.b) && !g63.c(oldValue.c, newValue.c)))) {
                f33 manager2 = request.b;
                manager2.E().restartInput((View) manager2.w);
                return;
            }
            int size2 = request.j.size();
            while (i < size2) {
                ze5 connection2 = (ze5) ((WeakReference) request.j.get(i)).get();
                if (connection2 != null) {
                    go6 current = request.h;
                    f33 manager3 = request.b;
                    // Only connections with k set receive the value and the selection, and
                    // extracted text goes only to those that also have i set.
                    if (connection2.k) {
                        connection2.g = current;
                        if (connection2.i) {
                            manager3.E().updateExtractedText((View) manager3.w, connection2.h, z19.d(current));
                        }
                        hp6 candidates3 = current.c;
                        long selection = current.b;
                        int candidatesStart2 = candidates3 != null ? hp6.f(candidates3.a) : -1;
                        hp6 candidates4 = current.c;
                        manager3.E().updateSelection((View) manager3.w, hp6.f(selection), hp6.e(selection), candidatesStart2, candidates4 != null ? hp6.e(candidates4.a) : -1);
                    }
                }
                i++;
            }
        }
    }

    public final void detachModifier(om3 node) {
        om3 current = this.textInputNode;
        // A mismatch is reported through y23.c, but the field is cleared in both cases.
        if (current != node) {
            y23.c("Expected textInputModifierNode to be " + node + " but was " + current);
        }
        this.textInputNode = null;
    }

    @Override // unnamed.y15
    public final void g() {
        om3 node = this.textInputNode;
        if (node != null) {
            r76 controller = (r76) rtb.c(node, sq0.q);
            if (controller != null) {
                ((l91) controller).a();
            }
        }
    }

    @Override // unnamed.y15
    public final void h(bf5 bounds) {
        vm3 request = this.session;
        if (request != null) {
            request.l = new Rect(r24.h(bounds.a), r24.h(bounds.b), r24.h(bounds.c), r24.h(bounds.d));
            // The converted rectangle is always stored, but it is requested on screen only while
            // no connection is registered. A copy is passed, so the stored Rect is not handed out.
            if (request.j.isEmpty()) {
                Rect rect = request.l;
                if (rect != null) {
                    request.a.requestRectangleOnScreen(new Rect(rect));
                }
            }
        }
    }

    public final zd4 getOrCreateEventChannel() {
        // The channel is created once and then reused. While xe6.a is false none is made and null
        // is returned, so d skips the channel step.
        u16 channel = this.eventChannel;
        if (channel != null) {
            return channel;
        }
        if (!xe6.a) {
            return null;
        }
        u16 created = v16.a(1, 0, m60.DROP_LATEST);
        this.eventChannel = created;
        return created;
    }

    public final void launchInputJob(c5 task) {
        pa6 job;
        om3 node = this.textInputNode;
        if (node == null) {
            return;
        }
        cd block = new cd(task, this, node, null, (byte) 0);
        // When node.I is false no job is started and inputJob becomes null, so d has nothing to
        // cancel.
        if (node.I) {
            job = smb.p(node.B0(), null, ky0.UNDISPATCHED, new s(node, block, null, (byte) 23), 1);
        } else {
            job = null;
        }
        this.inputJob = job;
    }
}
