/*
 * Message class with five option constants. It registers one shared default instance when the
 * class loads and answers schema, construction and parser requests through dynamicMethod.
 */
package unnamed;

public final class AdConfigMessage extends GeneratedMessage {

	public static final int OPTION_ONE = 1;
	public static final int OPTION_TWO = 2;
	public static final int OPTION_THREE = 3;
	public static final int OPTION_FOUR = 4;
	public static final int OPTION_FIVE = 5;

	private static final AdConfigMessage DEFAULT_INSTANCE;
	private static volatile MessageParser parserCache;

	// Field names are resolved reflectively by the message schema.
	private int zzf;
	private int zzi;
	private int zzj;
	private int zzk;
	private int zzg = 1000;
	private ConfigData zzh;

	static {
		DEFAULT_INSTANCE = new AdConfigMessage();
		GeneratedMessage.registerDefaultInstance(AdConfigMessage.class, DEFAULT_INSTANCE);
	}

	@Override
	public final Object dynamicMethod(
			final int m, final GeneratedMessage other) {
		// The value of MathUtils3.ordinalOf(m) picks the case. 0 gives 1, 2 the schema info, 3 a
		// new instance, 4 a FieldWrapper on the default, 5 the default and 6 the parser. Any other
		// value reaches throw null, which raises a NullPointerException.
		switch (MathUtils3.ordinalOf(m)) {
			case 0:
				return (byte) 0x1;

			case 2:
				Object[] objectArray = {"", "", ValidityCheck.VARIANT_22,
						"", "", "", ""};
				return new RawMessageInfo2(DEFAULT_INSTANCE, "", objectArray);

			case 3:
				return new AdConfigMessage();

			case 4:
				return new FieldWrapper(DEFAULT_INSTANCE);

			case 5:
				return DEFAULT_INSTANCE;

			case 6:
				// The volatile read skips locking once a parser exists. The second check inside
				// the lock stops two threads from each creating one.
				MessageParser parser = parserCache;

				if (parser != null) return parser;

				synchronized (AdConfigMessage.class) {
					parser = parserCache;
					if (parser == null) {
						parser = new LazyParser(DEFAULT_INSTANCE);
						parserCache = parser;
					}
				}
				return parser;
		}
		throw null;
	}
}
