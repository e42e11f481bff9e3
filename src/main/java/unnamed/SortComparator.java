/*
 * Compares two objects by the rule that kind selects and returns a negative, zero or positive int,
 * as Comparator requires. Each kind reduces the operands to a key such as a length, a label, a
 * date, a product of array elements or a slot in a fixed table, and several break ties with a
 * second key. The card, orbital and item-type cases call into CardGameView, TrickTakingGameView,
 * PeriodicTable and LauncherPrefs.
 */
package unnamed;

import com.calroro.os14launcher.depth.DepthWallpaper;
import com.calroro.os14launcher.model.AppDetail;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Picks one ordering by kind. Each kind casts both operands to its own type, so operands of any
 * other type throw ClassCastException. Kinds that read o2 first sort in descending order.
 */
public final class SortComparator implements Comparator {

    /**
     * Values without a case, such as 1, 11, 19 and 21, fall to the default ordering by item area,
     * largest first.
     */
    public final byte kind;

    public SortComparator(byte b) {
        this.kind = b;
    }

    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        int secondSlot;
        int firstSlot;
        switch (this.kind) {
            case 0:
                String str = (String) o1;
                String str2 = (String) o2;
                // Shorter strings come first and only equal lengths reach compareTo, so "b" sorts
                // before "aa".
                if (str.length() != str2.length()) {
                    return str.length() - str2.length();
                }
                return str.compareTo(str2);
            case 2:
                AppDetail appDetail = (AppDetail) o1;
                AppDetail appDetail2 = (AppDetail) o2;
                // Labels are lowercased in the default locale, so the order can change with the
                // device locale; kinds 2 and 3 give the same result.
                return String.valueOf(appDetail.label).toLowerCase(Locale.getDefault()).compareTo(String.valueOf(appDetail2.label).toLowerCase(Locale.getDefault()));
            case 3:
                AppDetail appDetail3 = (AppDetail) o1;
                AppDetail appDetail4 = (AppDetail) o2;
                return String.valueOf(appDetail3.label).toLowerCase(Locale.getDefault()).compareTo(String.valueOf(appDetail4.label).toLowerCase(Locale.getDefault()));
            case 4:
                Integer num = (Integer) o1;
                Integer num2 = (Integer) o2;
                // Value / 13 gives a group of 13 cards, e.g. 27 / 13 = 2; groups compare after
                // swapTwoAndThree, and only equal groups fall back to cardRank.
                int firstSuitOrder = CardGameView.swapTwoAndThree(num.intValue() / 13);
                int secondSuitOrder = CardGameView.swapTwoAndThree(num2.intValue() / 13);
                return firstSuitOrder != secondSuitOrder ? firstSuitOrder - secondSuitOrder : CardGameView.cardRank(num.intValue()) - CardGameView.cardRank(num2.intValue());
            case 5:
                Integer num3 = (Integer) o1;
                Integer num6 = (Integer) o2;
                // Groups 2 and 3 trade places, giving group order 0, 1, 3, 2: 45 (group 3, now 2)
                // sorts before 30 (group 2, now 3); ties go to rankOf.
                int firstSuit = num3.intValue() / 13;
                if (firstSuit == 3) {
                    firstSuit = 2;
                } else if (firstSuit == 2) {
                    firstSuit = 3;
                }
                int secondSuit = num6.intValue() / 13;
                if (secondSuit == 3) {
                    secondSuit = 2;
                } else if (secondSuit == 2) {
                    secondSuit = 3;
                }
                return firstSuit != secondSuit ? firstSuit - secondSuit : TrickTakingGameView.rankOf(num3.intValue()) - TrickTakingGameView.rankOf(num6.intValue());
            case 6:
                // o2 is read first, so arrays sort by element 3 descending. Float.compare ranks
                // NaN highest, so NaN comes first.
                float[] fArr = (float[]) o2;
                float[] fArr3 = (float[]) o1;
                return Float.compare(fArr[3], fArr3[3]);
            case 7:
                // Same descending order on element 3 as kind 6.
                float[] fArr2 = (float[]) o2;
                float[] fArr4 = (float[]) o1;
                return Float.compare(fArr2[3], fArr4[3]);
            case 8:
                CalendarEvent calendarEvent = (CalendarEvent) o1;
                CalendarEvent calendarEvent2 = (CalendarEvent) o2;
                // Descending by date.
                return calendarEvent2.date.compareTo(calendarEvent.date);
            case 9:
                File file = (File) o2;
                File file2 = (File) o1;
                // Newest first; lastModified returns 0 for a missing file, so such files sort
                // last.
                return Long.compare(file.lastModified(), file2.lastModified());
            case 10:
                File file3 = (File) o2;
                File file6 = (File) o1;
                // Descending by name, using case-sensitive String.compareTo.
                return file3.getName().compareTo(file6.getName());
            case 12:
                DepthWallpaper.ColorStop colorStop = (DepthWallpaper.ColorStop) o1;
                DepthWallpaper.ColorStop colorStop2 = (DepthWallpaper.ColorStop) o2;
                // Ascending by stop position; Float.compare puts NaN last and -0.0 before 0.0.
                return Float.compare(colorStop.at, colorStop2.at);
            case 13:
                OrderedItem orderedItem = (OrderedItem) o1;
                OrderedItem orderedItem2 = (OrderedItem) o2;
                // Position in the fixed order; types missing from it fall back to 8 + type.
                int firstType = orderedItem.type;
                int[] order = LauncherPrefs.indexOrder;
                int firstIndex = 0;
                // Only the first 8 entries of indexOrder are searched, so it needs at least 8;
                // with type 3 at index 5 the slot is 5, while an absent type 2 gets slot 10, after
                // every listed type.
                while (true) {
                    if (firstIndex >= 8) {
                        firstSlot = 8 + firstType;
                        break;
                    }
                    if (order[firstIndex] == firstType) {
                        firstSlot = firstIndex;
                        break;
                    }
                    firstIndex++;
                }
                int secondType = orderedItem2.type;
                int secondIndex = 0;
                while (true) {
                    if (secondIndex < 8) {
                        if (order[secondIndex] == secondType) {
                            secondSlot = secondIndex;
                            break;
                        }
                        secondIndex++;
                    } else {
                        secondSlot = 8 + secondType;
                        break;
                    }
                }
                // Two absent types order by type, since both slots are 8 plus type.
                return Integer.compare(firstSlot, secondSlot);
            case 14:
                Integer num4 = (Integer) o1;
                Integer num5 = (Integer) o2;
                String[] orbitals = PeriodicTable.orbitals;
                // charAt(0) - '0' reads the shell as one digit; e.g. "3d" against "4s" compares 3
                // with 4, and "3p" against "3d" compares their indexes in "spdf", 1 with 2. A
                // letter outside "spdf" gives -1 and sorts first.
                int firstShell = orbitals[num4.intValue()].charAt(0) - '0';
                int secondShell = orbitals[num5.intValue()].charAt(0) - '0';
                return firstShell != secondShell ? firstShell - secondShell : "spdf".indexOf(orbitals[num4.intValue()].charAt(1)) - "spdf".indexOf(orbitals[num5.intValue()].charAt(1));
            case 15:
                // Ascending by the date strings compared as text; optString yields a default for a
                // missing key instead of throwing.
                return ((JSONObject) o1).optString("date").compareTo(((JSONObject) o2).optString("date"));
            case 16:
                JSONObject jSONObject = (JSONObject) o1;
                JSONObject jSONObject2 = (JSONObject) o2;
                // Newest date text first; equal dates fall back to the larger id first, with
                // optLong giving 0 for a missing id.
                int dateOrder = jSONObject2.optString("date").compareTo(jSONObject.optString("date"));
                return dateOrder == 0 ? Long.compare(jSONObject2.optLong("id"), jSONObject.optLong("id")) : dateOrder;
            case 17:
                int[] iArr2 = (int[]) o2;
                int[] iArr3 = (int[]) o1;
                // Descending by the product of elements 1 and 2: {0, 4, 5} (20) sorts before {0,
                // 3, 6} (18).
                return Integer.compare(iArr2[1] * iArr2[2], iArr3[1] * iArr3[2]);
            case 18:
                byte[] bArr = (byte[]) o1;
                byte[] bArr2 = (byte[]) o2;
                // Shorter arrays first; equal lengths compare signed bytes in order, so (byte) -1
                // sorts before 1 and equal contents give 0.
                if (bArr.length == bArr2.length) {
                    for (int k = 0; k < bArr.length; k++) {
                        if (bArr[k] != bArr2[k]) {
                            return bArr[k] - bArr2[k];
                        }
                    }
                    return 0;
                }
                return bArr.length - bArr2.length;
            case 20:
                // Ascending latitude; Double.compare puts NaN last.
                return Double.compare(((SolarSample) o1).latitude, ((SolarSample) o2).latitude);
            case 22:
                int[] iArr4 = (int[]) o1;
                int[] iArr5 = (int[]) o2;
                // Ascending by the product of elements 0 and 1, the opposite direction to kind 17.
                return Integer.compare(iArr4[0] * iArr4[1], iArr5[0] * iArr5[1]);
            case 23:
                int[] iArr6 = (int[]) o1;
                int[] iArr7 = (int[]) o2;
                int firstKey = iArr6[0];
                int secondKey = iArr7[0];
                // Ascending by element 0, then by element 1.
                return firstKey != secondKey ? Integer.compare(firstKey, secondKey) : Integer.compare(iArr6[1], iArr7[1]);
            case 24:
                HomeItem homeItem = (HomeItem) o1;
                HomeItem homeItem2 = (HomeItem) o2;
                // Case-insensitive by label, without locale rules.
                return homeItem.label.compareToIgnoreCase(homeItem2.label);
            case 25:
                HomeItem homeItem3 = (HomeItem) o1;
                HomeItem homeItem4 = (HomeItem) o2;
                // Widget ids 10004 and 100023 come first, everything else after them.
                int firstWidgetRank;
                // A system widget always ranks 2, whatever its id; equal ranks fall back to itemId
                // ascending.
                if (!homeItem3.isSystemWidget) {
                    int firstWidgetId = homeItem3.widgetId;
                    firstWidgetRank = firstWidgetId == 10004 ? 0 : firstWidgetId == 100023 ? 1 : 2;
                } else {
                    firstWidgetRank = 2;
                }
                int secondWidgetRank;
                if (!homeItem4.isSystemWidget) {
                    int secondWidgetId = homeItem4.widgetId;
                    secondWidgetRank = secondWidgetId == 10004 ? 0 : secondWidgetId == 100023 ? 1 : 2;
                } else {
                    secondWidgetRank = 2;
                }
                return firstWidgetRank != secondWidgetRank ? Integer.compare(firstWidgetRank, secondWidgetRank) : Long.compare(homeItem3.itemId, homeItem4.itemId);
            case 26:
                HomeItem homeItem5 = (HomeItem) o2;
                HomeItem homeItem6 = (HomeItem) o1;
                // Largest columnSpan × rowSpan first; equal areas, such as 2 × 2 and 4 × 1, return
                // 0 and keep their input order under a stable sort.
                return Integer.compare(homeItem5.spanSize.columnSpan * homeItem5.spanSize.rowSpan, homeItem6.spanSize.columnSpan * homeItem6.spanSize.rowSpan);
            case 27:
                CellPosition gridCell = (CellPosition) o1;
                CellPosition gridCell2 = (CellPosition) o2;
                int firstRow = gridCell.row;
                int secondRow = gridCell2.row;
                // Higher row numbers come first, and within a row lower columns come first: row 2,
                // column 5 precedes row 1, column 0.
                return firstRow != secondRow ? Integer.compare(secondRow, firstRow) : Integer.compare(gridCell.column, gridCell2.column);
            case 28:
                HomeItem homeItem7 = (HomeItem) o1;
                HomeItem homeItem8 = (HomeItem) o2;
                // Ascending by itemId.
                return Long.compare(homeItem7.itemId, homeItem8.itemId);
            default:
                HomeItem homeItem9 = (HomeItem) o2;
                HomeItem homeItem10 = (HomeItem) o1;
                // Same descending area order as kind 26.
                return Integer.compare(homeItem9.spanSize.columnSpan * homeItem9.spanSize.rowSpan, homeItem10.spanSize.columnSpan * homeItem10.spanSize.rowSpan);
        }
    }
}
