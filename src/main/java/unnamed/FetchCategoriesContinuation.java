/*
 * Runs one HTTP GET against a CategoriesService and decodes the JSON body, with the kind byte
 * choosing the variant. Kind 0 requests the "categories" path under the service's base URL and
 * decodes a CategoriesResponse; any other kind requests the base URL itself and decodes an
 * ItemsResponse. call makes a fresh continuation through create and runs execute on it, so each
 * invocation works on its own instance bound to the given completion. Both variants turn every
 * entry of the stored parameter map into a query parameter, send the request with the service's
 * cache policy and a JSON Accept header, and close the response on success and failure alike.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class FetchCategoriesContinuation extends CoroutineBlock implements BinaryFunction {
    /**
     * Only 0 is tested; create maps every non-zero value to 1, so copies keep the same branch.
     */
    public final byte kind;
    public final CategoriesService service;
    public final HashStore categoryParams;

    public FetchCategoriesContinuation(CategoriesService service, HashStore hashStore, ContinuationHandle completion, byte b) {
        super(2, completion);
        this.kind = b;
        this.service = service;
        this.categoryParams = hashStore;
    }

    @Override
    public final Object call(Object receiver, Object completion) {
        byte b = this.kind;
        kotlin.Unit unitValue2 = kotlin.Unit.INSTANCE;
        final CallbackHolder scope = (CallbackHolder) receiver;
        final ContinuationHandle continuation = (ContinuationHandle) completion;
        // Both cases do the same thing; the receiver scope is passed to create, which does not use
        // it.
        switch (b) {
            case 0:
                // execute receives Unit as the resumed value.
                return ((FetchCategoriesContinuation) create(continuation, scope)).execute(unitValue2);
            default:
                return ((FetchCategoriesContinuation) create(continuation, scope)).execute(unitValue2);
        }
    }

    @Override
    public final ContinuationHandle create(ContinuationHandle completion, Object obj) {
        byte b = this.kind;
        final HashStore params = this.categoryParams;
        final CategoriesService service = this.service;

        switch (b) {
            case 0:
                return new FetchCategoriesContinuation(service, params, completion, (byte) 0);
            default:
                return new FetchCategoriesContinuation(service, params, completion, (byte) 1);
        }
    }

    @Override
    public final Object execute(Object obj) {
        try {
            byte b = this.kind;
            final HashStore params;
            final CategoriesService service;
            params = this.categoryParams;
            service = this.service;
            switch (b) {
                case 0: {
                    // Checks the resumed value before any request is built.
                    ShortcutPrefs.checkResult(obj);
                    final Puzzle urlBuilder = service.baseUrl.newBuilder();
                    urlBuilder.addPathSegment("categories");
                    // Each key and value is cast to String, so a non-String entry fails with
                    // ClassCastException before anything is sent.
                    Iterator iterator = ((ParamMap) params.entrySet()).iterator();
                    while (iterator.hasNext()) {
                        final Map.Entry entry = (Map.Entry) iterator.next();
                        urlBuilder.addQueryParameter((String) entry.getKey(), (String) entry.getValue());
                    }
                    final ix2 url = urlBuilder.build();
                    // The builder gets the URL, the GET method, the cache policy and the Accept
                    // header before it is wrapped and handed to the service's client.
                    final WordList requestBuilder = new WordList((byte) 9);
                    requestBuilder.url = url;
                    requestBuilder.get();
                    requestBuilder.cacheControl(CategoriesService.CACHE_POLICY);
                    requestBuilder.header("Accept", "application/json");
                    final TaggedPayload tagged = new TaggedPayload(requestBuilder);
                    // The response is returned directly, so this step runs the request without
                    // suspending.
                    final cl5 response = new CallExecutor(service.client, tagged).execute();
                    final Object result;
                    try {
                        final String body = response.B.l();
                        // When response.L is false the body goes to logFailure and an
                        // InvalidProtocolException is thrown; with y equal to 500 the message
                        // reads "GET <url> failed: HTTP 500 <body>".
                        if (!response.L) {
                            service.logFailure(body);
                            final StringBuilder sb = new StringBuilder();
                            sb.append("GET ");
                            sb.append(url);
                            sb.append(" failed: HTTP ");
                            sb.append(response.y);
                            sb.append(" ");
                            sb.append(body);
                            throw new InvalidProtocolException(sb.toString());
                        }
                        result = service.json.decode((mb3) CategoriesResponse.Companion.serializer(), body);
                    } catch (final Throwable t) {
                        try {
                            throw t;
                        } finally {
                            MiscUtils.closeQuietly(response, t);
                        }
                    }
                    // Reached only after a successful decode; together with the close in the catch
                    // block this keeps the response closed on every path.
                    response.close();
                    return result;
                }
                default: {
                    ShortcutPrefs.checkResult(obj);
                    // Unlike kind 0, no path segment is added, so the query goes to the base URL
                    // itself.
                    final Puzzle urlBuilder2 = service.baseUrl.newBuilder();
                    for (final Map.Entry entry2 : (Iterable<Map.Entry>) (ParamMap) params.entrySet()) {
                        urlBuilder2.addQueryParameter((String) entry2.getKey(), (String) entry2.getValue());
                    }
                    final ix2 url2 = urlBuilder2.build();
                    final WordList requestBuilder2 = new WordList((byte) 9);
                    requestBuilder2.url = url2;
                    requestBuilder2.get();
                    requestBuilder2.cacheControl(CategoriesService.CACHE_POLICY);
                    requestBuilder2.header("Accept", "application/json");
                    final TaggedPayload tagged2 = new TaggedPayload(requestBuilder2);
                    final cl5 response2 = new CallExecutor(service.client, tagged2).execute();
                    final Object result2;
                    try {
                        final String body2 = response2.B.l();
                        if (!response2.L) {
                            service.logFailure(body2);
                            final StringBuilder sb2 = new StringBuilder();
                            sb2.append("GET ");
                            sb2.append(url2);
                            sb2.append(" failed: HTTP ");
                            sb2.append(response2.y);
                            sb2.append(" ");
                            sb2.append(body2);
                            throw new InvalidProtocolException(sb2.toString());
                        }
                        // Same response handling as kind 0, but the body is decoded as an
                        // ItemsResponse.
                        result2 = service.json.decode((mb3) ItemsResponse.Companion.serializer(), body2);
                    } catch (final Throwable t2) {
                        try {
                            throw t2;
                        } finally {
                            MiscUtils.closeQuietly(response2, t2);
                        }
                    }
                    response2.close();
                    return result2;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows whatever escaped, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
