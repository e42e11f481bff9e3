/*
 * Answers binder transactions for a native content ad. Each code from 2 to 17 does one of three
 * things: it reads a getter or field of contentAd, returns a wrapper around adHolder or the stored
 * adId, or runs an adHolder operation such as destroy, validate, or a configData update or
 * replace. The last group takes a Bundle read from the request. Each handled case writes the
 * no-exception header before its payload, and an unknown code returns false. The fields images,
 * logo and mediaContent are read under a lock on contentAd, and configData is changed under a lock
 * on adHolder.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;

import java.util.List;

public final class NativeContentAdStub extends BinderStub implements IInterface {
	public final Settings3 contentAd;
	public final Config3 adHolder;
	public final String adId;

	public NativeContentAdStub(final String adId, final Config3 adHolder, final Settings3 contentAd) {
		super("com.google.android.gms.ads.internal.formats.client.INativeContentAd");
		this.adId = adId;
		this.adHolder = adHolder;
		this.contentAd = contentAd;
	}
	@Override
	public final boolean onTransact(final int code, final Parcel data, final Parcel reply) {
		switch (code) {
			case 2: {
				AdHolderWrapper holderWrapper = new AdHolderWrapper(this.adHolder);
				reply.writeNoException();
				ParcelUtils.writeParcelable(reply, holderWrapper);
				return true;
			} 
			case 3: {
				var r3 = this.contentAd.getHeadline();
				reply.writeNoException();
				reply.writeString(r3);
				return true;
			} 
			case 4: {
				Settings3 settings = this.contentAd;
				List<ImageHolder> result;
				// Locks the same contentAd object whose images field is read, so the read is
				// ordered against other blocks synchronized on that object.
				synchronized (settings) {
					result = this.contentAd.images;
				}
				reply.writeNoException();
				reply.writeList(result);
				return true;
			} 
			case 5: {
				var r5 = this.contentAd.getBody();
				reply.writeNoException();
				reply.writeString(r5);
				return true;
			}
			case 6: {
				Settings3 settings = this.contentAd;
				ImageHolder logo;
				synchronized (settings) {
					logo = this.contentAd.logo;
				}
				reply.writeNoException();
				ParcelUtils.writeParcelable(reply, logo);
				return true;
			}
			case 7: {
				var r7 = this.contentAd.getCallToAction();
				reply.writeNoException();
				reply.writeString(r7);
				return true;
			}
			case 8: {
				var r8 = this.contentAd.getAdvertiser();
				reply.writeNoException();
				reply.writeString(r8);
				return true;
			}
			case 9: {
				Bundle r9 = this.contentAd.getExtras();
				reply.writeNoException();
				ParcelUtils.writeBundle(reply, r9);
				return true;
			}
			case 10: {
				// Destroys adHolder, and only the header goes into the reply.
				this.adHolder.destroy();
				reply.writeNoException();
				return true;
			}
			case 11: {
				var r11 = this.contentAd.getVideoController();
				reply.writeNoException();
				ParcelUtils.writeParcelable(reply, r11);
				return true;
			} 
			case 12: {
				// Codes 12 and 14 differ only in calling update or replace on configData with the
				// received Bundle.
				Bundle bundleHelper = ((Bundle)ParcelUtils.readParcelable(data, Bundle.CREATOR));
				ParcelUtils.finishRead(data);
				Config3 holder = this.adHolder;
				synchronized (holder) {
					this.adHolder.configData.update(bundleHelper);
				}
				reply.writeNoException();
				return true;
			}
			case 13: {
				Bundle bundleMgr = ((Bundle)ParcelUtils.readParcelable(data, Bundle.CREATOR));
				ParcelUtils.finishRead(data);
				boolean result = this.adHolder.validate(bundleMgr);
				reply.writeNoException();
				// The boolean from validate travels as an int: 1 for true, 0 for false.
				reply.writeInt(result ? 1 : 0);
				return true;
			} 
			case 14: {
				Bundle params = ((Bundle)ParcelUtils.readParcelable(data, Bundle.CREATOR));
				ParcelUtils.finishRead(data);
				Config3 target = this.adHolder;
				synchronized (target) {
					this.adHolder.configData.replace(params);
				}
				reply.writeNoException();
				return true;
			} 
			case 15: {
				AdIdentifierService id = this.contentAd.getIdentifierService();
				reply.writeNoException();
				ParcelUtils.writeParcelable(reply, id);
				return true;
			}
			case 16: {
				Settings3 r16 = this.contentAd;
				MediaContent content;
				synchronized (r16) {
					content = this.contentAd.mediaContent;
				}
				reply.writeNoException();
				ParcelUtils.writeParcelable(reply, content);
				return true;
			}
			case 17: {
				String name = this.adId;
				reply.writeNoException();
				reply.writeString(name);
				return true;
			}
		}
		// Codes outside 2 to 17 report the transaction as not handled.
		return false;
	}
}
