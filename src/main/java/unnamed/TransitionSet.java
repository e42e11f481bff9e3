package unnamed;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;

public final class TransitionSet extends kw6 {
    /**
     * Children in play order; with W false, only the first is started directly and only it
     * receives the set's delay.
     */
    public ArrayList V = new ArrayList();
    private j7c callback;
    public boolean W;
    /**
     * Set to the number of children when play starts.
     */
    public int X;
    public boolean Y;
    public int Z;

    @Override
    public final void A(long duration) {
        ArrayList arrayList;
        this.x = duration;
        if (duration >= 0 && (arrayList = this.V) != null) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                ((kw6) this.V.get(i)).A(duration);
            }
        }
    }

    @Override
    public final void B(j7c callback) {
        this.Z |= 8;
        this.callback = callback;
        int size = this.V.size();
        for (int i = 0; i < size; i++) {
            ((kw6) this.V.get(i)).B(callback);
        }
    }

    @Override
    public final void C(TimeInterpolator timeInterpolator) {
        this.Z |= 1;
        ArrayList arrayList = this.V;
        if (arrayList != null) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                ((kw6) this.V.get(i)).C(timeInterpolator);
            }
        }
        this.y = timeInterpolator;
    }

    @Override
    public final void D(mt3 motion) {
        super.D(motion);
        this.Z |= 4;
        if (this.V != null) {
            for (int i = 0; i < this.V.size(); i++) {
                ((kw6) this.V.get(i)).D(motion);
            }
        }
    }

    @Override
    public final void E() {
        this.Z |= 2;
        int size = this.V.size();
        for (int i = 0; i < size; i++) {
            ((kw6) this.V.get(i)).E();
        }
    }

    @Override
    public final void F(long delay) {
        // Unlike the other setters, this one is not forwarded; l adds the delay to children when
        // play is set up.
        this.w = delay;
    }

    @Override
    public final String H(String prefix) {
        String result = super.H(prefix);
        // Each child's description follows on a new line, indented two spaces deeper per nesting
        // level.
        for (int i = 0; i < this.V.size(); i++) {
            StringBuilder sb = StringFormatter.builderOf(result, "\n");
            sb.append(((kw6) this.V.get(i)).H(prefix.concat("  ")));
            result = sb.toString();
        }
        return result;
    }

    public final void I(kw6 child) {
        this.V.add(child);
        // Links the child back to this set as its parent before copying settings across.
        child.D = this;
        long duration = this.x;
        if (duration >= 0) {
            child.A(duration);
        }
        if ((this.Z & 1) != 0) {
            child.C(this.y);
        }
        if ((this.Z & 2) != 0) {
            child.E();
        }
        if ((this.Z & 4) != 0) {
            child.D(this.Q);
        }
        if ((this.Z & 8) != 0) {
            // The callback given to B is stored, so children added later get it too.
            child.B(this.callback);
        }
    }

    @Override
    public final void c() {
        super.c();
        int size = this.V.size();
        for (int i = 0; i < size; i++) {
            ((kw6) this.V.get(i)).c();
        }
    }

    @Override
    public final void d(ww6 transitionValues) {
        View view = transitionValues.b;
        // Only views this set targets are offered, and only children that also target the view
        // capture it; each such child is added to transitionValues.c.
        if (t(view)) {
            Iterator it = this.V.iterator();
            while (it.hasNext()) {
                kw6 child = (kw6) it.next();
                if (child.t(view)) {
                    child.d(transitionValues);
                    transitionValues.c.add(child);
                }
            }
        }
    }

    @Override
    public final void f(ww6 transitionValues) {
        // Unlike d and g, this calls every child with no target check.
        int size = this.V.size();
        for (int i = 0; i < size; i++) {
            ((kw6) this.V.get(i)).f(transitionValues);
        }
    }

    @Override
    public final void g(ww6 transitionValues) {
        View view = transitionValues.b;
        if (t(view)) {
            Iterator it = this.V.iterator();
            while (it.hasNext()) {
                kw6 child = (kw6) it.next();
                if (child.t(view)) {
                    child.g(transitionValues);
                    transitionValues.c.add(child);
                }
            }
        }
    }

    @Override
    public final kw6 clone() {
        TransitionSet copy = (TransitionSet) super.clone();
        // The copy gets its own list of cloned children parented to it, so changes to one set's
        // children don't reach the other's.
        copy.V = new ArrayList();
        int size = this.V.size();
        for (int i = 0; i < size; i++) {
            kw6 childCopy = ((kw6) this.V.get(i)).clone();
            copy.V.add(childCopy);
            childCopy.D = copy;
        }
        return copy;
    }

    @Override
    public final void l(ViewGroup viewGroup, ey5 startValues, ey5 endValues, ArrayList startList, ArrayList endList) {
        long delay = this.w;
        int size = this.V.size();
        for (int i = 0; i < size; i++) {
            kw6 child = (kw6) this.V.get(i);
            // With delay 100 and W false, only child 0 gets extra delay, becoming 150 if it
            // already had 50; with W true, every child gets 100 added.
            if (delay > 0 && (this.W || i == 0)) {
                long childDelay = child.w;
                if (childDelay > 0) {
                    child.F(childDelay + delay);
                } else {
                    child.F(delay);
                }
            }
            child.l(viewGroup, startValues, endValues, startList, endList);
        }
    }

    @Override
    public final void w(FrameLayout frameLayout) {
        super.w(frameLayout);
        int size = this.V.size();
        for (int i = 0; i < size; i++) {
            ((kw6) this.V.get(i)).w(frameLayout);
        }
    }

    @Override
    public final kw6 x(jw6 listener) {
        super.x(listener);
        return this;
    }

    @Override
    public final void y(View view) {
        super.y(view);
        int size = this.V.size();
        for (int i = 0; i < size; i++) {
            ((kw6) this.V.get(i)).y(view);
        }
    }

    @Override
    public final void z() {
        // With no children, G and m run right away instead of starting anything.
        if (this.V.isEmpty()) {
            G();
            m();
        } else {
            // Every child gets a tw6 listener whose b points back at this set.
            tw6 listener = new tw6();
            listener.b = this;
            Iterator it = this.V.iterator();
            while (it.hasNext()) {
                ((kw6) it.next()).a(listener);
            }
            this.X = this.V.size();
            if (this.W) {
                Iterator it2 = this.V.iterator();
                while (it2.hasNext()) {
                    ((kw6) it2.next()).z();
                }
                return;
            }
            // sequential: each child starts the next one when it ends
            for (int i = 1; i < this.V.size(); i++) {
                ((kw6) this.V.get(i - 1)).a(new tw6((kw6) this.V.get(i)));
            }
            kw6 first = (kw6) this.V.get(0);
            if (first != null) {
                first.z();
            }
        }
    }
}
