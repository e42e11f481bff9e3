package unnamed;

/** Builds an http request (a TaggedPayload of kind 16): URL, method, headers and tags. */
public final class RequestBuilder {
    public Object url;
    public Object method = "GET";
    public Object headers = new HeaderListBuilder();
    public Object tags = RequestTags.EMPTY;

    public RequestBuilder get() {
        method = "GET";
        return this;
    }

    public RequestBuilder header(String name, String value) {
        ((HeaderListBuilder) headers).set(name, value);
        return this;
    }

    public TaggedPayload build() {
        return new TaggedPayload(this);
    }
}
