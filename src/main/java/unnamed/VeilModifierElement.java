/*
 * A modifier element that creates and updates a v67 node. e() builds a new node, and f() copies
 * the same four values onto an existing node. The transition is kept only on the element, but
 * equals and hashCode include it together with the other four fields.
 */
package unnamed;

final class VeilModifierElement extends k94 {
	public final mw6        transition;
	public final gw6        veilAnimation;
	public final bs1        enter;
	public final cv1        exit;
	public final x16        mutableTransformState;

	public VeilModifierElement(mw6 transition, gw6 veilAnimation, bs1 enter, cv1 exit, x16 mutableTransformState) {
		this.transition           = transition;
		this.veilAnimation        = veilAnimation;
		this.enter                = enter;
		this.exit                 = exit;
		this.mutableTransformState = mutableTransformState;
	}

	@Override
	public final e94 e() {
		v67 node = new v67();
		// The node receives the animation, enter, exit and transform state, but not the
		// transition.
		node.J = this.veilAnimation;
		node.K = this.enter;
		node.L = this.exit;
		node.M = this.mutableTransformState;
		return node;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof VeilModifierElement) {
			VeilModifierElement other = (VeilModifierElement) obj;
			// The transition and the transform state are compared by identity. The animation and
			// exit are compared through g63.c, and enter through equals.
			if (this.transition != other.transition) {
				return false;
			}
			if (g63.c(this.veilAnimation, other.veilAnimation) && this.enter.equals(other.enter) && g63.c(this.exit, other.exit)) {
				return this.mutableTransformState == other.mutableTransformState;
			}
		}
		return false;
	}

	@Override
	public final void f(e94 e) {
		// The cast expects a node that e() created.
		v67 node = (v67) e;
		node.J = this.veilAnimation;
		node.K = this.enter;
		node.L = this.exit;
		node.M = this.mutableTransformState;
	}

	@Override
	public final int hashCode() {
		int hashCode = this.transition.hashCode() * 31;
		hashCode = (this.veilAnimation.hashCode() + hashCode) * 31;
		// The hash uses the a fields of enter and exit, not the objects themselves.
		hashCode = (this.enter.a.hashCode() + hashCode) * 31;
		hashCode = (this.exit.a.hashCode() + hashCode) * 31;
		return this.mutableTransformState.hashCode() + hashCode;
	}

	@Override
	public final String toString() {
		return "VeilModifierElement(transition=" + this.transition + ", veilAnimation=" + this.veilAnimation + ", enter=" + this.enter + ", exit=" + this.exit + ", mutableTransformState=" + this.mutableTransformState + ")";
	}
}
