package unnamed;

/**
 * The answer to a send, by kind: 14 the day's play counts; once they arrived, the sent batch
 * (payload) is dropped from the progress store, unless a newer batch replaced it meanwhile.
 * A failed send keeps the batch for the next try.
 */
public final class SendCallback implements SettingsChangeListener {
    public final Object target;
    public final Object payload;
    public final byte kind;

    public SendCallback(Object target, Object payload, byte kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void onSettingsChanged(KeyList result) {
        if (kind != 14 || !result.isSuccessful()) return;
        DayClock store = (DayClock) target;
        if (String.valueOf(payload).equals(store.sp().getString("plays_send", null))) {
            store.sp().edit().remove("plays_send").remove("plays_send_day").apply();
        }
    }
}
