/*
 * Click handler that hands a stored long to ZipToolPage.startExtraction. It passes false when kind
 * is 0 and true for any other kind. The target, value and kind are all fixed when the listener is
 * constructed.
 */
package unnamed;

import android.view.View;

public final class BooleanClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        final byte t;
        final ZipToolPage c;
        final long l;
        t = this.kind;
        l = this.value;
        c = this.target;

        switch (t) {
            case 0:
                c.startExtraction(false, l); break;
            default:
                c.startExtraction(true, l);
        }
    }
    public final byte kind;
    public final long value;
    public final ZipToolPage target;
    
    public BooleanClickListener(final ZipToolPage controller, final long typeId, final byte kind) {
        super();
        this.value = typeId;
        this.target = controller;
        this.kind = kind;
    }
}
