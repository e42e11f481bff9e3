package unnamed;

/**
 * Adapts a seven-argument call into one chip composable. It casts the arguments, records which
 * ones changed in a bit mask, then either draws the chip or skips the group.
 */
public final class ContentRenderer implements SevenArgFunction {
  @Override
  public final Object apply(
      Object message,
      Boolean enabled,
      Object theme,
      Object displayType,
      Object content,
      Composer composer,
      Integer changedValue) {

    String header = (String) message;
    boolean isActive = enabled.booleanValue();
    StyleSpec style = (StyleSpec) theme;
    TriFunction action = (TriFunction) displayType;
    ValueSupplier modelType = (ValueSupplier) content;

    int currentFlags = changedValue.intValue();

    IdentityModifier chipModifier = IdentityModifier.INSTANCE;

    // Each argument adds a changed/unchanged bit pair unless the caller already supplied one.
    int bitMask = currentFlags;
    int depth2 = 0;
    if ((bitMask & 6) == 0) depth2 = composer.changed(chipModifier) ? 4 : 2;
    bitMask |= depth2;

    if ((currentFlags & 48) == 0) bitMask |= composer.changed(header) ? 32 : 16;
    if ((bitMask & 384) == 0) bitMask |= composer.changedBoolean(isActive) ? 256 : 128;
    if ((bitMask & 3072) == 0) bitMask |= composer.changed(style) ? 2048 : 1024;
    if ((bitMask & 24576) == 0) bitMask |= composer.changedInstance(action) ? 16384 : 8192;
    if ((bitMask & 196608) == 0) bitMask |= composer.changedInstance(modelType) ? 131072 : 65536;

    // Bit 0 is passed on alone, and the second argument is false only when the masked flags equal
    // the exact value 599186.
    if (composer.shouldExecute(bitMask & 1, (bitMask & 599187) != 599186)) {
      // The pairs are regrouped for chip: header bits 32/16 shift down to 4/2, isActive to 32/16,
      // style to 256/128, and the modifier pair moves up to 2048/1024; the action and model pairs
      // keep their places.
      int uiState = (bitMask << 9 & 7168) | (bitMask >> 3 & 1022) | (bitMask & 57344) | (bitMask & 458752);
      ChipComposables.chip(header, isActive, style, chipModifier, action, modelType, composer, uiState);
    } else {
      composer.skipToGroupEnd();
    }
    return kotlin.Unit.INSTANCE;
  }
}
