/*
 * Holds an application's identifying details as an immutable report value, with value-based
 * equality, hashing and a text form. All six fields are set once in the constructor. equals and
 * hashCode call methods on identifier and version directly, so those two must be non-null; the
 * other four may be null and are compared null-safely.
 */
package unnamed;

public final class ApplicationData extends ReportEntity {
    public final String developmentPlatform;
    public final String developmentPlatformVersion;
    public final String displayVersion;
    public final String identifier;
    public final String installationUuid;
    public final String version;

    /**
     * The arguments come in a different order from the field declarations: identifier, version,
     * displayVersion, installationUuid, developmentPlatform, developmentPlatformVersion.
     */
    public ApplicationData(String identifier2, String version2, String displayVersion2, String installationUuid2, String developmentPlatform2, String developmentPlatformVersion2) {
        this.identifier = identifier2;
        this.version = version2;
        this.displayVersion = displayVersion2;
        this.installationUuid = installationUuid2;
        this.developmentPlatform = developmentPlatform2;
        this.developmentPlatformVersion = developmentPlatformVersion2;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Fields are compared in the same order that hashCode mixes them. The first mismatch falls
        // through to return false.
        if (object instanceof ReportEntity) {
            ApplicationData applicationData = (ApplicationData) ((ReportEntity) object);
            if (this.identifier.equals(applicationData.identifier) && this.version.equals(applicationData.version)) {
                String str = this.displayVersion;
                if (str != null ? str.equals(applicationData.displayVersion) : applicationData.displayVersion == null) {
                    String str2 = this.installationUuid;
                    if (str2 != null ? str2.equals(applicationData.installationUuid) : applicationData.installationUuid == null) {
                        String str3 = this.developmentPlatform;
                        if (str3 != null ? str3.equals(applicationData.developmentPlatform) : applicationData.developmentPlatform == null) {
                            String str4 = this.developmentPlatformVersion;
                            String str5 = applicationData.developmentPlatformVersion;
                            return str4 != null ? str4.equals(str5) : str5 == null;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is XORed into the running value, which is then multiplied. A null
        // optional field adds 0, so objects that are equal under equals get the same hash.
        int hashCode = (((this.identifier.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode()) * 1000003;
        // -721379959 is 1000003 squared, folding in the always-null organization
        hashCode = (hashCode ^ (this.displayVersion == null ? 0 : this.displayVersion.hashCode())) * -721379959;
        hashCode = (hashCode ^ (this.installationUuid == null ? 0 : this.installationUuid.hashCode())) * 1000003;
        hashCode = (hashCode ^ (this.developmentPlatform == null ? 0 : this.developmentPlatform.hashCode())) * 1000003;
        return hashCode ^ (this.developmentPlatformVersion != null ? this.developmentPlatformVersion.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The constant organization=null fragment sits in the middle of the text. The last field
        // and the closing brace go to StringHelper.finish instead of being appended here.
        return StringHelper.finish(new StringBuilder("Application{identifier=").append(this.identifier).append(", version=").append(this.version)
                .append(", displayVersion=").append(this.displayVersion).append(", organization=null, installationUuid=").append(this.installationUuid)
                .append(", developmentPlatform=").append(this.developmentPlatform).append(", developmentPlatformVersion="), this.developmentPlatformVersion, "}");
    }
}
