package unnamed;

import com.google.gson.Gson;

/** Reads JSON text into objects with Gson (kind 3: stored settings and remote config values). */
public final class JsonCodec {
    public final byte kind;
    public final Gson gson = new Gson();

    public JsonCodec(byte kind) {
        this.kind = kind;
    }

    public <T> T fromJson(String json, TypeRef<T> type) {
        return gson.fromJson(json, type.type);
    }
}
