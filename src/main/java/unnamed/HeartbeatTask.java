/*
 * A background task that acts on the owner's heartbeat store while holding the owner's lock, and
 * then the store's lock. Kind 0 reads every stored heartbeat and queues their removal. It returns
 * them as JSON, gzipped and then base64-encoded. Any other kind queues the current user agent and
 * date and returns null.
 */
package unnamed;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatTask implements Callable<Object> {
	public final byte kind;
	public final u61 owner;

	public HeartbeatTask(u61 heartbeatManager, byte b) {
		this.kind = b;
		this.owner = heartbeatManager;
	}

	@Override
	public final Object call() throws IOException, JSONException {
		byte b = this.kind;
		u61 controller = this.owner;
		switch (b) {
			case 0:
				// Collects the stored heartbeats, clears them, and returns them as gzipped, base64 JSON.
				synchronized (controller) {
					xn2 storage = (xn2) controller.a.get();
					// The list is read before the kc0 task is queued, so the returned heartbeats
					// are the ones that existed at that moment.
					ArrayList results = storage.a();
					synchronized (storage) {
						storage.a.a(new kc0(storage));
					}
					// The result has the form
					// {"heartbeats":[{"agent":…,"dates":[…]}],"version":"2"}.
					JSONArray array = new JSONArray();
					for (int i = 0; i < results.size(); i++) {
						yu result = (yu) results.get(i);
						JSONObject entry = new JSONObject();
						entry.put("agent", result.a);
						entry.put("dates", new JSONArray(result.b));
						array.put(entry);
					}
					JSONObject payload = new JSONObject();
					payload.put("heartbeats", array);
					payload.put("version", "2");
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					// Flag 11 is Base64 URL_SAFE | NO_WRAP | NO_PADDING (8 + 2 + 1).
					try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11)) {
						// The gzip stream closes first, so its trailer is written before the
						// base64 stream ends.
						try (OutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
							gzipOutputStream.write(payload.toString().getBytes("UTF-8"));
						}
					}
					// Base64 output is plain ASCII, so decoding it as UTF-8 loses nothing.
					return byteArrayOutputStream.toString("UTF-8");
				}
			default:
				// Records a heartbeat for the current user agent and date.
				synchronized (controller) {
					xn2 storage = (xn2) controller.a.get();
					long now = System.currentTimeMillis();
					String agent = ((p81) controller.c.get()).a();
					synchronized (storage) {
						// The date string comes from the single timestamp taken above.
						String date = xn2.b(now);
						z45 agentHolder = new z45(agent);
						storage.a.a(new sf(storage, date, agent, agentHolder));
					}
				}
				return null;
		}
	}
}
