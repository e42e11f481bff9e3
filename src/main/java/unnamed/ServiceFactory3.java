/*
 * zzb builds an m3a from the shared j89.a value and the context, data and tag read from the three
 * suppliers, passing kind 6. Each supplier is cast back to its constructor type before it is read.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory3 implements zjb {
	public final fkb contextSupplier;
	public final fkb dataSupplier;
	public final fkb tagSupplier;

	public ServiceFactory3(
			qc9 contextSupplier,
			zc9 dataSupplier,
			rc9 tagSupplier) {
		this.contextSupplier = contextSupplier;
		this.dataSupplier    = dataSupplier;
		this.tagSupplier     = tagSupplier;
	}

	@Override
	public final m3a zzb() {
		i89 shared = j89.a;
		c44.j(shared);
		Context context = ((qc9) this.contextSupplier).a();
		d77 data = ((zc9) this.dataSupplier).a();
		String tag = ((rc9) this.tagSupplier).zzb();
		return new m3a(shared, context, data, tag, (byte) 6);
	}
}
