/*
 * A Parcelable record of one push registration: token, app id, sender id, instance id, scope, an
 * integer status and a version string. The full constructor sets every field. The short one leaves
 * status at the int default of 0 and sets version to a fixed string. writeToParcel writes the
 * fields in a header-framed block, tagging them with ids 1 to 7.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PushRegistrationInfo extends ParcelableBase {

    public static final Parcelable.Creator<PushRegistrationInfo> CREATOR = new ParcelCreator((byte) 18);

	public final String appId;

	public final String senderId;

	public final String token;

	public final String instanceId;

	public final String scope;

	public final String version;

	/**
	 * The only field that is not final, so status can change after construction while the other
	 * six stay fixed.
	 */
	public int status;

    public PushRegistrationInfo(String token, String appId, String senderId, String instanceId, String scope, int status, String version) {
        this.token = token;
        this.appId = appId;
        this.senderId = senderId;
        this.instanceId = instanceId;
        this.scope = scope;
        this.status = status;
        this.version = version;
    }

    /**
     * status is not assigned here, so it starts at 0.
     */
    public PushRegistrationInfo(String token, String appId, String senderId, String instanceId, String scope) {
        this.token = token;
        this.appId = appId;
        this.senderId = senderId;
        this.instanceId = instanceId;
        this.scope = scope;
        version = "fcm-25.1.2";
    }

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		// The value returned here marks where the block began and must be passed to
		// finishObjectHeader once every field is written, so that the block's size can be filled
		// in.
		int header = ParcelWriter.beginObjectHeader(out, 20293);
		ParcelWriter.writeString(out, 1, token);
		ParcelWriter.writeString(out, 2, appId);
		ParcelWriter.writeString(out, 3, senderId);
		ParcelWriter.writeString(out, 4, instanceId);
		ParcelWriter.writeString(out, 5, scope);
		// Unlike the string fields, status gets an explicit header with id 6 and size 4, followed
		// by the raw int.
		ParcelWriter.writeHeader(out, 6, 4);
		out.writeInt(status);
		ParcelWriter.writeString(out, 7, version);
		ParcelWriter.finishObjectHeader(out, header);
	}
}
