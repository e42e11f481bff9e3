/*
 * Holds a billing response code, sub-code and debug message; builder() starts a builder with
 * sub-code 0 and an empty message, and toString() reports the code by name.
 */
package unnamed;

public final class BillingResult {

    public int subResponseCode;
    public int responseCode;
    public String debugMessage;

    public static BillingResultBuilder builder() {
        final BillingResultBuilder builder = new BillingResultBuilder();
        builder.subResponseCode = 0;
        builder.debugMessage= "";
        return builder;
    }

    @Override
    public final String toString() {
        final Integer code = this.responseCode;
        final CodeMap byCode = ResponseCode.BY_CODE;
        // Codes missing from BY_CODE print as RESPONSE_CODE_UNSPECIFIED instead of failing.
        return "Response Code: " + (!byCode.containsKey(code) ? ResponseCode.RESPONSE_CODE_UNSPECIFIED : (ResponseCode) byCode.get(code)).toString() +
            ", Debug Message: " + this.debugMessage;
    }
}
