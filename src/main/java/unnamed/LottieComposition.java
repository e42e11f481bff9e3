/*
 * Container whose methods derive values from its public fields. b turns the span from l to m,
 * divided by n, into milliseconds; c resizes the image entries in map d whenever FrameClock's
 * scale factor differs from the one cached in e; d performs a case-insensitive name lookup in list
 * g; toString concatenates the descriptions of the DebugNode entries in j.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class LottieComposition {
    public MarkerSet h;
    public HashMap c;
    public Rect k;
    public float l;
    public float m;
    public float n;
    public HashMap f;
    public ArrayList g;
    public int p;
    public HashMap d;
    public final tw4 a = new tw4();
    public final HashSet b = new HashSet();
    public boolean o;
    public ArrayList j;
    public AssetSet i;
    public float e;

    public LottieComposition() {
        this.p = 0;
    }

    public final void a(String string) {
        // Each string is passed to tt3.b before being kept in set b; duplicates collapse in the
        // set.
        tt3.b(string);
        this.b.add(string);
    }

    // Duration in milliseconds, truncated to whole milliseconds
    public final float b() {
        // For example l = 0, m = 100 and n = 30 give 3333.33, truncated to 3333.
        return (long) ((this.m - this.l) / this.n * 1000.0f);
    }

    // Rescales the image entries whenever the scale factor changed since the last call
    public final Map c() {
        float scale = FrameClock.scaleFactor();
        if (scale != this.e) {
            for (Map.Entry entry : (Set<Map.Entry>) this.d.entrySet()) {
                HashMap hashMap = this.d;
                String str = (String) entry.getKey();
                ImageAsset2 imageAsset2 = (ImageAsset2) entry.getValue();
                float f = this.e / scale;
                // Sizes scale by old over new factor; a 100x50 entry with e = 2 and a new scale of
                // 1 becomes 200x100, and a loaded bitmap is resized with filtering.
                int i = (int) (imageAsset2.width * f);
                int i2 = (int) (imageAsset2.height * f);
                ImageAsset2 scaled = new ImageAsset2(i, i2, imageAsset2.id, imageAsset2.name, imageAsset2.path);
                Bitmap bitmap = imageAsset2.bitmap;
                if (bitmap != null) {
                    scaled.bitmap = Bitmap.createScaledBitmap(bitmap, i, i2, true);
                }
                // Replacing the value of an existing key is not a structural change to the
                // HashMap, so the entrySet iteration carries on normally.
                hashMap.put(str, scaled);
            }
        }
        // Stored even when nothing changed, so the next call compares against the current scale.
        this.e = scale;
        return this.d;
    }

    public final t04 d(String name) {
        int size = this.g.size();
        t04 item;
        String str;
        for(int i = 0; i < size; ++i) {
            item = (t04)this.g.get(i);
            str = item.name;
            // A name may carry a trailing carriage return
            if (str.equalsIgnoreCase(name) || str.endsWith("\r") && str.substring(0, str.length() - 1).equalsIgnoreCase(name)) {
                return item;
            }
        }
        // Returns null when no entry matches, including when g is empty.
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("LottieComposition:\n");
        Iterator it = this.j.iterator();
        while (it.hasNext()) {
            builder.append(((DebugNode) it.next()).describe("\t"));
        }
        return builder.toString();
    }
}
