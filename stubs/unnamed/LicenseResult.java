// Stand-in for the licence-check service's answer (see LicenseChecker): always a refusal, not valid, not signed,
// with an all-zero hash and an unset status.
package unnamed;

public final class LicenseResult {

    public boolean isValid() {
        return false;
    }

    public String getHash() {
        return "0000000000000000000000000000000000000000000000000000000000000000";
    }

    public boolean isSigned() {
        return false;
    }

    public LicenseStatus getStatus() {
        return new LicenseStatus();
    }
}
