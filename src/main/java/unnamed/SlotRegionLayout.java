/*
 * Keeps the primary and secondary rectangles read from a WindowInsetsCompat for each of ten
 * single-bit masks from 1 to 512, plus optional per-mask Insets set through setSlot. applySlots
 * turns the stored slots into calls on the subclass setters, and uses the source's own insets
 * where a slot is missing.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public abstract class SlotRegionLayout {

    public final Rect[][] primaryRects;
    public final Rect[][] secondaryRects;
    public final WindowInsetsCompat source;

    /**
     * Stays null until setSlot runs; applySlots does nothing while it is null.
     */
    public Insets[] slots;

    public SlotRegionLayout(WindowInsetsCompat source) {
        primaryRects = new Rect[10][];
        secondaryRects = new Rect[10][];
        this.source = source;
        loadRects(source);
    }

    public SlotRegionLayout() {
        this(new WindowInsetsCompat((WindowInsetsCompat) null));
    }

    public abstract WindowInsetsCompat createSlotSource();

    public void loadRects(WindowInsetsCompat source) {
        for (int mask = 1; mask <= 512; mask <<= 1) {
            List primary = source.impl.getPrimaryRects(mask);
            int index = SlotIndex.indexOf(mask);
            Rect[] rectArray = (Rect[]) primary.toArray(new Rect[primary.size()]);
            primaryRects[index] = rectArray;
            // Mask 8 gets no secondary rectangles, so its secondaryRects entry stays null.
            if (mask != 8) {
                List secondary = source.impl.getSecondaryRects(mask);
                Rect[] secondaryArray = (Rect[]) secondary.toArray(new Rect[secondary.size()]);
                secondaryRects[index] = secondaryArray;
            }
        }
    }

    public void setSlot(int maskConfig, Insets insets) {
        if (slots == null) {
            slots = new Insets[10];
        }
        for (int bit = 1; bit <= 512; bit <<= 1) {
            // Every bit set in maskConfig gets the same Insets; for example, maskConfig 3 fills
            // the slots for masks 1 and 2.
            if ((maskConfig & bit) != 0) {
                slots[SlotIndex.indexOf(bit)] = insets;
            }
        }
    }

   public void setEndSlot(Insets end) {}

   public void setCornerSlot(Insets corner) {}

   public void setStartSlot(Insets start) {}

   public abstract void setHorizontalSlot(Insets horizontalSlot);

   public abstract void setVerticalSlot(Insets verticalSlot);

    public final void applySlots() {
        Insets[] slots = this.slots;
        if (slots != null) {
            Insets topBottom = slots[0];
            Insets leftRight = slots[1];
            WindowInsetsCompat source = this.source;
            // A missing slots[1] falls back to the source's insets of type 2, and a missing
            // slots[0] to type 1; the horizontal slot receives the union of the two.
            Insets leftRightOrDefault = leftRight == null ? source.impl.getInsets(2) : leftRight;
            setHorizontalSlot(Insets.union(topBottom == null ? source.impl.getInsets(1) : topBottom, leftRightOrDefault));
            // The start, end and corner setters run only for slots that were set, and by default
            // they do nothing.
            Insets leftSlot = this.slots[SlotIndex.indexOf(16)];
            if (leftSlot != null) {
                setStartSlot(leftSlot);
            }
            Insets rightSlot = this.slots[SlotIndex.indexOf(32)];
            if (rightSlot != null) {
                setEndSlot(rightSlot);
            }
            Insets cornerSlot = this.slots[SlotIndex.indexOf(64)];
            if (cornerSlot != null) {
                setCornerSlot(cornerSlot);
            }
        }
    }

}
