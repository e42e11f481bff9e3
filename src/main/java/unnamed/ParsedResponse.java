/*
 * Bundles a request with its parsed JSON and metadata in final fields; DEFAULT is a shared
 * Defaults2 built with mode 2.
 */
package unnamed;

import org.json.JSONObject;

public final class ParsedResponse
{
	public static final Defaults2 DEFAULT = new Defaults2((byte) 2);
	public final Request request;
	public final JSONObject json;
	public final Meta meta;

	public ParsedResponse(Request request, JSONObject json, Meta meta)
	{
		this.request = request;
		this.json = json;
		this.meta = meta;
	}
}
