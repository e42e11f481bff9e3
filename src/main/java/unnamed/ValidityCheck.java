/*
 * Decides whether an int is acceptable for one of thirty shared checks. Each instance holds a kind
 * byte, and isValid switches on it. Most kinds test small fixed sets or ranges, three delegate to
 * helper classes, and four others map the value to an enum constant and accept it when a constant
 * exists. A kind outside 0 to 29 accepts only 0 or 1.
 */
package unnamed;

public final class ValidityCheck implements IntValidator {

    public static final ValidityCheck VARIANT_0 = new ValidityCheck((byte) 0);
    public static final ValidityCheck VARIANT_1 = new ValidityCheck((byte) 1);
    public static final ValidityCheck VARIANT_2 = new ValidityCheck((byte) 2);
    public static final ValidityCheck VARIANT_3 = new ValidityCheck((byte) 3);
    public static final ValidityCheck VARIANT_4 = new ValidityCheck((byte) 4);
    public static final ValidityCheck VARIANT_5 = new ValidityCheck((byte) 5);
    public static final ValidityCheck VARIANT_6 = new ValidityCheck((byte) 6);
    public static final ValidityCheck VARIANT_7 = new ValidityCheck((byte) 7);
    public static final ValidityCheck VARIANT_8 = new ValidityCheck((byte) 8);
    public static final ValidityCheck VARIANT_9 = new ValidityCheck((byte) 9);
    public static final ValidityCheck VARIANT_10 = new ValidityCheck((byte) 10);
    public static final ValidityCheck VARIANT_11 = new ValidityCheck((byte) 11);
    public static final ValidityCheck VARIANT_12 = new ValidityCheck((byte) 12);
    public static final ValidityCheck VARIANT_13 = new ValidityCheck((byte) 13);
    public static final ValidityCheck VARIANT_14 = new ValidityCheck((byte) 14);
    public static final ValidityCheck VARIANT_15 = new ValidityCheck((byte) 15);
    public static final ValidityCheck VARIANT_16 = new ValidityCheck((byte) 16);
    public static final ValidityCheck VARIANT_17 = new ValidityCheck((byte) 17);
    public static final ValidityCheck VARIANT_18 = new ValidityCheck((byte) 18);
    public static final ValidityCheck VARIANT_19 = new ValidityCheck((byte) 19);
    public static final ValidityCheck VARIANT_20 = new ValidityCheck((byte) 20);
    public static final ValidityCheck VARIANT_21 = new ValidityCheck((byte) 21);
    public static final ValidityCheck VARIANT_22 = new ValidityCheck((byte) 22);
    public static final ValidityCheck VARIANT_23 = new ValidityCheck((byte) 23);
    public static final ValidityCheck VARIANT_24 = new ValidityCheck((byte) 24);
    public static final ValidityCheck VARIANT_25 = new ValidityCheck((byte) 25);
    public static final ValidityCheck VARIANT_26 = new ValidityCheck((byte) 26);
    public static final ValidityCheck VARIANT_27 = new ValidityCheck((byte) 27);
    public static final ValidityCheck VARIANT_28 = new ValidityCheck((byte) 28);
    public static final ValidityCheck VARIANT_29 = new ValidityCheck((byte) 29);

    /**
     * Selects the rule inside isValid; VARIANT_n always holds kind n.
     */
    public final byte kind;

    /**
     * The constructor is public, so kinds other than the thirty preset ones can be built and fall
     * into the default rule.
     */
    public ValidityCheck(byte kind) { this.kind = kind; }

    @Override
    public final boolean isValid(int value) {
        switch (kind) {
            case 0: return value == 0 || value == 1 || value == 2;
            case 1: return value == 0 || value == 1 || value == 2;
            // Same accepted set as kind 4 and kind 10, 0 through 6, written with < 7 instead of <=
            // 6.
            case 2: return value >= 0 && value < 7;
            case 3: return value == 0 || value == 1 || value == 2;
            case 4: return value >= 0 && value <= 6;
            case 5: return value >= 0 && value < 10;
            case 6: return value == 0 || value == 1;
            case 7: return value == 0 || value == 1 || value == 2 || value == 3 || value == 4;
            // Delegates to IntCodeUtils and accepts any non-zero result.
            case 8: return IntCodeUtils.isValidCode(value) != 0;
            case 9: return value >= 0 && value < 9;
            case 10: return value >= 0 && value < 7;
            // Accepts 1000 as well as 0 to 2; values 3 through 999 are rejected.
            case 11: return value == 0 || value == 1 || value == 2 || value == 1000;
            case 12: return value == 0 || value == 1 || value == 2 || value == 3 || value == 4;
            // Accepts when AdErrorCodeUtils.lookup finds an entry for the value, that is, when it
            // returns non-null.
            case 13: return AdErrorCodeUtils.lookup(value) != null;
            // Values 0 through 11 each map to a constant, so the result is true exactly for 0 to
            // 11.
            case 14: {
                AdInitiaterType type = null;
                switch (value) {
                    case 0: type = AdInitiaterType.AD_INITIATER_UNSPECIFIED; break;
                    case 1: type = AdInitiaterType.BANNER; break;
                    case 2: type = AdInitiaterType.DFP_BANNER; break;
                    case 3: type = AdInitiaterType.INTERSTITIAL; break;
                    case 4: type = AdInitiaterType.DFP_INTERSTITIAL; break;
                    case 5: type = AdInitiaterType.NATIVE_EXPRESS; break;
                    case 6: type = AdInitiaterType.AD_LOADER; break;
                    case 7: type = AdInitiaterType.REWARD_BASED_VIDEO_AD; break;
                    case 8: type = AdInitiaterType.BANNER_SEARCH_ADS; break;
                    case 9: type = AdInitiaterType.GOOGLE_MOBILE_ADS_SDK_ADAPTER; break;
                    case 10: type = AdInitiaterType.APP_OPEN; break;
                    case 11: type = AdInitiaterType.REWARDED_INTERSTITIAL; break;
                    default: break;
                }
                return type != null;
            }
            // 3 is skipped: 0, 1, 2 and 4 pass, while 3 fails.
            case 15: return value == 0 || value == 1 || value == 2 || value == 4;
            case 16: return value == 0 || value == 1 || value == 2;
            // Only values 0 through 5 map to a connection state, so only those pass.
            case 17: {
                ConnectionState state = null;
                switch (value) {
                    case 0: state = ConnectionState.UNSPECIFIED; break;
                    case 1: state = ConnectionState.CONNECTING; break;
                    case 2: state = ConnectionState.CONNECTED; break;
                    case 3: state = ConnectionState.DISCONNECTING; break;
                    case 4: state = ConnectionState.DISCONNECTED; break;
                    case 5: state = ConnectionState.SUSPENDED; break;
                    default: break;
                }
                return state != null;
            }
            case 18: return value == 0 || value == 1 || value == 2 || value == 3;
            case 19: return value == 0 || value == 1;
            // Values 0 through 10 map to a format type, so 11 and above and any negative value
            // fail.
            case 20: {
                AdFormatType format = null;
                switch (value) {
                    case 0: format = AdFormatType.AD_FORMAT_TYPE_UNSPECIFIED; break;
                    case 1: format = AdFormatType.BANNER; break;
                    case 2: format = AdFormatType.INTERSTITIAL; break;
                    case 3: format = AdFormatType.NATIVE_EXPRESS; break;
                    case 4: format = AdFormatType.NATIVE_CONTENT; break;
                    case 5: format = AdFormatType.NATIVE_APP_INSTALL; break;
                    case 6: format = AdFormatType.NATIVE_CUSTOM_TEMPLATE; break;
                    case 7: format = AdFormatType.DFP_BANNER; break;
                    case 8: format = AdFormatType.DFP_INTERSTITIAL; break;
                    case 9: format = AdFormatType.REWARD_BASED_VIDEO_AD; break;
                    case 10: format = AdFormatType.BANNER_SEARCH_ADS; break;
                    default: break;
                }
                return format != null;
            }
            case 21: return value == 0 || value == 1 || value == 2;
            case 22: return value == 0 || value == 1 || value == 1000;
            // The only set that excludes 0: just 1 and 2 pass.
            case 23: return value == 1 || value == 2;
            case 24: return value == 0 || value == 1;
            // Delegates to AdSizeUtils and accepts any non-zero result.
            case 25: return AdSizeUtils.isValidSize(value) != 0;
            // Delegates to AdTypeUtils and accepts any non-zero result.
            case 26: return AdTypeUtils.isValidType(value) != 0;
            case 27: return value == 0 || value == 1 || value == 2 || value == 3;
            // Accepts 0 to 2, every value from 1000 to 1010, and 1999; for example, 1011 and 1998
            // fail.
            case 28: switch (value) {
                case 0: case 1: case 2: case 1999: case 1000: case 1001:
                case 1002: case 1003: case 1004: case 1005: case 1006:
                case 1007: case 1008: case 1009: case 1010:
                    return true;
                default: return false;
            }
            // Any kind without its own case, including 29, accepts only 0 or 1.
            default: return value == 0 || value == 1;
        }
    }
}
