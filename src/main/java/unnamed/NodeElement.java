/*
 * Describes a node by four references: e builds a NodeBody from them, and f updates an existing
 * body in place, moving the helper's back-link from the body's old helper to the new one. equals
 * compares the four by identity and hashCode combines their hashes, so elements equal under equals
 * also share a hash.
 */
package unnamed;

final class NodeElement extends k94 {
    public final MultiTypeHelper helper;
    public final ParentState parentState;
    public final LocalState localState;
    public final GeometryMapper geometryMapper;

    public NodeElement(MultiTypeHelper helper, ParentState parentState, LocalState localState, GeometryMapper geometryMapper) {
        this.helper = helper;
        this.parentState = parentState;
        this.localState = localState;
        this.geometryMapper = geometryMapper;
    }

    @Override
    public final e94 e() {
        return new NodeBody(this.helper, this.parentState, this.localState, this.geometryMapper);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NodeElement) {
                NodeElement other = (NodeElement) obj;
                if (this.helper == other.helper && this.parentState == other.parentState && this.localState == other.localState && this.geometryMapper == other.geometryMapper) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final void f(e94 node) {
        NodeBody body = (NodeBody) node;
        // Clears the old helper's link first, or it would still point at this body after the swap.
        body.helper.primary = null;
        MultiTypeHelper multiTypeHelper = this.helper;
        body.helper = multiTypeHelper;
        multiTypeHelper.primary = body;
        // The new helper gets the body's current attach state, since an attached body can be
        // updated.
        AttachState hookState = body.attached ? AttachState.Attached : AttachState.Detached;
        multiTypeHelper.secondary = hookState;
        body.parentState = this.parentState;
        body.localState = this.localState;
        body.geometryMapper = this.geometryMapper;
    }

    @Override
    public final int hashCode() {
        // Folds as ((helper * 31 + parent) * 31 + local) * 31 + geometry.
        return this.geometryMapper.hashCode() + ((this.localState.hashCode() + ((this.parentState.hashCode() + (this.helper.hashCode() * 31)) * 31)) * 31);
    }
}
