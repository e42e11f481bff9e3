/*
 * Holds four inputs and a kind byte in one ub2 object whose d method runs one of four bodies
 * against the ef2 composer passed in. Kind 0 builds a factory and a subcompose state, optionally
 * picks a prefetch scheduler and registers a keyed effect, then lays out through df6.b; kind 1
 * takes a label text and forwards it with content and onClick to rh7.d.j; kind 2 returns a
 * modifier with a draw lambda or c94.a; other kinds build a no-frame option row. Each body reuses
 * objects across calls with the same pattern: the value from composer.K() is kept unless it equals
 * empty or an input changed, and only then is a new object built and passed to composer.e0.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.system.launcher.ios14.R;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda2 implements ub2 {
    /**
     * Selects the case in d: 0, 1 and 2 have their own branches and every other value falls to the
     * default branch.
     */
    public final byte kind;
    /**
     * The four slots hold inputs whose types depend on kind; d casts them without checks, so a
     * wrong type for the chosen kind throws ClassCastException only when d runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * General constructor used for every kind; the caller must match the argument types to what
     * the chosen case casts them to.
     */
    public ComposeLambda2(Object first, Object second, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind to 1; that case reads label, content and onClick from first, third and fourth and
     * does not read second.
     */
    public ComposeLambda2(Function2 label, zv0 owner, ub2 content, db2 onClick) {
        this.kind = 1;
        this.first = label;
        this.second = owner;
        this.third = content;
        this.fourth = onClick;
    }

    @Override
    public final Object d(Object receiver, Object composerObj, Object changedObj) {
        m55 taggedScheduler = null;
        // Used only in case 1, where it is ORed into changed when composer.f(scope) is false.
        int notChangedFlag = 2;
        k27 unit = k27.a;
        i1c empty = zp0.a;
        switch (kind) {
            case 0:
                {
                    LazyLayoutPrefetchState prefetchState = (LazyLayoutPrefetchState) first;
                    UiModifier modifier = (UiModifier) second;
                    gj3 measurePolicy = (gj3) third;
                    be4 itemProvider = (be4) fourth;
                    jq5 stateHolder = (jq5) receiver;
                    ef2 composer = (ef2) composerObj;
                    Object remembered = composer.K();
                    // First call builds the dj3 factory around stateHolder and a lambda over
                    // itemProvider; later calls reuse it because the stored value no longer equals
                    // empty.
                    if (remembered == empty) {
                        ff providerLambda = new ff(itemProvider, (byte) 4);
                        remembered = new dj3(stateHolder, providerLambda);
                        composer.e0(remembered);
                    }
                    dj3 factory = (dj3) remembered;
                    Object rememberedState = composer.K();
                    // Built once, not keyed on factory: the ag2 gets the factory in v and a fresh
                    // jd4 in w before being wrapped in the hf6 state.
                    if (rememberedState == empty) {
                        ag2 reusePolicy = new ag2();
                        reusePolicy.v = factory;
                        jd4 defaultSet = rk4.a;
                        reusePolicy.w = new jd4();
                        rememberedState = new hf6(reusePolicy);
                        composer.e0(rememberedState);
                    }
                    hf6 subcomposeState = (hf6) rememberedState;
                    // Scheduler choice and the keyed effect happen only with a prefetch state;
                    // without one the else branch only emits its V and p(false) pair, and each V
                    // here stays paired with a p(false) on every path.
                    if (prefetchState != null) {
                        composer.V(1743490539);
                        composer.V(887527095);
                        String fingerprint = Build.FINGERPRINT;
                        m55 scheduler;
                        // When the build fingerprint is "robolectric", a plain n55 is built once
                        // and reused instead of reading the view tag.
                        if (fingerprint != null && fingerprint.equals("robolectric")) {
                            composer.V(1345548711);
                            Object value = composer.K();
                            if (value == empty) {
                                value = new n55();
                                composer.e0(value);
                            }
                            scheduler = (n55) value;
                            composer.p(false);
                        } else {
                            composer.V(1345729441);
                            View view = (View) composer.j(kb.f);
                            boolean viewChanged = composer.f(view);
                            Object value = composer.K();
                            // On a new view or first call, a scheduler already stored in the
                            // view's tag is reused; otherwise an ie for that view is created and
                            // written to the tag, so later lookups on the same view get the same
                            // instance.
                            if (viewChanged || value == empty) {
                                Object tag = view.getTag(R.id.compose_prefetch_scheduler);
                                if (tag instanceof m55) {
                                    taggedScheduler = (m55) tag;
                                }
                                if (taggedScheduler == null) {
                                    taggedScheduler = new ie(view);
                                    view.setTag(R.id.compose_prefetch_scheduler, taggedScheduler);
                                }
                                value = taggedScheduler;
                                composer.e0(value);
                            }
                            scheduler = (m55) value;
                            composer.p(false);
                        }
                        composer.p(false);
                        Object[] keys = {prefetchState, factory, subcomposeState, scheduler};
                        // The effect lambda is rebuilt when any of the four inputs changes;
                        // prefetchState is checked with f and the other three with h.
                        boolean changed = composer.f(prefetchState) | composer.h(factory) | composer.h(subcomposeState) | composer.h(scheduler);
                        Object effectValue = composer.K();
                        if (changed || effectValue == empty) {
                            effectValue = new cx0(prefetchState, factory, subcomposeState, scheduler, (byte) 4);
                            composer.e0(effectValue);
                        }
                        Function1 effect = (Function1) effectValue;
                        Object[] keyCopy = Arrays.copyOf(keys, 4);
                        // Starts from composer.d with the key count of 4 and ORs a change check
                        // per key, so a new rg1 is stored when any key differs or nothing is
                        // stored yet.
                        boolean keysChanged = composer.d(keyCopy.length);
                        for (Object key : keyCopy) {
                            keysChanged |= composer.f(key);
                        }
                        Object disposable = composer.K();
                        if (keysChanged || disposable == empty) {
                            composer.e0(new rg1(effect));
                        }
                        composer.p(false);
                    } else {
                        composer.V(1744076749);
                        composer.p(false);
                    }
                    int prefetchFlag = sj3.a;
                    // The kx6 element is appended only with a prefetch state, and a null result
                    // from then keeps the original modifier.
                    if (prefetchState != null) {
                        UiModifier withPrefetch = modifier.then(new kx6(prefetchState));
                        if (withPrefetch != null) {
                            modifier = withPrefetch;
                        }
                    }
                    // The measure lambda passed to df6.b is rebuilt whenever the factory or the
                    // measure policy changes, so it never holds a stale pair.
                    boolean policyChanged = composer.f(factory) | composer.f(measurePolicy);
                    Object policyValue = composer.K();
                    if (policyChanged || policyValue == empty) {
                        policyValue = new lb(factory, measurePolicy, (byte) 17);
                        composer.e0(policyValue);
                    }
                    df6.b(subcomposeState, modifier, (Function2) policyValue, composer, 8);
                    return unit;
                }
            case 1:
                {
                    Function2 label = (Function2) first;
                    ub2 content = (ub2) third;
                    db2 onClick = (db2) fourth;
                    yv0 scope = (yv0) receiver;
                    ef2 composer = (ef2) composerObj;
                    int changed = (Integer) changedObj;
                    // Only when bits 1 and 2 of changed are both clear is the scope checked:
                    // composer.f(scope) true sets 4, false sets 2; e.g. changed 0 becomes 4 or 2.
                    if ((changed & 6) == 0) {
                        changed |= composer.f(scope) ? 4 : notChangedFlag;
                    }
                    // The second argument is false only when bits 0, 1 and 4 read exactly 18,
                    // meaning bits 1 and 4 set and bit 0 clear; e.g. changed 18 gives false,
                    // changed 4 gives true; when N returns false, composer.Q() runs instead.
                    if (composer.N(changed & 1, (changed & 0x13) != 18)) {
                        String text = (String) label.invoke(composer, 0);
                        // The label text is computed on every run and passed to ae6.F; when that
                        // returns true, y23.c is called with the blank-label message before the
                        // text is still forwarded.
                        if (ae6.F(text)) {
                            y23.c("Label must not be blank");
                        }
                        // The shift moves bits 1 to 3 of changed into bits 10 to 12 and masks off
                        // the rest; e.g. changed 4 gives 4 << 9 = 0x800.
                        rh7.d.j(text, Boolean.TRUE, scope, content, onClick, composer, changed << 9 & 0x1c00);
                    } else {
                        composer.Q();
                    }
                    return unit;
                }
            case 2:
                {
                    u76 cursorBrush = (u76) first;
                    tm3 state = (tm3) second;
                    go6 textValue = (go6) third;
                    long selection = textValue.b;
                    il4 offsetMapping = (il4) fourth;
                    UiModifier modifier = (UiModifier) receiver;
                    ef2 composer = (ef2) composerObj;
                    composer.V(-84507373);
                    boolean blinkEnabled = (Boolean) composer.j(sq0.y);
                    boolean blinkChanged = composer.g(blinkEnabled);
                    Object remembered = composer.K();
                    // The e11 is rebuilt whenever the value read from sq0.y changes, so it always
                    // matches the current blink setting.
                    if (blinkChanged || remembered == empty) {
                        remembered = new e11(blinkEnabled);
                        composer.e0(remembered);
                    }
                    e11 cursorAnimation = (e11) remembered;
                    // Nonzero unless cursorBrush.a equals 16; only then can the draw branch below
                    // run.
                    int brushSpecified = cursorBrush.a == 16L ? 0 : 1;
                    UiModifier result;
                    // All four checks must pass: the sq0.u value's a() is true, state.b() is true,
                    // hp6.c(selection) is true and the brush check is nonzero; otherwise c94.a is
                    // returned and receiver is not used.
                    if (((tl3) composer.j(sq0.u)).a() && state.b() && hp6.c(selection) && brushSpecified != 0) {
                        composer.V(-707487962);
                        ri text = textValue.a;
                        hp6 range = new hp6(selection);
                        boolean animationChanged = composer.h(cursorAnimation);
                        Object effect = composer.K();
                        if (animationChanged || effect == empty) {
                            effect = new r41(cursorAnimation, null, (byte) 14);
                            composer.e0(effect);
                        }
                        xt8.d(text, range, (Function2) effect, composer);
                        // The draw lambda captures all five inputs, so it is rebuilt whenever any
                        // of them changes, keeping what it draws in step with the current text
                        // value and offset mapping.
                        boolean drawChanged = composer.h(cursorAnimation) | composer.h(offsetMapping) | composer.f(textValue) | composer.h(state) | composer.f(cursorBrush);
                        Object draw = composer.K();
                        if (drawChanged || draw == empty) {
                            c5 drawLambda = new c5(cursorAnimation, offsetMapping, textValue, state, cursorBrush, (byte) 5);
                            composer.e0(drawLambda);
                            draw = drawLambda;
                        }
                        result = ss8.i(modifier, (Function1) draw);
                        composer.p(false);
                    } else {
                        composer.V(-705473241);
                        composer.p(false);
                        // Result when any of the four checks fails; the outer V still gets its
                        // p(false) below on both paths.
                        result = c94.a;
                    }
                    composer.p(false);
                    return result;
                }
            default:
                {
                    String selectedFrame = (String) first;
                    CoroutineScopeHolder option = (CoroutineScopeHolder) second;
                    String subtitle = (String) third;
                    Function1 onSelect = (Function1) fourth;
                    ef2 composer = (ef2) composerObj;
                    int changed = (Integer) changedObj;
                    // The row body is skipped, and composer.Q() runs, only when bits 0 and 4 read
                    // exactly 16, i.e. bit 4 set and bit 0 clear, as with changed 16 or 18.
                    if (composer.N(changed & 1, (changed & 0x11) != 16)) {
                        String label = ptb.f(R.string.wf_no_frame, composer);
                        // The no-frame option counts as selected exactly when no frame name was
                        // passed in first.
                        boolean selected = selectedFrame == null;
                        boolean callbackChanged = composer.f(onSelect);
                        Object remembered = composer.K();
                        // The click wrapper around onSelect is rebuilt only when onSelect changes,
                        // so each callback gets its own wrapper.
                        if (callbackChanged || remembered == empty) {
                            remembered = new CompositionSource(onSelect, (byte) 2);
                            composer.e0(remembered);
                        }
                        db2 onClick = (db2) remembered;
                        ScopeHolderCompanion companion = CoroutineScopeHolder.Companion;
                        WatchFaceLoader.frameOption(label, selected, null, option, subtitle, onClick, composer, 4480);
                    } else {
                        composer.Q();
                    }
                    return unit;
                }
        }
    }
}
