/*
 * Immutable value pairing an installation id with its auth token; equality, hash and string form
 * all use both fields, and either field may be null.
 */
package unnamed;

public final class InstallationId {
    public final String fid;
    public final String authToken;

    public InstallationId(String fid, String authToken) {
        this.fid = fid;
        this.authToken = authToken;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InstallationId)) return false;
        InstallationId other = (InstallationId) o;
        return
            Equality.areEqual(this.fid, other.fid) &&
            Equality.areEqual(this.authToken, other.authToken);
    }
    @Override
    public final int hashCode() {
        // A null field adds 0 to the hash; the fid hash is multiplied by 31 before the token hash
        // is added, so swapping the two values changes the result.
        return (fid == null ? 0 : fid.hashCode()) * 31 + (authToken == null ? 0 : authToken.hashCode());
    }
    @Override
    public final String toString() {
        return "FirebaseInstallationId(fid=" + fid + ", authToken=" + authToken + ")";
    }
}
