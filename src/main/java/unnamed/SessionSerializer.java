/*
 * Persists SessionData as JSON text. writeTo encodes it with the default JsonCodec and writes the
 * bytes in TextCharsets.DEFAULT. readFrom reads the whole stream and decodes it the same way.
 * createDefault builds a session from a freshly generated value with the other two fields null.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Serializer for {@link SessionData}.
 */
public final class SessionSerializer implements StreamCodec {
	public final SessionFactory sessionFactory;

	public SessionSerializer(SessionFactory sessionFactory) {
		// getClass throws NullPointerException here, so a null factory fails at construction
		// rather than in createDefault.
		sessionFactory.getClass();
		this.sessionFactory = sessionFactory;
	}

	@Override
	public Object createDefault() {
		return new SessionData(this.sessionFactory.generate(null), null, null);
	}

	@Override
	public void writeTo(Object t, FileOutputStreamWrapper output) throws IOException {
		SessionData sessionData = (SessionData) t;
		byte[] bytes = JsonCodec.DEFAULT.encode((ValueSerializer) SessionData.Companion.serializer(), sessionData)
				.getBytes(TextCharsets.DEFAULT);
		bytes.getClass();
		output.stream.write(bytes);
	}

	@Override
	public Object readFrom(FileInputStream input) throws DataCorruptionException {
		try {
			JsonCodec json = JsonCodec.DEFAULT;
			byte[] bytes = StreamUtil.readAllBytes(input);
			String string = new String(bytes, TextCharsets.DEFAULT);
			SerializerModule module = json.module;
			return (SessionData) json.decode((ValueSerializer) SessionData.Companion.serializer(), string);
		} catch (Exception e) {
			throw new DataCorruptionException("Cannot parse session data", e);
		}
	}
}
