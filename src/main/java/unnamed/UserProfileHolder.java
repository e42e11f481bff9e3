package unnamed;

import android.os.Process;
import android.os.UserHandle;

/** One user profile of the device (the owner's, a work profile...): its serial number and handle. */
public final class UserProfileHolder {
    public final long serial;
    public final UserHandle user;

    public UserProfileHolder(long serial, UserHandle user) {
        this.serial = serial;
        this.user = user;
    }

    public boolean isCurrentUser() {
        return Process.myUserHandle().equals(user);
    }

    /** A key for an app in this profile: the base key, marked with the serial for other profiles. */
    public String makeKey(String base) {
        return isCurrentUser() ? base : base + "#" + serial;
    }
}
