/*
 * Holds one of two composable content bodies, chosen by kind. Each takes a scope, a composer and
 * an int of change flags, and always returns Unit. Kind 0 works out a column count from the
 * scope's constraints. It then renders a vertical grid whose item content is kept in the composer
 * slot and rebuilt only when its inputs change. Any other kind renders a reward button: an active
 * one over a remembered adapter when enabled and the text is non-empty, nothing when enabled with
 * empty text, or an inactive one with the given state when disabled.
 */
package unnamed;

import java.util.List;

/**
 * Composable content lambdas, selected by {@code kind}.
 */
public final class ComposeLambda4 implements TriFunction {
  public final byte kind;
  public final boolean enabled;
  public final Object value;
  public final UnaryCallback callback;
  public final Object extra;

  public ComposeLambda4(boolean enabled, Object value, UnaryCallback callback, Object extra, byte kind) {
    this.kind = kind;
    this.enabled = enabled;
    this.value = value;
    this.callback = callback;
    this.extra = extra;
  }

  @Override
  public final Object invoke(Object receiver, Object arg1, Object arg2) {
    byte kind = this.kind;
    kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
    AlphabetTable alphabetTable = ComposerSentinels.EMPTY;
    boolean flag = false;
    Object extra = this.extra;
    Object value = this.value;
    switch (kind) {
      case 0:
        List list = (List) value;
        ItemSelection selection = (ItemSelection) extra;
        SizedScope sizedScope = (SizedScope) receiver;
        Composer composer = (Composer) arg1;
        int value2 = (Integer) arg2;
        sizedScope.getClass();
        // When bits 1–2 of the flags are both clear, sets 4 if composer.f(sizedScope) returns true
        // and 2 otherwise, so the test below sees a filled-in value.
        if ((value2 & 6) == 0) {
          value2 |= composer.f(sizedScope) ? 4 : 2;
        }
        // N gets bit 0 and whether the flags masked with 19 differ from 18; when it returns false,
        // Q is called and nothing is rendered.
        boolean a = composer.N(value2 & 1, (value2 & 19) != 18 ? true : flag);
        if (!a) {
          composer.Q();
        } else {
          float f = 12;
          Density density = (Density) composer.j(CompositionLocals.DENSITY);
          int n0 = density.n0(f);
          Density density2 = sizedScope.density;
          long j = sizedScope.constraints;
          // Column count is (n0 of the available extent minus 24, plus the gap) divided by (n0 of
          // 180, plus the gap), never below 2. If the converted values equalled their inputs, 400
          // would give (376+12)/192 = 2 and 600 would give 588/192 = 3.
          int max = Math.max(2, (density.n0((ConstraintsUtil.isBounded(j)
              ? density2.M(ConstraintsUtil.maxSize(j))
              : Float.POSITIVE_INFINITY) - 24.0f) + n0) / (density.n0(180.0f) + n0));
          PaddingSpec padding = new PaddingSpec(f, f, f, f);
          SpacedArrangement arrangement = new SpacedArrangement(f, true, new ArrangementAlignment());
          SpacedArrangement arrangement2 = new SpacedArrangement(f, true, new ArrangementAlignment());
          ModifierElement modifier = ModifierDefaults.EMPTY;
          // The results of h, d, f and g on list, column count, callback, enabled and selection
          // are OR-ed together. If any is true, or the slot holds the sentinel, a new
          // GridItemsContent is built and stored with e0; otherwise the stored one is reused.
          boolean changedInputs = composer.h(list) | composer.d(max);
          UnaryCallback callback = this.callback;
          changedInputs = changedInputs | composer.f(callback);
          boolean enabled = this.enabled;
          changedInputs = composer.g(enabled) | changedInputs | composer.h(selection);
          Object content = composer.K();
          if (changedInputs || content == alphabetTable) {
            content = new GridItemsContent(list, max, enabled, selection, callback);
            composer.e0(content);
          }
          VerticalGrid.render(modifier, null, padding, arrangement2, arrangement,
              null, false, null, (UnaryCallback) content,
              composer,
              1772598);
        }
        return unitValue;
      default:
        String str = (String) value;
        ComposeState composeState = (ComposeState) extra;
        ContentScope contentScope = (ContentScope) receiver;
        Composer composer2 = (Composer) arg1;
        int value3 = (Integer) arg2;
        contentScope.getClass();
        // Same skip test as kind 0, but with mask 17 against 16 and no pre-filling of the flags.
        boolean changed = composer2.N(value3 & 1, (value3 & 17) != 16);
        if (!changed) {
          composer2.Q();
        } else if (this.enabled) {
          composer2.V(639108566);
          if (str.length() > 0) {
            composer2.V(639148494);
            UnaryCallback callback = this.callback;
            boolean changedFlag = composer2.f(callback);
            Object rememberedValue = composer2.K();
            // The CallbackAdapter over the callback is built once and kept in the slot until
            // composer2.f(callback) returns true.
            if (changedFlag || rememberedValue == alphabetTable) {
              rememberedValue = new CallbackAdapter(callback, (byte) 3);
              composer2.e0(rememberedValue);
            }
            ComposeState o = (ComposeState) rememberedValue;
            RewardUtils.RewardButtonContent(
                1572864, ButtonVariant.ACTIVE, o,
                composer2,
                null, null, null, false
            );
            composer2.p(false);
          } else {
            composer2.V(639372407);
            composer2.p(false);
          }
          composer2.p(false);
        } else {
          composer2.V(639398912);
          RewardUtils.RewardButtonContent(
              1572864, ButtonVariant.INACTIVE, composeState,
              composer2,
              null, null, null, false
          );
          composer2.p(false);
        }
        return unitValue;
    }
  }
}
