/*
 * String-typed preference. parse and convert return the value unchanged, getDefault returns the
 * constructor's default, and the cached value sits in a volatile field so a value written on one
 * thread is visible to reads on other threads.
 */
package unnamed;

public final class StringPreference extends TypedPreference {
    public volatile String cachedValue;
    public final String defaultValue;

    public StringPreference(String str, PreferenceSource source, String str2) {
        super(str, source);
        this.defaultValue = str2;
    }

    @Override // unnamed.TypedPreference
    public final Object getDefault() {
        return this.defaultValue;
    }

    @Override // unnamed.TypedPreference
    public final Object parse(String str) {
        return str;
    }

    @Override // unnamed.TypedPreference
    public final Object convert(Object obj) {
        // A non-String argument throws ClassCastException; null passes through.
        return (String) obj;
    }

    @Override // unnamed.TypedPreference
    public final Object getCached() {
        return this.cachedValue;
    }

    @Override // unnamed.TypedPreference
    public final void setCached(Object obj) {
        this.cachedValue = (String) obj;
    }
}
