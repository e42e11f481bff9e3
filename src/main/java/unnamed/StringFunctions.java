/*
 * Collects static string helpers: prefix, suffix and region tests with optional case folding,
 * repetition, character and substring replacement, and base-10 parsing that returns null instead
 * of throwing. Many methods call getClass on their arguments only to throw NullPointerException
 * early on null. The parsers accumulate the value as a negative number so the most negative value
 * fits, and flip the sign at the end for positive input.
 */
package unnamed;

public abstract class StringFunctions extends StringFunctionsBase {
    public static boolean endsWith(String string, String suffix, boolean ignoreCase) {
        string.getClass();
        suffix.getClass();
        if (!ignoreCase) {
            return string.endsWith(suffix);
        }
        // A suffix longer than the string gives a negative offset, which regionMatches answers
        // with false.
        return string.regionMatches(true, string.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static boolean equalsIgnoreCase(String str, String str2) {
        // Two nulls count as equal; a null and a non-null never do.
        if (str == null) {
            if (str2 == null) {
                return true;
            }
            return false;
        }
        return str.equalsIgnoreCase(str2);
    }

    public static final void numberFormatError(String input) {
        throw new NumberFormatException("Invalid number format: '" + input + "'");
    }

    public static boolean regionMatches(int thisOffset, int otherOffset, int length, String string, String other, boolean ignoreCase) {
        string.getClass();
        other.getClass();
        if (!ignoreCase) {
            // Both paths compare length characters starting at thisOffset in string and
            // otherOffset in other.
            return string.regionMatches(thisOffset, other, otherOffset, length);
        }
        return string.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    /**
     * Returns "" for n 0 or an empty string, str itself for n 1, a filled char array for a single
     * character, and n appended copies otherwise; repeat(3, "ab") gives "ababab".
     */
    public static String repeat(int n, String str) {
        if (n >= 0) {
            if (n != 0) {
                int count = 1;
                if (n == 1) {
                    return str.toString();
                }
                int length = str.length();
                if (length != 0) {
                    if (length != 1) {
                        StringBuilder sb = new StringBuilder(str.length() * n);
                        if (1 <= n) {
                            while (true) {
                                sb.append((CharSequence) str);
                                if (count == n) {
                                    break;
                                }
                                count++;
                            }
                        }
                        return sb.toString();
                    }
                    char charAt = str.charAt(0);
                    char[] cArr = new char[n];
                    for (int i = 0; i < n; i++) {
                        cArr[i] = charAt;
                    }
                    return new String(cArr);
                }
                return "";
            }
            return "";
        }
        // A negative count is reported through ModeDispatcher; the null return is reached only if
        // that call returns.
        ModeDispatcher.throwInvalidArgument("Count 'n' must be non-negative, but was ", n, 46);
        return null;
    }

    public static String replaceChar(String string, char oldChar, char newChar) {
        string.getClass();
        // Replaces every occurrence of oldChar; the check on the result only asserts it is
        // non-null.
        String replace = string.replace(oldChar, newChar);
        replace.getClass();
        return replace;
    }

    public static String replaceString(String string, String oldValue, String newValue) {
        string.getClass();
        int m = TextUtils2.indexOf(string, oldValue, 0, false);
        // Returns the input unchanged when oldValue does not occur.
        if (m < 0) {
            return string;
        }
        final int length = oldValue.length();
        int n = length;
        // An empty oldValue would never advance the search, so the step is at least 1, and the
        // loop stops once a match lies at the end of the string.
        if (length < 1) {
            n = 1;
        }
        final int length2 = string.length() - length;
        // The capacity covers one replacement; a negative value can only mean the int sum
        // overflowed.
        final int k = length2 + newValue.length();
        if (k >= 0) {
            final StringBuilder sb = new StringBuilder(k);
            int n2 = 0;
            do {
                // Copies the text before each match, then newValue: "a-b-c" with "-" replaced by
                // "+" copies "a", "b" and finally the tail "c", giving "a+b+c".
                sb.append(string, n2, m).append(newValue);
                n2 = m + length;
                if (m >= string.length()) {
                    break;
                }
                m = TextUtils2.indexOf(string, oldValue, m + n, false);
            } while (m > 0);
            sb.append(string, n2, string.length());
            return sb.toString();
        }
        throw new OutOfMemoryError();
    }

    public static String replaceFirstString(String string, String oldValue, String newValue) {
        final int index = TextUtils2.indexOfDefault(string, oldValue, 0, false, 2);
        // Only the first occurrence is replaced; no match returns the input unchanged.
        if (index < 0) {
            return string;
        }
        return TextUtils2.replaceRange(string, index, oldValue.length() + index, newValue).toString();
    }

    public static boolean startsWithAt(String string, int index, String prefix, boolean ignoreCase) {
        string.getClass();
        if (!ignoreCase) {
            return string.startsWith(prefix, index);
        }
        // Case-insensitive checks compare the whole prefix against the string starting at index.
        return regionMatches(index, 0, prefix.length(), string, prefix, ignoreCase);
    }

    public static boolean startsWith(String string, String prefix, boolean ignoreCase) {
        string.getClass();
        prefix.getClass();
        if (!ignoreCase) {
            return string.startsWith(prefix);
        }
        // Same as startsWithAt with index 0.
        return regionMatches(0, 0, prefix.length(), string, prefix, ignoreCase);
    }

    /**
     * Parses a base-10 int, returning null for empty input, a lone sign, any non-digit or
     * overflow.
     */
    public static Integer toIntOrNull(String str) {
        DigitUtils.checkRadix(10);
        int length = str.length();
        if (length != 0) {
            int result = 0;
            char charAt = str.charAt(0);
            // Positive results are bounded by the negated limit, Integer.MAX_VALUE, while a
            // leading '-' widens the limit to Integer.MIN_VALUE.
            int limit = -2147483647;
            int i;
            boolean isNegative;
            // Any first character below '0' is treated as a sign and skipped; only '+' and '-' are
            // accepted.
            if (charAt < '0') {
                i = 1;
                if (length == 1) {
                    return null;
                }
                if (charAt != '+') {
                    if (charAt != '-') {
                        return null;
                    }
                    limit = Integer.MIN_VALUE;
                    isNegative = true;
                } else {
                    isNegative = false;
                }
            } else {
                isNegative = false;
                i = 0;
            }
            int limitBeforeMul = -59652323;
            for (; i < length; i++) {
                int digit = Character.digit((int) str.charAt(i), 10);
                if (digit < 0) {
                    return null;
                }
                // Before multiplying, the running value is checked against a cheap bound; on the
                // first breach the bound is tightened to limit / 10, and a value still below that
                // would overflow when multiplied by 10.
                if (result < limitBeforeMul) {
                    if (limitBeforeMul != -59652323) {
                        return null;
                    }
                    limitBeforeMul = limit / 10;
                    if (result < limitBeforeMul) {
                        return null;
                    }
                }
                int scaled = result * 10;
                // Subtracting the digit must not pass the limit: for "2147483648" the last step
                // has scaled -2147483640 and limit + 8 = -2147483639, so null is returned.
                if (scaled < limit + digit) {
                    return null;
                }
                result = scaled - digit;
            }
            // "-12" accumulates -1 then -12 and is returned as is; "42" accumulates -42 and is
            // negated to 42.
            if (isNegative) {
                return result;
            }
            return -result;
        }
        return null;
    }

    /**
     * Parses a base-10 long with the same negative accumulation and overflow checks as
     * toIntOrNull.
     */
    public static Long toLongOrNull(String str) {
        DigitUtils.checkRadix(10);
        int length = str.length();
        if (length != 0) {
            int i = 0;
            char first = str.charAt(0);
            long limit = -9223372036854775807L;
            boolean isNegative;
            if (first < '0') {
                // isNegative starts true for any sign character and is cleared only for '+'.
                isNegative = true;
                if (length == 1) {
                    return null;
                }
                if (first != '+') {
                    if (first != '-') {
                        return null;
                    }
                    limit = Long.MIN_VALUE;
                    i = 1;
                } else {
                    isNegative = false;
                    i = 1;
                }
            } else {
                isNegative = false;
            }
            long result = 0L;
            long limitBeforeMul = -256204778801521550L;
            for (; i < length; i++) {
                int digit = Character.digit((int) str.charAt(i), 10);
                if (digit < 0) {
                    return null;
                }
                // Same two-stage overflow check as the int version, tightened to limit / 10 on the
                // first breach.
                if (result < limitBeforeMul) {
                    if (limitBeforeMul != -256204778801521550L) {
                        return null;
                    }
                    limitBeforeMul = limit / 10L;
                    if (result < limitBeforeMul) {
                        return null;
                    }
                }
                long scaled = result * 10L;
                long digitValue = digit;
                if (scaled < limit + digitValue) {
                    return null;
                }
                result = scaled - digitValue;
            }
            if (isNegative) {
                return result;
            }
            return -result;
        }
        return null;
    }
}
