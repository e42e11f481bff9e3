/*
 * Message class with one registered default instance, answering schema and construction requests
 * through dynamicMethod.
 */
package unnamed;

public final class ProtoDefaultMessage2 extends ProtoMessageBase {

	private static final ProtoDefaultMessage2 DEFAULT_INSTANCE;
	// Field names are resolved reflectively by the message schema.
	private int zze = 0;
	private boolean zzg;
	private int zzd;
	private Object zzf;

	static {
		DEFAULT_INSTANCE = new ProtoDefaultMessage2();
		ProtoMessageBase.registerDefaultInstance(ProtoDefaultMessage2.class, DEFAULT_INSTANCE);
	}

	@Override
	public final Object dynamicMethod(final int switchingArg) {
		// Cases are the argument minus one. 1 gives byte 1, 3 the schema info naming two payload
		// classes, 4 a new instance, 5 a wrapper and 6 the default; any other value throws
		// NullPointerException.
		switch (switchingArg - 1) {
			case 0:
				return (byte) 0x01;

			case 2:
				Object[] objectArray = { "", "", "", "", PrimaryPayload.class, SecondaryPayload.class };
				return new RawMessageInfo(DEFAULT_INSTANCE, "", objectArray);

			case 3:
				return new ProtoDefaultMessage2();

			case 4:
				return new DelegatingWrapper(DEFAULT_INSTANCE);

			case 5:
				return DEFAULT_INSTANCE;
		}
		throw null;
	}
}
