/*
 * Creates and fills a view that hosts a native ad, with mode choosing the step. Mode 0 takes a
 * Context, creates a FrameLayout and inflates the list_native_ad layout into it. Any other mode
 * takes that FrameLayout and binds its first child through the owner's adBinder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.system.launcher.ios14.R;

import java.util.WeakHashMap;

public final class NativeAdViewFactory implements UnaryFunction {

    /**
     * 0 selects view creation; every other value selects binding.
     */
    public final byte mode;
    public final NativeAdHolder owner;

    public NativeAdViewFactory(NativeAdHolder owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                Context ctx = (Context) obj;
                ctx.getClass();
                FrameLayout frameLayout = new FrameLayout(ctx);
                this.owner.getClass();
                WeakHashMap viewMap = ViewRegistry.viewMap;
                FrameLayout frameLayout2 = frameLayout;
                // Inflated with attachToRoot false so the frame supplies layout parameters, then
                // added as the only child, which the binding mode reads back at index 0.
                frameLayout2.addView((NativeAdView) LayoutInflater.from(frameLayout2.getContext()).inflate(R.layout.list_native_ad, (ViewGroup) frameLayout2, false));
                return frameLayout;
            default:
                FrameLayout frameLayout3 = (FrameLayout) obj;
                frameLayout3.getClass();
                View child = frameLayout3.getChildAt(0);
                // getChildAt(0) returns null for an empty frame, so this throws
                // NullPointerException.
                child.getClass();
                // A child that is not a NativeAdView is left unbound.
                if (child instanceof NativeAdView) {
                    this.owner.adBinder.bind((NativeAdView) child);
                } else {
                    this.owner.getClass();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
