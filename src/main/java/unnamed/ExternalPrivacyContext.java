/*
 * A BasePrivacyContext that carries one PrequestData; equals, hashCode and toString all depend
 * only on that prequest, so two contexts wrapping equal prequests behave as the same key.
 */
package unnamed;

public final class ExternalPrivacyContext extends BasePrivacyContext {
    public final PrequestData prequest;

    public ExternalPrivacyContext(PrequestData prequest) {
        this.prequest = prequest;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExternalPrivacyContext)) {
            return false;
        }
        BasePrivacyContext that = (BasePrivacyContext) obj;
        return this.prequest.equals(((ExternalPrivacyContext)that).prequest);
    }

    @Override
    public final int hashCode() {
        // Two contexts with equal prequests get equal hashes, as equals requires; the XOR with a
        // fixed constant keeps that property.
        int mask = 0xF4243;
        return this.prequest.hashCode() ^ mask;
    }

    @Override
    public final String toString() {
        return "ExternalPrivacyContext{prequest=" + this.prequest + "}";
    }
}
