/*
 * Holds a message with a name, an enabled flag, a value string and a timestamp, plus a bit mask
 * recording which of them were set. A single default instance is created and registered with
 * GeneratedMessage2 when the class loads. newBuilder and dispatch then hand out builders, new
 * instances, that default instance, or a parser created lazily.
 */
package unnamed;

public final class RewardedUnlockInfo extends GeneratedMessage2 {
    private static final RewardedUnlockInfo DEFAULT_INSTANCE;
    private static volatile MessageParser2 PARSER;
    /**
     * Presence bits: 1 for name, 2 for enabled, 4 for value, 8 for timestamp. For example, setName
     * followed by setTimestamp leaves the mask at 9.
     */
    private int bitField0;
    private long timestamp;
    private String name_ = "";
    private boolean enabled_ = false;
    private String value_ = "";

    static {
        RewardedUnlockInfo rewardedUnlockInfo = new RewardedUnlockInfo();
        DEFAULT_INSTANCE = rewardedUnlockInfo;
        GeneratedMessage2.registerDefaultInstance(RewardedUnlockInfo.class, rewardedUnlockInfo);
    }

    public static RewardedUnlockInfoBuilder newBuilder() {
        return (RewardedUnlockInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dispatch(int i) {
        // The selector is shifted down by one. i=1 returns 1, i=3 returns schema info, i=4 a new
        // empty message, i=5 a builder, i=6 the default instance and i=7 the parser. Any other
        // value, i=2 included, throws a NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", "", ""};
                RewardedUnlockInfo rewardedUnlockInfo = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(rewardedUnlockInfo, "", objArr);
            case 3:
                return new RewardedUnlockInfo();
            case 4:
                return new RewardedUnlockInfoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER: a check without the lock, then a
                // recheck under the class lock, so that only one ParserWrapper is ever stored.
                MessageParser2 messageParser2 = PARSER;
                if (messageParser2 == null) {
                    synchronized (RewardedUnlockInfo.class) {
                        messageParser2 = PARSER;
                        if (messageParser2 == null) {
                            messageParser2 = new ParserWrapper(DEFAULT_INSTANCE);
                            PARSER = messageParser2;
                        }
                    }
                }
                return messageParser2;
            default:
                throw null;
        }
    }

    public final void setName(String str) {
        this.bitField0 |= 1;
        this.name_ = str;
    }

    /**
     * This setter takes no argument and can only set the flag to true.
     */
    public final void setEnabled() {
        this.bitField0 |= 2;
        this.enabled_ = true;
    }

    public final void setValue(String str) {
        this.bitField0 |= 4;
        this.value_ = str;
    }

    public final void setTimestamp(long j) {
        this.bitField0 |= 8;
        this.timestamp = j;
    }
}
