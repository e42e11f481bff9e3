/*
 * Holds a total duration in milliseconds together with a list of apps, and bases equality, hashing
 * and the text form on both final fields.
 */
package unnamed;

import java.util.List;

public final class AppUsage
{

    public final long totalMillis;
    public final List apps;

    public AppUsage(long l, List list)
    {
        totalMillis = l;
        apps = list;
    }

    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof AppUsage))
        {
            return false;
        } else
        {
            AppUsage appusage = (AppUsage)obj;
            // Two instances are equal only when the totals match and the lists are equal; apps
            // must be non-null here and in hashCode.
            return totalMillis == appusage.totalMillis && apps.equals(appusage.apps);
        }
    }

    public final int hashCode()
    {
        return Long.hashCode(totalMillis) * 31 + apps.hashCode();
    }

    public final String toString()
    {
        return (new StringBuilder("Usage(totalMillis=")).append(totalMillis).append(", apps=").append(apps).append(")").toString();
    }
}
