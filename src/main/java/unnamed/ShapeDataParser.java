/*
 * Reads a keyframe list from a JSON object. Only the "k" entry is parsed, as a single value or as
 * array entries handed to hc3.b, and every other key is skipped. linkKeyframes then chains each
 * keyframe to the next one.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ShapeDataParser {
    public static final ks3 kKey = ks3.z("k");

    public static ArrayList parseShapes(va3 jsonReader, iv3 composition, float scale, u57 objectFactory, boolean separateShapeGroups) {
        ArrayList arrayList = new ArrayList();
        // When the peeked token code is 6, a warning is recorded on composition and an empty list
        // is returned without consuming input.
        if (jsonReader.w() == 6) {
            composition.a("Lottie doesn't support expressions.");
            return arrayList;
        }
        jsonReader.g();
        while (jsonReader.p()) {
            switch (jsonReader.E(kKey)) {
                case 0:
                    if (jsonReader.w() == 1) {
                        jsonReader.d();
                        // Code 7 right after the opening bracket parses one entry with flag false.
                        // Otherwise every remaining element is parsed with flag true, and h() then
                        // closes the array.
                        if (jsonReader.w() == 7) {
                            arrayList.add(hc3.b(jsonReader, composition, scale, objectFactory, false, separateShapeGroups));
                        } else {
                            while (jsonReader.p()) {
                                arrayList.add(hc3.b(jsonReader, composition, scale, objectFactory, true, separateShapeGroups));
                            }
                        }
                        jsonReader.h();
                    } else {
                        arrayList.add(hc3.b(jsonReader, composition, scale, objectFactory, false, separateShapeGroups));
                    }
                    break;
                default:
                    jsonReader.I();
            }
        }
        jsonReader.j();
        linkKeyframes(arrayList);
        return arrayList;
    }

    /**
     * Each keyframe but the last takes the next one's g as its h. When its c is null, it also
     * takes the next one's non-null b, and wu4 instances then call d(). Finally, the last keyframe
     * is removed if its b or c is null and the list holds more than one, so A, B, C gives A.h =
     * B.g and B.h = C.g.
     */
    public static void linkKeyframes(ArrayList arrayList) {
        int size = arrayList.size();
        int i = 0;
        while (true) {
            int i2 = size - 1;
            if (i < i2) {
                fc3 keyframe = (fc3) arrayList.get(i);
                i++;
                keyframe.h = ((fc3) arrayList.get(i)).g;
                if (keyframe.c == null) {
                    Object obj = ((fc3) arrayList.get(i)).b;
                    if (obj != null) {
                        keyframe.c = obj;
                        if (keyframe instanceof wu4) {
                            ((wu4) keyframe).d();
                        }
                    }
                }
            } else {
                fc3 keyframe2 = (fc3) arrayList.get(i2);
                if ((keyframe2.b == null || keyframe2.c == null) && arrayList.size() > 1) {
                    arrayList.remove(keyframe2);
                    return;
                }
                return;
            }
        }
    }
}
