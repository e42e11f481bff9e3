/*
 * Defines a message type on AdapterData with an optional ProtoSettings field and an int mode. The
 * static initializer creates the single default instance and registers it with AdapterData.
 * parseFrom, newBuilder and getParserForType all go through that instance. dynamicMethod is the
 * dispatch point that hands out builders, fresh instances, message info and the shared parser.
 */
package unnamed;

public final class ProtoMessage7 extends AdapterData {
  private static final ProtoMessage7 DEFAULT_INSTANCE;
  /**
   * Volatile so that the double-checked locking in dynamicMethod publishes a fully constructed
   * parser to other threads.
   */
  private static volatile MessageParser PARSER;
  /**
   * Bit 0 records that settings has been set explicitly.
   */
  private int bitField0;
  private int mode = 0;
  private ProtoSettings settings;

  static {
    ProtoMessage7 instance = new ProtoMessage7();
    DEFAULT_INSTANCE = instance;
    AdapterData.registerDefaultInstance(ProtoMessage7.class, instance);
  }

  public static ProtoMessage7 parseFrom(ByteString2 data, LazyInstance registry) {
    return (ProtoMessage7) AdapterData.parseMessage(DEFAULT_INSTANCE, data, registry);
  }

  public static ProtoMessage7Builder newBuilder() {
    return (ProtoMessage7Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static MessageParser getParserForType() {
    return DEFAULT_INSTANCE.getParser();
  }

  @Override
  public final Object dynamicMethod(int method, AdapterData other) {
    // Each ordinal picks one operation: 0 returns byte 1, 2 returns message info, 3 a fresh
    // instance, 4 a builder, 5 the default instance and 6 the shared parser. Any other value,
    // including 1, reaches throw null, which raises a NullPointerException.
    int kind = MathUtils3.ordinalOf(method);
    if (kind != 0) {
      if (kind != 2) {
        if (kind != 3) {
          if (kind != 4) {
            if (kind != 5) {
              if (kind == 6) {
                MessageParser parser = PARSER;
                if (parser == null) {
                  Class lock = ProtoMessage7.class;
                  synchronized(lock) {
                    // The second check inside the lock keeps racing threads from creating more
                    // than one LazyParser.
                    parser = PARSER;
                    if (parser == null) {
                      parser = new LazyParser(DEFAULT_INSTANCE);
                      PARSER = parser;
                    }
                  }

                  return parser;
                } else {
                  return parser;
                }
              } else {
                throw null;
              }
            } else {
              return DEFAULT_INSTANCE;
            }
          } else {
            return new ProtoMessage7Builder(DEFAULT_INSTANCE);
          }
        } else {
          return new ProtoMessage7();
        }
      } else {
        Object[] objects = {"", "", ""};
        return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
      }
    } else {
      return (byte)1;
    }
  }

  public final int getMode() {
    return this.mode;
  }

  public final void setSettings(ProtoSettings value) {
    this.settings = value;
    this.bitField0 |= 1;
  }

  public final ProtoSettings getSettings() {
    // An unset field falls back to ProtoSettings.getDefaultInstance() rather than returning null.
    ProtoSettings current = this.settings;
    ProtoSettings result;
    if (current == null) {
      result = ProtoSettings.getDefaultInstance();
    } else {
      result = current;
    }

    return result;
  }
}
