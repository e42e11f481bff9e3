/*
 * Answers each vg9 call with nothing or with a fixed value: 1.0f, an empty string, false or an
 * empty list. Only p2 keeps state, by storing the listener. Only a does work, logging a message
 * and posting an m8a task for this instance to o5a.b.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class NoOpMobileAdsService extends vg9 {
    public sy8 listener;

    @Override
    public void D0(boolean z) {
    }

    @Override
    public void G1() {
    }

    @Override
    public final float h() {
        return 1.0f;
    }

    @Override
    public final String m() {
        return "";
    }

    @Override
    public void A() {
    }

    @Override
    public void S3(cy2 content, String str) {
    }

    @Override
    public void W(String str) {
    }

    @Override
    public void X(String str) {
    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public final List k() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public void r3(cy2 content, String str) {
    }

    @Override
    public void Q0(ym9 value) {
    }

    @Override
    public void a() {
        // Initialization is never carried out here; the log line and the posted task are the only
        // work a does.
        gu9.f("The initialization is not processed because MobileAdsSettingsManager is not created successfully.");
        o5a.b.post(new m8a(this, (byte) 0));
    }

    @Override
    public void b0(boolean z) {
    }

    @Override
    public void e3(String str) {
    }

    @Override
    public void i4(l09 value) {
    }

    @Override
    public void m2(kca value) {
    }

    @Override
    public void p2(sy8 listener) {
        this.listener = listener;
    }

    @Override
    public void p1(float f) {
    }
}
