/*
 * Holds a shared storage setup in final fields: whether to use shared storage, lists of enabled
 * backings and of static-config packages to include or exclude, a secret, two directory paths,
 * three further booleans and a client flag set. The constructor rejects null for each of its seven
 * reference arguments. equals compares every field, hashCode hashes every field except
 * clientFlags, and toString prints each field by name.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class SharedStorageInfo {
    public final boolean shouldUseSharedStorage;
    public final List enabledBackings;
    public final ByteStringValue secret;
    public final String dirPath;
    public final String gmsCoreDirPath;
    public final List includeStaticConfigPackages;
    public final List excludeStaticConfigPackages;
    public final boolean hasStorageInfoFromGms;
    public final boolean allowEmptySnapshotToken;
    public final boolean enableCommitV2Api;
    public final ClientFlagSet clientFlags;

    public SharedStorageInfo(boolean shouldUseSharedStorage, FrozenList enabledBackings, ByteStringValue secret, String dirPath, String gmsCoreDirPath, FrozenList includeStaticConfigPackages, FrozenList excludeStaticConfigPackages, boolean hasStorageInfoFromGms, boolean allowEmptySnapshotToken, boolean enableCommitV2Api, ClientFlagSet clientFlags) {
        // getClass() on each reference argument throws NullPointerException on null before any
        // field is assigned; the four booleans need no check.
        enabledBackings.getClass();
        secret.getClass();
        dirPath.getClass();
        gmsCoreDirPath.getClass();
        includeStaticConfigPackages.getClass();
        excludeStaticConfigPackages.getClass();
        clientFlags.getClass();
        this.shouldUseSharedStorage = shouldUseSharedStorage;
        this.enabledBackings = enabledBackings;
        this.secret = secret;
        this.dirPath = dirPath;
        this.gmsCoreDirPath = gmsCoreDirPath;
        this.includeStaticConfigPackages = includeStaticConfigPackages;
        this.excludeStaticConfigPackages = excludeStaticConfigPackages;
        this.hasStorageInfoFromGms = hasStorageInfoFromGms;
        this.allowEmptySnapshotToken = allowEmptySnapshotToken;
        this.enableCommitV2Api = enableCommitV2Api;
        this.clientFlags = clientFlags;
    }

    @Override 
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SharedStorageInfo) {
            SharedStorageInfo sharedStorageInfo = (SharedStorageInfo) obj;
            // The three lists are compared with their own equals, so under List rules both order
            // and contents must match. The secret and the two paths go through Equality.equal, and
            // the booleans compare directly.
            if (this.shouldUseSharedStorage == sharedStorageInfo.shouldUseSharedStorage && this.enabledBackings.equals(sharedStorageInfo.enabledBackings) && Equality.equal(this.secret, sharedStorageInfo.secret) && Equality.equal(this.dirPath, sharedStorageInfo.dirPath) && Equality.equal(this.gmsCoreDirPath, sharedStorageInfo.gmsCoreDirPath) && this.includeStaticConfigPackages.equals(sharedStorageInfo.includeStaticConfigPackages) && this.excludeStaticConfigPackages.equals(sharedStorageInfo.excludeStaticConfigPackages) && this.hasStorageInfoFromGms == sharedStorageInfo.hasStorageInfoFromGms && this.allowEmptySnapshotToken == sharedStorageInfo.allowEmptySnapshotToken && this.enableCommitV2Api == sharedStorageInfo.enableCommitV2Api) {
                // clientFlags is checked last, and only after every other field has matched.
                return Equality.equal(this.clientFlags, sharedStorageInfo.clientFlags);
            }
            return false;
        }
        return false;
    }

    @Override 
    public final int hashCode() {
        // The booleans are boxed for Objects.hash, and clientFlags is left out. Objects that are
        // equal agree on the ten hashed fields, so they still hash alike.
        Object shared = Boolean.valueOf(this.shouldUseSharedStorage);
        Boolean boolean_ = Boolean.valueOf(this.hasStorageInfoFromGms);
        Boolean boolean_2 = Boolean.valueOf(this.allowEmptySnapshotToken);
        Boolean boolean_3 = Boolean.valueOf(this.enableCommitV2Api);
        return Objects.hash(new Object[]{shared, this.enabledBackings, this.secret, this.dirPath, this.gmsCoreDirPath, this.includeStaticConfigPackages, this.excludeStaticConfigPackages, boolean_, boolean_2, boolean_3});
    }

    @Override
    public final String toString() {
        boolean z = this.shouldUseSharedStorage;
        List list = this.enabledBackings;
        ByteStringValue byteStringValue = this.secret;
        String str = this.dirPath;
        String str2 = this.gmsCoreDirPath;
        List list2 = this.includeStaticConfigPackages;
        List list3 = this.excludeStaticConfigPackages;
        boolean z2 = this.hasStorageInfoFromGms;
        boolean z3 = this.allowEmptySnapshotToken;
        boolean z4 = this.enableCommitV2Api;
        ClientFlagSet flags = this.clientFlags;
        // The capacity is presized from the printed value lengths plus the fixed label text. The
        // 59 covers the opening label through ', enabledBackings=' (41 plus 18), 9 is ', secret=',
        // each package-list label takes 30, 14 is ', clientFlags=' and the final 1 is ')'.
        StringBuilder sb = new StringBuilder(String.valueOf(z).length() + 59 + String.valueOf(list).length() + 9 + String.valueOf(byteStringValue).length() + 10 + String.valueOf(str).length() + 17 + String.valueOf(str2).length() + 30 + String.valueOf(list2).length() + 30 + String.valueOf(list3).length() + 24 + String.valueOf(z2).length() + 26 + String.valueOf(z3).length() + 20 + String.valueOf(z4).length() + 14 + String.valueOf(flags).length() + 1);
        sb.append("SharedStorageInfo(shouldUseSharedStorage=");
        sb.append(z);
        sb.append(", enabledBackings=");
        sb.append(list);
        sb.append(", secret=");
        sb.append(byteStringValue);
        sb.append(", dirPath=");
        sb.append(str);
        sb.append(", gmsCoreDirPath=");
        sb.append(str2);
        sb.append(", includeStaticConfigPackages=");
        sb.append(list2);
        sb.append(", excludeStaticConfigPackages=");
        sb.append(list3);
        sb.append(", hasStorageInfoFromGms=");
        sb.append(z2);
        sb.append(", allowEmptySnapshotToken=");
        sb.append(z3);
        sb.append(", enableCommitV2Api=");
        sb.append(z4);
        sb.append(", clientFlags=");
        sb.append(flags);
        sb.append(")");
        return sb.toString();
    }
}
