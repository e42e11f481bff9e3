/*
 * Writes an address record's name, code and address into a DataWriter under three fixed field
 * descriptors; one static instance is made at class load.
 */
package unnamed;

import java.io.IOException;

public final class AddressEncoder implements ErrorHandler2 {

	public static final AddressEncoder instance;

	static {
		instance = new AddressEncoder();
	}

	public static final FieldDescriptor nameKey = FieldDescriptor.of("name");
	public static final FieldDescriptor codeKey = FieldDescriptor.of("code");
	public static final FieldDescriptor addressKey = FieldDescriptor.of("address");

	@Override
	public final void encode(final Object value, final Object context) throws IOException {
		// value must be an AddressInfo and context a DataWriter, or these casts throw
		// ClassCastException.
		AddressInfo addrInfo = (AddressInfo) value;
		DataWriter writer = (DataWriter) context;
		String name = addrInfo.name;
		writer.add(nameKey, name);
		String code = addrInfo.code;
		writer.add(codeKey, code);
		writer.addValue(addressKey, addrInfo.address);
	}
}
