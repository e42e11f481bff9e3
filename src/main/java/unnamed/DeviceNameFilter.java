package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The lookarounds only reject letters, so digits and punctuation count as word edges. "Pixel7"
 * matches, while "pineapple" does not match "apple". The lookahead forces backtracking to longer
 * alternatives, so "macbook" fails as "mac" and then matches as "macbook". Short entries like
 * "mi", "xp" or "thor" match any standalone word: "Thor" matches, "Thorn" does not.
 */
public abstract class DeviceNameFilter {
    /** Matches brand, product and character names as standalone words (not preceded or followed by a letter).
     Allows trailing numbers/suffixes (e.g. "iPhone 15", "S25 Ultra"). */
    public static final Pattern brandPattern = Pattern.compile(
            "(?<![\\p{L}])(?:" + String.join("|", new String[]{
                    "apple", "i\\s*phones?", "ipad", "i\\s*os", "mac", "mac\\s*os", "macbook", "imac",
                    "samsung", "one\\s*ui",
                    "galaxy(?:\\s*(?:s|a|m|f|z|note|tab)\\s*\\d+[a-z]*|\\s+(?:z\\s*)?(?:fold|flip|note|tab|watch|buds|style|controls?|ui))",
                    "s\\d{1,2}(?:\\s*(?:fe|ultra|plus|edge))?", "note\\s*\\d+", "z\\s*(?:fold|flip)",
                    "xiaomi", "xioami", "xiao\\s*m", "redmi", "poco", "miui", "hyper\\s*os",
                    "mi", "mix\\s*\\d+", "m\\s*\\d{2}(?:\\s*ultra)?",
                    "oppo", "opporeno", "reno", "find\\s*[nx]\\s*\\d*", "color\\s*os",
                    "vivo", "iqoo", "v\\s*\\d{2}", "realme", "gt\\s*neo", "gt\\s*\\d+",
                    "one\\s*plus", "nord", "oxygen\\s*os",
                    "huawei", "mate\\s*(?:x|\\d+)", "nova\\s*\\d+", "p\\s*\\d{2}",
                    "honor", "magic\\s*vs", "emui", "harmony\\s*os",
                    "google", "i?pixel", "android",
                    "nokia", "motorola", "moto", "razr",
                    "sony", "xperia", "playstation",
                    "lg", "asus", "zen\\s*phone", "zenfone", "zen", "rog", "lenovo", "legion",
                    "infinix", "tecno", "techno\\s*phantom", "techno\\s+theme", "camon", "itel",
                    "zte", "red\\s*magic", "axon", "nothing\\s*phones?",
                    "phone\\s*\\d+", "os\\s*\\d{2}",
                    // Desktop operating systems
                    "microsoft", "windows?", "win\\s*\\d+", "vista", "xp", "ubuntu", "canonical", "linux\\s*mint",
                    // Games & automotive
                    "nintendo", "bmw", "mclaren", "porsche", "aston\\s*martin", "mercedes", "honda",
                    "lamborghini", "ferrari", "dodge", "audi", "tesla", "toyota", "nissan", "bugatti",
                    // Military aircraft
                    "f[\\s-]*(?:16|22|35)", "raptor", "lightning\\s*ii",
                    // Luxury watches
                    "rolex",
                    // Superheroes & villains
                    "bat\\s*man", "super\\s*man", "spider[\\s-]*man", "iron\\s*man",
                    "hulk", "thor", "captain\\s*america", "avengers?", "dead\\s*pool", "wanda",
                    "marvel", "wolverine", "x[\\s-]*men", "venom", "groot",
                    "joker", "galactus",
                    // TV / Movie / Cartoon / Anime
                    "gambit", "ninja\\s*turtles?", "game\\s*of\\s*thrones", "nemo",
                    "assassin'?s\\s*creed", "naruto", "madara", "uchiha",
                    "one\\s*piece", "luffy", "lufy", "goku", "dragon\\s*ball",
                    "transformers?", "optimus", "pac[\\s-]*man", "mario", "pokemon", "pikachu", "sonic",
                    // Games (mobile / PC)
                    "minecraft", "fortnite", "pubg", "angry\\s*birds?",
                    "cookie\\s*run",
                    // Cartoon characters & studios
                    "disney", "pixar", "mickey", "micky", "lion\\s*king", "mufasa", "musafa",
                    "woody", "toy\\s*story", "pooh",
                    "minions?", "tweety", "tom\\s*and\\s*jerry",
                    "pink\\s*panther", "fido", "simpsons", "sponge\\s*bob",
                    // Barbie / Pop culture
                    "shrek", "barbie", "hello\\s*kitty",
                    "star\\s*wars", "harry\\s*potter",
                    // Other pop culture
                    "stranger(?:\\s*things)?",
                    "jack\\s*sparrow",
                    "megadeth",
            }) + ")(?![\\p{L}])",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE
    );
    /** Item ids that always count as matches. */
    public static final HashSet<String> excludedIds = new HashSet<>(Arrays.asList(
            "a6f90486-794e-4772-b522-d26ad48043bf", "a1e42ccc-88ae-4e2d-b052-173adf55156d",
            "dee7504a-179b-4521-b151-124bffd5620a", "8df726da-3e73-4103-b268-1215426bca8d",
            "6a39fb5b-fb69-47db-b0d2-f730a907cc3a", "8d0c05d1-8656-4808-a9a6-454e9188821c",
            "964d9402-1198-4794-ba9a-6a6993b2eb2f", "b8b84150-ffcc-484b-a173-93da69dffdc9",
            "0a489765-125a-4de4-87a6-b2936062e82a", "4a00d413-5395-4156-9fa1-2dbea0a055f1",
            "9d5816b1-5c3a-49c9-b1ca-d0929d085582", "3cd10f5e-be0c-412c-ab3a-02e4a2a3d218",
            "73584a5c-0d82-428f-aa04-14e020388f0d", "e2ad0e30-052d-48f7-bdfe-30dab0737164",
            "128e28f8-2a17-4ca0-9173-c1b0006be840", "a5241978-8896-4cc0-9e65-7287adff2dca",
            "095e6c3b-e1a1-4e38-882c-ee4cfa40023b", "988dd84d-f856-4878-b08f-9aef0088d11f",
            "6395da75-c79b-4101-a808-c79479cff98a", "0a1b425e-7fe4-439a-92f7-969d1d76a64c",
            "d23e48aa-791b-467a-a523-0c2a7493f5b5", "0cf9f1fe-8cda-41b3-aa7c-2c21bf61dcd5",
            "6cbfbdf9-5905-430a-8129-cd140dbc38a6", "a27b113b-6a22-473c-8531-e92ded5a842c",
            "91a14356-3f26-4692-83c0-e10b88b0401a", "ece65e71-a9aa-4a4c-9698-985c43fe7ebc",
            "077361fa-db3f-4922-a0c5-60e002807126", "77bbec1b-8362-4aea-b277-29f280c8002b"
    ));
    /** Bare words that count as matches when they make up the whole name (strict filtering only). */
    public static final HashSet<String> excludedWords = new HashSet<>(Arrays.asList(
            "galaxy", "nothing", "comic"
    ));

    /**
     * Returns the items that do not match the brand pattern; when strict is true,
     * items that are one of the bare words are removed as well.
     */
    public static ArrayList<String> filterNames(List<String> items, boolean strict) {
        // A null list gives an empty result. Null entries are kept, because neither check matches
        // null. Order and duplicates are preserved.
        ArrayList<String> result = new ArrayList<>();
        if (items != null) {
            for (String item : items) {
                // The strict check includes the pattern check, so strict mode removes a superset
                // of what lenient mode removes.
                boolean matched = strict
                        ? isExcludedName(item)
                        : matchesDeviceName(item);
                if (!matched) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static boolean matchesDeviceName(String str) {
        // find() accepts a match anywhere, so "My Galaxy S24 case" matches on "Galaxy S24".
        return str != null && brandPattern.matcher(str).find();
    }

    /** True if the id is one of the known ids or any of the names matches the brand pattern. */
    public static boolean matchesIdOrName(String itemId, String... names) {
        // names itself must be non-null, because the loop iterates it. Null entries within it are
        // skipped.
        if (itemId != null && excludedIds.contains(itemId)) return true;
        for (String nameStr : names) {
            if (matchesDeviceName(nameStr)) return true;
        }
        return false;
    }

    /** True when a name matches the brand pattern or is one of the bare words. */
    public static boolean isExcludedName(String str) {
        if (matchesDeviceName(str)) return true;
        // matchesDeviceName already returns false for null, so the null check can come after it.
        if (str == null) return false;
        // Whole-string match on the trimmed, lower-cased name
        String lower = str.trim().toLowerCase(Locale.ROOT);
        // Locale.ROOT keeps lower-casing independent of the device locale. " Galaxy " matches
        // here, but "Galaxy Quest" does not, because a bare word must be the whole trimmed name.
        return excludedWords.contains(lower);
    }
}
