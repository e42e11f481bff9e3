/*
 * Runs one of four three-argument bodies, chosen by kind, with the captured object. Kinds 0 to 2
 * read the third argument as int flags, set bit 1 or bit 2 when both are clear, then either run
 * their body or call Composer.Q. The default kind returns the given ComposeModifier passed through
 * o2a.f, with a scale and an alpha animated from the captured Provider2.
 */
package unnamed;

public final class ComposeLambda3 implements TriFunction {

    public final byte kind;
    public final Object captured;

    public ComposeLambda3(Object obj, byte b) {
        this.kind = b;
        this.captured = obj;
    }

    @Override // unnamed.TriFunction
    public final Object d(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                long j = ((el0) obj).a;
                Composer composer = (Composer) obj2;
                int iIntValue = ((Number) obj3).intValue();
                // When bits 1 and 2 are both clear, the flags get 4 if composer.e(j) is true and 2
                // otherwise; flags 0 with e false become 2.
                if ((iIntValue & 6) == 0) {
                    iIntValue |= composer.e(j) ? 4 : 2;
                }
                // N receives bit 0 and whether bits 0, 1 and 4 differ from 18: flags 18 pass false
                // and flags 2 pass true. When N returns false, Q runs instead of the body.
                if (composer.N(iIntValue & 1, (iIntValue & 19) != 18)) {
                    sl6 holder = (sl6) this.captured;
                    // Shifting by 3 and masking with 112 moves bits 1 to 3 up to bits 4 to 6, so
                    // flags 4 become 32.
                    n81.b(holder.c, j, composer, (iIntValue << 3) & 112);
                } else {
                    composer.Q();
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj2;
                int iIntValue2 = ((Number) obj3).intValue();
                // Only bits 0 and 4 are tested here, mask 17 against 16.
                if (composer2.N(iIntValue2 & 1, (iIntValue2 & 17) != 16)) {
                    ((BinaryFunction) this.captured).invoke(composer2, 0);
                } else {
                    composer2.Q();
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                mu6 scope = (mu6) obj;
                Composer composer3 = (Composer) obj2;
                int iIntValue3 = ((Number) obj3).intValue();
                if ((iIntValue3 & 6) == 0) {
                    // Bit 3 picks the check: f(scope) when it is clear, h(scope) when it is set.
                    iIntValue3 |= ((iIntValue3 & 8) == 0 ? composer3.f(scope) : composer3.h(scope)) ? 4 : 2;
                }
                if (composer3.N(iIntValue3 & 1, (iIntValue3 & 19) != 18)) {
                    // ku6.a gets bits 1 to 3 of the flags ORed with 805306368, plus a TextContent
                    // of the captured String, kind 6, built under key -999924215.
                    ku6.a(scope, null, 0.0f, null, 0L, 0L, ComposableLambdas.e(-999924215, new TextContent((String) this.captured, (byte) 6), composer3), composer3, (iIntValue3 & 14) | 805306368);
                } else {
                    composer3.Q();
                }
                return kotlin.Unit.INSTANCE;
            default:
                ComposeModifier composeModifier = (ComposeModifier) obj;
                Composer composer4 = (Composer) obj2;
                ((Number) obj3).intValue();
                // The flags are unused here; each V call below is paired with p(false), and the
                // final p(false) before the return closes this first V.
                composer4.V(-1498516085);
                AnimationSpec animationSpecG = ezb.g(ua4.FastSpatial, composer4);
                AnimationSpec animationSpecG2 = ezb.g(ua4.FastEffects, composer4);
                Provider2 provider2 = (Provider2) this.captured;
                Object current = provider2.c();
                MutableFlag mutableFlag = provider2.d;
                boolean zBooleanValue = ((Boolean) current).booleanValue();
                composer4.V(-1553362193);
                // The start value comes from provider2.c() and the target from its MutableFlag;
                // true maps to scale 1.0 and false to 0.8, while alpha below uses 1.0 and 0.0.
                float fScale = zBooleanValue ? 1.0f : 0.8f;
                composer4.p(false);
                Float fValueOf = Float.valueOf(fScale);
                boolean zBooleanValue2 = ((Boolean) mutableFlag.getValue()).booleanValue();
                composer4.V(-1553362193);
                float fScale2 = zBooleanValue2 ? 1.0f : 0.8f;
                composer4.p(false);
                Float fValueOfTarget = Float.valueOf(fScale2);
                provider2.f();
                composer4.V(386845748);
                composer4.p(false);
                iw6 scaleAnimation = rcc.d(provider2, fValueOf, fValueOfTarget, animationSpecG, rtb.a, composer4);
                boolean zBooleanValue3 = ((Boolean) provider2.c()).booleanValue();
                composer4.V(2073045083);
                float fAlpha = zBooleanValue3 ? 1.0f : 0.0f;
                composer4.p(false);
                Float fValueOf2 = Float.valueOf(fAlpha);
                boolean zBooleanValue4 = ((Boolean) mutableFlag.getValue()).booleanValue();
                composer4.V(2073045083);
                float fAlpha2 = zBooleanValue4 ? 1.0f : 0.0f;
                composer4.p(false);
                Float fValueOf2Target = Float.valueOf(fAlpha2);
                provider2.f();
                composer4.V(-281714272);
                composer4.p(false);
                iw6 alphaAnimation = rcc.d(provider2, fValueOf2, fValueOf2Target, animationSpecG2, rtb.a, composer4);
                // The scale value fills the first two numeric arguments and the alpha value the
                // third.
                ComposeModifier composeModifierF = o2a.f(composeModifier, ((Number) scaleAnimation.C.getValue()).floatValue(), ((Number) scaleAnimation.C.getValue()).floatValue(), ((Number) alphaAnimation.C.getValue()).floatValue(), 0.0f, null, 131064);
                composer4.p(false);
                return composeModifierF;
        }
    }
}
