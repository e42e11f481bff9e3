/*
 * Creates one shared fs7 value and builds the profile and email scopes.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public abstract class SignInApi {
    public static final fs7 a = new fs7((byte) 0);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
