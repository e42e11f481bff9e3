/*
 * Defines thirty text styles as static constants, each spread over five parallel fields: family,
 * size, line height, tracking and weight. The static initializer fills every field once when the
 * class is first initialized. All styles share the default family and take their weight from one
 * of three tokens: light, medium or normal. Sizes are built with TextUnits.ofDouble and line
 * heights with TextUnits.ofInt. Most styles reuse the exact numbers of another style and differ
 * only in weight or tracking, and style04 has the only negative tracking.
 */
package unnamed;

public abstract class TypographyDefaults {
    /**
     * Weight for each style; every value is one of the three WeightTokens values read at the start
     * of the initializer.
     */
    public static final d82 style01Weight;
    public static final d82 style02Weight;
    public static final d82 style03Weight;
    public static final d82 style04Weight;
    public static final d82 style05Weight;
    public static final d82 style06Weight;
    public static final d82 style07Weight;
    public static final d82 style08Weight;
    public static final d82 style09Weight;
    public static final d82 style10Weight;
    public static final d82 style11Weight;
    public static final d82 style12Weight;
    public static final d82 style13Weight;
    public static final d82 style14Weight;
    public static final d82 style15Weight;
    public static final d82 style16Weight;
    public static final d82 style17Weight;
    public static final d82 style18Weight;
    public static final d82 style19Weight;
    public static final d82 style20Weight;
    public static final d82 style21Weight;
    public static final d82 style22Weight;
    public static final d82 style23Weight;
    public static final d82 style24Weight;
    public static final d82 style25Weight;
    public static final d82 style26Weight;
    public static final d82 style27Weight;
    public static final d82 style28Weight;
    public static final d82 style29Weight;
    public static final d82 style30Weight;
    /**
     * Family for each style; every one is assigned the same FamilyTokens.defaultFamily. Style03
     * and style18 are declared first here, but the fields are filled in the order of the static
     * block.
     */
    public static final TypefaceToken style03Family;
    public static final TypefaceToken style18Family;
    public static final TypefaceToken style01Family;
    public static final TypefaceToken style02Family;
    public static final TypefaceToken style04Family;
    public static final TypefaceToken style05Family;
    public static final TypefaceToken style06Family;
    public static final TypefaceToken style07Family;
    public static final TypefaceToken style08Family;
    public static final TypefaceToken style09Family;
    public static final TypefaceToken style10Family;
    public static final TypefaceToken style11Family;
    public static final TypefaceToken style12Family;
    public static final TypefaceToken style13Family;
    public static final TypefaceToken style14Family;
    public static final TypefaceToken style15Family;
    public static final TypefaceToken style16Family;
    public static final TypefaceToken style17Family;
    public static final TypefaceToken style19Family;
    public static final TypefaceToken style20Family;
    public static final TypefaceToken style21Family;
    public static final TypefaceToken style22Family;
    public static final TypefaceToken style23Family;
    public static final TypefaceToken style24Family;
    public static final TypefaceToken style25Family;
    public static final TypefaceToken style26Family;
    public static final TypefaceToken style27Family;
    public static final TypefaceToken style28Family;
    public static final TypefaceToken style29Family;
    public static final TypefaceToken style30Family;
    /**
     * Size for each style, each a packed text-unit long produced by TextUnits.ofDouble.
     */
    public static final long style03Size;
    public static final long style18Size;
    public static final long style03LineHeight;
    public static final long style18LineHeight;
    public static final long style01Size;
    public static final long style02Size;
    public static final long style04Size;
    public static final long style05Size;
    public static final long style06Size;
    public static final long style07Size;
    public static final long style08Size;
    public static final long style09Size;
    public static final long style10Size;
    public static final long style11Size;
    public static final long style12Size;
    public static final long style13Size;
    public static final long style14Size;
    public static final long style15Size;
    public static final long style16Size;
    public static final long style17Size;
    public static final long style19Size;
    public static final long style20Size;
    public static final long style21Size;
    public static final long style22Size;
    public static final long style23Size;
    public static final long style24Size;
    public static final long style25Size;
    public static final long style26Size;
    public static final long style27Size;
    public static final long style28Size;
    public static final long style29Size;
    public static final long style30Size;
    /**
     * Line height for the remaining styles (style03 and style18 are declared just above), each
     * produced by TextUnits.ofInt.
     */
    public static final long style01LineHeight;
    public static final long style02LineHeight;
    public static final long style04LineHeight;
    public static final long style05LineHeight;
    public static final long style06LineHeight;
    public static final long style07LineHeight;
    public static final long style08LineHeight;
    public static final long style09LineHeight;
    public static final long style10LineHeight;
    public static final long style11LineHeight;
    public static final long style12LineHeight;
    public static final long style13LineHeight;
    public static final long style14LineHeight;
    public static final long style15LineHeight;
    public static final long style16LineHeight;
    public static final long style17LineHeight;
    public static final long style19LineHeight;
    public static final long style20LineHeight;
    public static final long style21LineHeight;
    public static final long style22LineHeight;
    public static final long style23LineHeight;
    public static final long style24LineHeight;
    public static final long style25LineHeight;
    public static final long style26LineHeight;
    public static final long style27LineHeight;
    public static final long style28LineHeight;
    public static final long style29LineHeight;
    public static final long style30LineHeight;
    /**
     * Tracking for each style. Most values come from ofDouble; style19 to style24 and style28 use
     * ofInt(0), and style04 is derived by negation.
     */
    public static final long style03Tracking;
    public static final long style18Tracking;
    public static final long style01Tracking;
    public static final long style02Tracking;
    public static final long style04Tracking;
    public static final long style05Tracking;
    public static final long style06Tracking;
    public static final long style07Tracking;
    public static final long style08Tracking;
    public static final long style09Tracking;
    public static final long style10Tracking;
    public static final long style11Tracking;
    public static final long style12Tracking;
    public static final long style13Tracking;
    public static final long style14Tracking;
    public static final long style15Tracking;
    public static final long style16Tracking;
    public static final long style17Tracking;
    public static final long style19Tracking;
    public static final long style20Tracking;
    public static final long style21Tracking;
    public static final long style22Tracking;
    public static final long style23Tracking;
    public static final long style24Tracking;
    public static final long style25Tracking;
    public static final long style26Tracking;
    public static final long style27Tracking;
    public static final long style28Tracking;
    public static final long style29Tracking;
    public static final long style30Tracking;


    static {
        // The tokens are read once into locals, so every style below shares the same instances.
        d82 normalWeight = WeightTokens.normal;
        d82 lightWeight = WeightTokens.light;
        d82 mediumWeight = WeightTokens.medium;
        TypefaceToken defaultFamily = FamilyTokens.defaultFamily;

        // Styles 01 to 03 are light, with sizes 24, 20 and 16, line heights 16, 14 and 12, and
        // tracking 0.5, 0.2 and 0.4.
        style01Family = defaultFamily;
        style01Size = TextUnits.ofDouble(24.0);
        style01LineHeight = TextUnits.ofInt(16);
        style01Tracking = TextUnits.ofDouble(0.5);
        style01Weight = lightWeight;

        style02Family = defaultFamily;
        style02Size = TextUnits.ofDouble(20.0);
        style02LineHeight = TextUnits.ofInt(14);
        style02Tracking = TextUnits.ofDouble(0.2);
        style02Weight = lightWeight;

        style03Family = defaultFamily;
        style03Size = TextUnits.ofDouble(16.0);
        style03LineHeight = TextUnits.ofInt(12);
        style03Tracking = TextUnits.ofDouble(0.4);
        style03Weight = lightWeight;

        // Styles 04 to 09 are light. They pair the larger sizes 64, 52, 44, 40, 36 and 32 with
        // line heights 57, 45, 36, 32, 28 and 24.
        style04Family = defaultFamily;
        style04Size = TextUnits.ofDouble(64.0);
        style04LineHeight = TextUnits.ofInt(57);
        // Style04 tracking starts as a positive 0.2 and is negated below, keeping the unit that
        // ofDouble chose.
        long positiveTracking = TextUnits.ofDouble(0.2);
        TextUnitType[] unitTypes = TextUnitValues.TYPES;
        // The mask keeps only the unit-type bits of the packed value. Zero there means the unit is
        // unspecified, and that case is reported through ErrorReporter.fail before the negation is
        // attempted.
        long unitType = positiveTracking & 0xff00000000L;
        if (unitType == 0L) {
            ErrorReporter.fail("Cannot perform operation for Unspecified type.");
        }
        // Negated value with the same unit type
        style04Tracking = TextUnits.fromValueAndType(-TextUnitValues.valueOf(positiveTracking), unitType);
        style04Weight = lightWeight;

        style05Family = defaultFamily;
        style05Size = TextUnits.ofDouble(52.0);
        style05LineHeight = TextUnits.ofInt(45);
        // Styles 05 to 09 build their zero tracking with ofDouble(0.0), while styles 19 to 24
        // build theirs with ofInt(0); the two are produced by different factories.
        style05Tracking = TextUnits.ofDouble(0.0);
        style05Weight = lightWeight;

        style06Family = defaultFamily;
        style06Size = TextUnits.ofDouble(44.0);
        style06LineHeight = TextUnits.ofInt(36);
        style06Tracking = TextUnits.ofDouble(0.0);
        style06Weight = lightWeight;

        style07Family = defaultFamily;
        style07Size = TextUnits.ofDouble(40.0);
        style07LineHeight = TextUnits.ofInt(32);
        style07Tracking = TextUnits.ofDouble(0.0);
        style07Weight = lightWeight;

        style08Family = defaultFamily;
        style08Size = TextUnits.ofDouble(36.0);
        style08LineHeight = TextUnits.ofInt(28);
        style08Tracking = TextUnits.ofDouble(0.0);
        style08Weight = lightWeight;

        style09Family = defaultFamily;
        style09Size = TextUnits.ofDouble(32.0);
        style09LineHeight = TextUnits.ofInt(24);
        style09Tracking = TextUnits.ofDouble(0.0);
        style09Weight = lightWeight;

        // Styles 10 to 12 are medium. Style10 has the same numbers as style15 (20, 14, 0.1).
        // Styles 11 and 12 differ from each other only in line height, 12 against 11.
        style10Family = defaultFamily;
        style10Size = TextUnits.ofDouble(20.0);
        style10LineHeight = TextUnits.ofInt(14);
        style10Tracking = TextUnits.ofDouble(0.1);
        style10Weight = mediumWeight;

        style11Family = defaultFamily;
        style11Size = TextUnits.ofDouble(16.0);
        style11LineHeight = TextUnits.ofInt(12);
        style11Tracking = TextUnits.ofDouble(0.5);
        style11Weight = mediumWeight;

        style12Family = defaultFamily;
        style12Size = TextUnits.ofDouble(16.0);
        style12LineHeight = TextUnits.ofInt(11);
        style12Tracking = TextUnits.ofDouble(0.5);
        style12Weight = mediumWeight;

        // Style13 is the only light style between 10 and 18. Its numbers, 28 and 22 with zero
        // tracking, reappear in style28 with medium weight.
        style13Family = defaultFamily;
        style13Size = TextUnits.ofDouble(28.0);
        style13LineHeight = TextUnits.ofInt(22);
        style13Tracking = TextUnits.ofDouble(0.0);
        style13Weight = lightWeight;

        // Styles 14 and 16 share size 24 and line height 16 and differ only in tracking, 0.2
        // against 0.15.
        style14Family = defaultFamily;
        style14Size = TextUnits.ofDouble(24.0);
        style14LineHeight = TextUnits.ofInt(16);
        style14Tracking = TextUnits.ofDouble(0.2);
        style14Weight = mediumWeight;

        style15Family = defaultFamily;
        style15Size = TextUnits.ofDouble(20.0);
        style15LineHeight = TextUnits.ofInt(14);
        style15Tracking = TextUnits.ofDouble(0.1);
        style15Weight = mediumWeight;

        style16Family = defaultFamily;
        style16Size = TextUnits.ofDouble(24.0);
        style16LineHeight = TextUnits.ofInt(16);
        style16Tracking = TextUnits.ofDouble(0.15);
        style16Weight = mediumWeight;

        style17Family = defaultFamily;
        style17Size = TextUnits.ofDouble(20.0);
        style17LineHeight = TextUnits.ofInt(14);
        style17Tracking = TextUnits.ofDouble(0.25);
        style17Weight = mediumWeight;

        // Style18 repeats style03's size, line height and tracking; only the weight changes, from
        // light to medium.
        style18Family = defaultFamily;
        style18Size = TextUnits.ofDouble(16.0);
        style18LineHeight = TextUnits.ofInt(12);
        style18Tracking = TextUnits.ofDouble(0.4);
        style18Weight = mediumWeight;

        // Styles 19 to 24 repeat the size and line-height pairs of styles 04 to 09 with medium
        // weight and zero tracking, so style19 does not copy the negated tracking of style04.
        style19Family = defaultFamily;
        style19Size = TextUnits.ofDouble(64.0);
        style19LineHeight = TextUnits.ofInt(57);
        style19Tracking = TextUnits.ofInt(0);
        style19Weight = mediumWeight;

        style20Family = defaultFamily;
        style20Size = TextUnits.ofDouble(52.0);
        style20LineHeight = TextUnits.ofInt(45);
        style20Tracking = TextUnits.ofInt(0);
        style20Weight = mediumWeight;

        style21Family = defaultFamily;
        style21Size = TextUnits.ofDouble(44.0);
        style21LineHeight = TextUnits.ofInt(36);
        style21Tracking = TextUnits.ofInt(0);
        style21Weight = mediumWeight;

        style22Family = defaultFamily;
        style22Size = TextUnits.ofDouble(40.0);
        style22LineHeight = TextUnits.ofInt(32);
        style22Tracking = TextUnits.ofInt(0);
        style22Weight = mediumWeight;

        style23Family = defaultFamily;
        style23Size = TextUnits.ofDouble(36.0);
        style23LineHeight = TextUnits.ofInt(28);
        style23Tracking = TextUnits.ofInt(0);
        style23Weight = mediumWeight;

        style24Family = defaultFamily;
        style24Size = TextUnits.ofDouble(32.0);
        style24LineHeight = TextUnits.ofInt(24);
        style24Tracking = TextUnits.ofInt(0);
        style24Weight = mediumWeight;

        // Styles 25 to 27 repeat the size, line height and tracking of styles 10 to 12, with
        // normal weight instead of medium.
        style25Family = defaultFamily;
        style25Size = TextUnits.ofDouble(20.0);
        style25LineHeight = TextUnits.ofInt(14);
        style25Tracking = TextUnits.ofDouble(0.1);
        style25Weight = normalWeight;

        style26Family = defaultFamily;
        style26Size = TextUnits.ofDouble(16.0);
        style26LineHeight = TextUnits.ofInt(12);
        style26Tracking = TextUnits.ofDouble(0.5);
        style26Weight = normalWeight;

        style27Family = defaultFamily;
        style27Size = TextUnits.ofDouble(16.0);
        style27LineHeight = TextUnits.ofInt(11);
        style27Tracking = TextUnits.ofDouble(0.5);
        style27Weight = normalWeight;

        // Style28 sits between normal styles but uses medium weight, and it takes ofInt(0)
        // tracking like styles 19 to 24.
        style28Family = defaultFamily;
        style28Size = TextUnits.ofDouble(28.0);
        style28LineHeight = TextUnits.ofInt(22);
        style28Tracking = TextUnits.ofInt(0);
        style28Weight = mediumWeight;

        // Styles 29 and 30 repeat the numbers of styles 16 and 15 respectively, with normal
        // weight.
        style29Family = defaultFamily;
        style29Size = TextUnits.ofDouble(24.0);
        style29LineHeight = TextUnits.ofInt(16);
        style29Tracking = TextUnits.ofDouble(0.15);
        style29Weight = normalWeight;

        style30Family = defaultFamily;
        style30Size = TextUnits.ofDouble(20.0);
        style30LineHeight = TextUnits.ofInt(14);
        style30Tracking = TextUnits.ofDouble(0.1);
        style30Weight = normalWeight;
    }
}
