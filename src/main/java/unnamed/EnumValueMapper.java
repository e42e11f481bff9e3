/*
 * Maps a Phase to a value, with kind choosing the result type: 0 yields a Float and any other
 * value yields a LongValue.
 */
package unnamed;

public final class EnumValueMapper extends CallableBase implements Alignment {
	public final byte kind;
	public final ValueSet values;

	public EnumValueMapper(final ParentRef3 parent, final Holder holder, final ValueSet values, final byte kind) {
		super(0x01);
		this.kind = kind;
		this.values = values;
	}

	@Override
	public final Object computeValue(final Object input) {
		// For kind 0, ordinals 0 and 1 give 1.0f, ordinal 2 gives values.floatValue, and any
		// higher ordinal goes to Assertions.throwInvalidState.
		switch (this.kind) {
			case 0:
			{
				float floatValue;
				Float result;
				result = null;
				Phase phaseVal = (Phase) input;
				final ValueSet valuesWrapper = this.values;
				int phaseIndex = phaseVal.ordinal();
				if ((phaseIndex != 0) && (phaseIndex != 1))
				{
					if (phaseIndex == 2) {
						floatValue = valuesWrapper.floatValue;
						result = Float.valueOf(floatValue);
					} else
						Assertions.throwInvalidState();
				} else {
					floatValue = 1.0f;
					result = Float.valueOf(floatValue);
				}
				return result;
			}
			default:
			{
				// For other kinds, ordinal 2 wraps values.longValue. Ordinals 0 and 1 leave
				// longResult null and so get LongValue.DEFAULT. Higher ordinals call
				// throwInvalidState and return null if that call returns.
				LongValue longResult = null;
				Phase phaseVal = (Phase) input;
				final ValueSet valuesWrapper = this.values;
				int phaseIndex = phaseVal.ordinal();
				if ((phaseIndex != 0) && (phaseIndex != 1))
				{
					if (phaseIndex == 2) {
						long val = valuesWrapper.longValue;
						longResult = new LongValue(val);
					} else {
						Assertions.throwInvalidState();
						return null;
					}
				}
				long defaultVal;
				if (longResult != null)
					defaultVal = longResult.value;
				else
					defaultVal = LongValue.DEFAULT;
				return new LongValue(defaultVal);
			}
		}
	}

}
