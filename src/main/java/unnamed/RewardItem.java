package unnamed;

import android.content.Context;

import java.util.Set;

/**
 * One badge: earned when the counter statKey reaches target, or, for a category badge
 * (condition set), when every game of that category has been played. Badges with target 0 and
 * no condition are earned once their counter is above 0.
 */
public final class RewardItem {
    public final String id;
    public final String statKey;
    public final int target;
    public final int color;
    public final int titleRes;
    /** Plural description taking the target, or 0. */
    public final int descPluralRes;
    /** Plain description, or 0. */
    public final int descRes;
    public final GameCategory condition;
    /** Short text drawn on the badge. */
    public final String tag;

    public RewardItem(String id, String statKey, int target, int color, int titleRes, int descPluralRes, int descRes, GameCategory condition, String tag) {
        this.id = id;
        this.statKey = statKey;
        this.target = target;
        this.color = color;
        this.titleRes = titleRes;
        this.descPluralRes = descPluralRes;
        this.descRes = descRes;
        this.condition = condition;
        this.tag = tag;
    }

    public final String getName(Context context) {
        if (condition != null) {
            return context.getString(titleRes, context.getString(condition.titleRes));
        }
        return context.getString(titleRes, target);
    }

    public final String getDescription(Context context) {
        if (descPluralRes != 0) {
            return context.getResources().getQuantityString(descPluralRes, target, target);
        }
        if (condition != null) {
            return context.getString(descRes, context.getString(condition.titleRes));
        }
        return context.getString(descRes);
    }

    public final boolean isSatisfied(DayClock progress) {
        if (condition != null) {
            Set<String> played = progress.getPlayed();
            for (GameType2 game : GameType2.values()) {
                if (game.category == condition && game.hasView && !played.contains(game.name())) {
                    return false;
                }
            }
            return true;
        }
        int value = progress.getStat(statKey);
        return target > 0 ? value >= target : value > 0;
    }

    /** The badge's name in the context's language. */
    public final String buildTitle(android.content.Context context) {
        return getName(context);
    }
}
