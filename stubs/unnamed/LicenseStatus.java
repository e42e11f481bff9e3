// Stand-in for the licence-check service's status field (see LicenseChecker): never set.
package unnamed;

public final class LicenseStatus {

    public boolean isSet() {
        return false;
    }

    public long getValue() {
        return -2L;
    }
}
