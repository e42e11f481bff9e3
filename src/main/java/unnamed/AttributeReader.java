/*
 * Reads styled attributes from an XML attribute set into public fields. Each attribute present in
 * the set is translated through a fixed lookup table to a case number, and readAttributes
 * dispatches on that number. Each field's current value is passed as the default, so a value set
 * before the call survives when its attribute is absent. Some recognised attributes are read but
 * their results are not stored.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

public final class AttributeReader {

    /**
     * Keys are attribute indices within Styleables.readerAttributes, and values are the case
     * numbers used in readAttributes. The table is filled once in the static block.
     */
    public static final SparseIntArray attributeMap = new SparseIntArray();

    static {
        attributeMap.append(3, 1);
        attributeMap.append(5, 2);
        attributeMap.append(9, 3);
        attributeMap.append(2, 4);
        attributeMap.append(1, 5);
        attributeMap.append(0, 6);
        attributeMap.append(4, 7);
        attributeMap.append(8, 8);
        attributeMap.append(7, 9);
        attributeMap.append(6, 10);
    }

    public float alpha;
    public float elevation;
    public int endPadding;
    public int gravity;
    public int maxLines;
    public int resourceId;
    public String resourceName;
    public float radius;
    public int startPadding;

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleables.readerAttributes);
        // getIndexCount counts only the attributes actually given in the set. The loop visits just
        // those, fetching each index with getIndex.
        int attrCount = typedArray.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = typedArray.getIndex(i);
            // SparseIntArray.get returns 0 for a key that is not in the table, so unmapped indices
            // land in the empty case 0.
            switch (attributeMap.get(attr)) {
                case 0:
                default:
                    break;
                case 1:
                    this.elevation = typedArray.getFloat(attr, this.elevation);
                    break;
                case 2:
                    this.gravity = typedArray.getInt(attr, this.gravity);
                    break;
                case 3:
                    // Any other type is read as an integer.
                    if (typedArray.peekValue(attr).type == TypedValue.TYPE_STRING) {
                        typedArray.getString(attr);
                        break;
                    } else {
                        int textContraint = typedArray.getInteger(attr, 0);
                        String textContraintName = WidgetUiHelper.easingNames[textContraint];
                        break;
                    }
                case 4:
                    typedArray.getInt(attr, 0);
                    break;
                case 5:
                    this.startPadding = AttributeHelper.lookupResourceId(typedArray, attr, this.startPadding);
                    break;
                case 6:
                    this.endPadding = typedArray.getInteger(attr, this.endPadding);
                    break;
                case 7:
                    this.alpha = typedArray.getFloat(attr, this.alpha);
                    break;
                case 8:
                    this.maxLines = typedArray.getInteger(attr, this.maxLines);
                    break;
                case 9:
                    this.radius = typedArray.getFloat(attr, this.radius);
                    break;
                case 10:
                    // TypedValue type 1 is a reference and type 3 is a string. A reference is
                    // stored as a resource id; any other type is read as an integer and discarded.
                    int type = typedArray.peekValue(attr).type;
                    if (type != 1) {
                        if (type != 3) {
                            typedArray.getInteger(attr, this.resourceId);
                            break;
                        } else {
                            this.resourceName = typedArray.getString(attr);
                            // A string whose slash comes after its first character, such as
                            // "@id/name", is also resolved to a resource id, with -1 when none
                            // resolves. Without such a slash, only resourceName changes.
                            if (this.resourceName.indexOf("/") > 0) {
                                this.resourceId = typedArray.getResourceId(attr, -1);
                                break;
                            }
                        }
                    } else {
                        this.resourceId = typedArray.getResourceId(attr, -1);
                        break;
                    }
                    break;
            }
        }
        // The TypedArray goes back to the pool once every index has been read, and it must not be
        // used after this call.
        typedArray.recycle();
    }
}
