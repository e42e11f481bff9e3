/*
 * Orders objects by a rule chosen by the kind byte, with the payload holding what that rule
 * compares against. Apps rank by match index, calendar events by next occurrence after a date,
 * indices by a double array, item ids by their order in a deck, tiles by layer, row and column,
 * and JSON keys by their int values. Kinds without a rule treat every pair as equal.
 */
package unnamed;

import com.calroro.os14launcher.model.AppDetail;

import java.time.LocalDate;
import java.util.Comparator;

import org.json.JSONObject;

public final class MultiModeComparator implements Comparator {
    public final byte kind;
    public final Object payload;

    public MultiModeComparator(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Always uses kind 5 with deck as the payload.
     */
    public MultiModeComparator(ListController listController, FlashcardDeck deck) {
        // The list controller argument is neither stored nor used.
        this.kind = (byte) 5;
        this.payload = deck;
    }

    @Override
    public final int compare(Object o, Object o2) {
        int firstOrder;
        int secondOrder;
        switch (this.kind) {
            case 0:
                TrailRenderer trailRenderer = (TrailRenderer) this.payload;
                AppDetail firstApp = (AppDetail) o;
                AppDetail secondApp = (AppDetail) o2;
                // Ascending by each app's index in the trail renderer.
                return Integer.compare(trailRenderer.indexOfMatch(firstApp), trailRenderer.indexOfMatch(secondApp));
            case 3:
                LocalDate localDate = (LocalDate) this.payload;
                return ((CalendarEvent) o).nextOccurrence(localDate).compareTo(((CalendarEvent) o2).nextOccurrence(localDate));
            case 4:
                // The arguments are swapped, so indices sort by descending value: with payload
                // {0.2, 0.9}, index 1 comes before index 0.
                return Double.compare(((double[]) this.payload)[((Integer) o2).intValue()], ((double[]) this.payload)[((Integer) o).intValue()]);
            case 5:
                FlashcardDeck deck = (FlashcardDeck) this.payload;
                // Ids with no item in the deck count as order 0 and sort among items whose order
                // is 0.
                ItemInfo first = ListController.findItem(deck, (Long) o);
                ItemInfo second = ListController.findItem(deck, (Long) o2);
                if (first == null) {
                    firstOrder = 0;
                } else {
                    firstOrder = first.order;
                }
                if (second == null) {
                    secondOrder = 0;
                } else {
                    secondOrder = second.order;
                }
                return Integer.compare(firstOrder, secondOrder);
            case 6:
                TilePairsGame tilePairsGame = (TilePairsGame) this.payload;
                Integer firstTile = (Integer) o;
                Integer secondTile = (Integer) o2;
                // Lower layer first, then smaller Y, then smaller X; equal on all three gives 0.
                if (tilePairsGame.tileLayer[firstTile.intValue()] != tilePairsGame.tileLayer[secondTile.intValue()]) {
                    return tilePairsGame.tileLayer[firstTile.intValue()] - tilePairsGame.tileLayer[secondTile.intValue()];
                }
                if (tilePairsGame.tileY[firstTile.intValue()] != tilePairsGame.tileY[secondTile.intValue()]) {
                    return tilePairsGame.tileY[firstTile.intValue()] - tilePairsGame.tileY[secondTile.intValue()];
                }
                return tilePairsGame.tileX[firstTile.intValue()] - tilePairsGame.tileX[secondTile.intValue()];
            case 7:
                JSONObject json = (JSONObject) this.payload;
                String firstKey = (String) o;
                // Swapped arguments give descending values; optInt yields 0 for a missing or
                // non-numeric key, so such keys sort with zero-valued ones: a=3 and b=7 put b
                // before a.
                return Integer.compare(json.optInt((String) o2), json.optInt(firstKey));
            default:
                // The RingPosition ordering that stood here is in left-out/ (no file makes that kind).
                return 0;
        }
    }
}
