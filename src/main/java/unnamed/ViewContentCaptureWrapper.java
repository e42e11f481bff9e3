/*
 * Sends content-capture events for one view to a ContentCaptureSession, the framework API added in
 * Android 10 (API 29). On older releases every notify method does nothing and both factory methods
 * return null. The session is stored as Object and cast back at each call; autofill ids for
 * virtual children come from the view's own autofill id.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

public final class ViewContentCaptureWrapper implements CaptureSessionWrapper {
    public final Object session;
    public final View view;

    public ViewContentCaptureWrapper(ContentCaptureSession session, View view) {
        this.session = session;
        this.view = view;
    }

    @Override
    public final void notifyViewTextChanged2(AutofillId autofillId, String text) {
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        ((ContentCaptureSession) this.session).notifyViewTextChanged(autofillId, text);
    }

    @Override
    public final void notifyViewsDisappeared2() {
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        // Reports a disappearance under the view's own autofill id, with a one-element array of
        // virtual ids holding Long.MIN_VALUE.
        ContentCaptureHelper.asSession(this.session).notifyViewsDisappeared(this.view.getAutofillId(),
                new long[]{Long.MIN_VALUE});
    }

    @Override
    public final AutofillId newAutofillId2(long virtualId) {
        return Build.VERSION.SDK_INT >= 29
                ? ContentCaptureHelper.asSession(this.session).newAutofillId(this.view.getAutofillId(), virtualId)
                : null;
    }

    @Override
    public final rl8 newVirtualViewStructure2(AutofillId autofillId, long virtualId) {
        if (Build.VERSION.SDK_INT >= 29) {
            // The framework's virtual ViewStructure is returned wrapped in rl8 instead of being
            // handed back directly.
            return new rl8(
                    ContentCaptureHelper.asSession(this.session).newVirtualViewStructure(autofillId, virtualId), (byte) 27);
        }
        return null;
    }

    @Override
    public final void notifyViewAppeared2(ViewStructure structure) {
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        ContentCaptureHelper.asSession(this.session).notifyViewAppeared(structure);
    }

    @Override // unnamed.CaptureSessionWrapper
    public final void notifyViewDisappeared2(AutofillId autofillId) {
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        ContentCaptureHelper.asSession(this.session).notifyViewDisappeared(autofillId);
    }
}
