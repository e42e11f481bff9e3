/*
 * Renders one row of a category list for a given index, in one of two layouts chosen by kind. Each
 * call reads the item at that index from categories and marks it selected when its name matches
 * selectedName. It also builds or reuses a click handler that captures onItemClick, selectedName
 * and the item. Kind 0 passes the result to gh0.b along with a content block, and any other kind
 * passes the item's name and count to Assembler.d.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class CategoryItemContent implements vb2 {
    public final byte kind;
    public final ArrayList categories;
    public final String selectedName;
    public final Function1 onItemClick;

    public CategoryItemContent(ArrayList categories, String selectedName, Function1 onItemClick, byte kind) {
        this.kind = kind;
        this.categories = categories;
        this.selectedName = selectedName;
        this.onItemClick = onItemClick;
    }

    @Override // unnamed.vb2
    public final Object h(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.kind) {
            case 0:
                ti3 itemScope = (ti3) obj;
                int index = ((Number) obj2).intValue();
                ef2 composer = (ef2) obj3;
                int changed = ((Number) obj4).intValue();
                k27 unit = k27.a;
                // Bits 6 and 48 hold the change flags for itemScope and index. When the caller
                // sent neither, the composer is asked: 4 or 32 means changed, and 2 or 16 means
                // unchanged.
                if ((changed & 6) == 0) {
                    changed |= composer.f(itemScope) ? 4 : 2;
                }
                if ((changed & 48) == 0) {
                    changed |= composer.d(index) ? 32 : 16;
                }
                // With changed starting at 0 and both checks false, changed becomes 18, and 18 &
                // 147 is 18, not 146, so the second argument is true. When N returns false, Q runs
                // and no row is built.
                if (composer.N(changed & 1, (changed & 147) != 146)) {
                    cd0 item = (cd0) this.categories.get(index);
                    // The group opened with this fixed key is closed by p(false) below, so the two
                    // calls must stay paired on this path.
                    composer.V(994336914);
                    boolean selected = g63.c(this.selectedName, item.a);
                    boolean inputsChanged = (composer.f(this.onItemClick) | composer.f(this.selectedName)) | composer.h(item);
                    Object remembered = composer.K();
                    // The handler is rebuilt only when one of its three inputs changed or the slot
                    // still holds the zp0.a marker. Otherwise the instance returned by K is
                    // reused, so the row keeps the same handler object across calls.
                    if (inputsChanged || remembered == zp0.a) {
                        remembered = new cd2(this.onItemClick, this.selectedName, item, (byte) 0);
                        composer.e0(remembered);
                    }
                    gh0.b(selected, (db2) remembered, ysb.e(2106567072, new ContentLambda3(item, (byte) 4), composer), null, false, null, null, null, null, composer, 384, 4088);
                    composer.p(false);
                } else {
                    composer.Q();
                }
                return unit;
            default:
                ti3 itemScope2 = (ti3) obj;
                int index2 = ((Number) obj2).intValue();
                ef2 composer2 = (ef2) obj3;
                int changed2 = ((Number) obj4).intValue();
                k27 unit2 = k27.a;
                if ((changed2 & 6) == 0) {
                    changed2 |= composer2.f(itemScope2) ? 4 : 2;
                }
                if ((changed2 & 48) == 0) {
                    changed2 |= composer2.d(index2) ? 32 : 16;
                }
                if (composer2.N(changed2 & 1, (changed2 & 147) != 146)) {
                    cd0 item2 = (cd0) this.categories.get(index2);
                    composer2.V(1036822205);
                    String name = item2.a;
                    Integer count = item2.b;
                    boolean selected2 = g63.c(this.selectedName, item2.a);
                    boolean inputsChanged2 = (composer2.f(this.onItemClick) | composer2.f(this.selectedName)) | composer2.h(item2);
                    Object remembered2 = composer2.K();
                    if (inputsChanged2 || remembered2 == zp0.a) {
                        remembered2 = new cd2(this.onItemClick, this.selectedName, item2, (byte) 1);
                        composer2.e0(remembered2);
                    }
                    Assembler.d(name, count, selected2, (db2) remembered2, composer2, 0);
                    composer2.p(false);
                } else {
                    composer2.Q();
                }
                return unit2;
        }
    }
}
