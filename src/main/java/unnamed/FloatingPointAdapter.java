/*
 * Converts JSON numbers to and from Double when numberType is 0 and Float otherwise, mapping JSON
 * null to Java null and back.
 */
package unnamed;

import java.io.IOException;

public final class FloatingPointAdapter extends GameInstance {
    public final boolean checkNumbers;
    public final byte numberType;

    public FloatingPointAdapter(byte numberType, boolean checkNumbers) {
        this.numberType = numberType;
        this.checkNumbers = checkNumbers;
    }

    @Override // unnamed.GameInstance
    public final Object read(JsonInput jsonInput) {
        switch (this.numberType) {
            case 0:
                // When peek returns 9, the token is consumed with nextNull and null is returned;
                // any other token is read with nextDouble.
                if (jsonInput.peek() != 9) {
                    return Double.valueOf(jsonInput.nextDouble());
                }
                jsonInput.nextNull();
                return null;
            default:
                if (jsonInput.peek() != 9) {
                    // Narrowing to float loses precision and turns out-of-range values into
                    // infinity, so 1e39 reads as Float.POSITIVE_INFINITY.
                    return Float.valueOf((float) jsonInput.nextDouble());
                }
                jsonInput.nextNull();
                return null;
        }
    }

    @Override // unnamed.GameInstance
    public final void write(JsonOutput jsonOutput, Object obj) throws IOException {
        boolean check = this.checkNumbers;
        switch (this.numberType) {
            case 0:
                Number doubleNumber = (Number) obj;
                if (doubleNumber == null) {
                    jsonOutput.nullValue();
                    return;
                }
                double doubleValue = doubleNumber.doubleValue();
                // The optional NumberChecks call runs before any output is written.
                if (check) {
                    NumberChecks.checkValidFloatingPoint(doubleValue);
                }
                jsonOutput.writeDeferredName();
                // Unless strictness is 1, NaN and infinities fail with IllegalArgumentException
                // after the deferred name is written. With strictness 1 they are written as
                // Double.toString gives them, such as NaN.
                if (jsonOutput.strictness != 1) {
                    if (Double.isNaN(doubleValue) || Double.isInfinite(doubleValue)) {
                        throw new IllegalArgumentException("Numeric values must be finite, but was " + doubleValue);
                    }
                }
                jsonOutput.beforeValue();
                jsonOutput.out.append(Double.toString(doubleValue));
                return;
            default:
                Number number = (Number) obj;
                if (number == null) {
                    jsonOutput.nullValue();
                    return;
                }
                float floatValue = number.floatValue();
                if (check) {
                    NumberChecks.checkValidFloatingPoint(floatValue);
                }
                // Non-Float numbers are boxed as Float first, so value always receives a Float; an
                // Integer 3 becomes 3.0f.
                if (!(number instanceof Float)) {
                    number = Float.valueOf(floatValue);
                }
                jsonOutput.value(number);
                return;
        }
    }
}
