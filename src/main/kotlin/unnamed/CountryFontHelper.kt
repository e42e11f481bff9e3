/*
 * Pairs an abstract typeface factory with static helpers on the companion. Country data comes from
 * two packed strings: codesByContinent holds two-letter codes per continent and is split by
 * splitCodesByContinent, while getCapital lazily parses a code:capital list into countryNames.
 * Every log helper passes its message through appendStackTrace while holding the shared LOCK. The
 * prefix and key-material converters map enum values to integers and back, each pair the inverse
 * of the other, and toKeyIdRequirement picks prefix bytes by type. Subclasses supply the typeface
 * creation methods.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Log
import android.view.DragEvent
import androidx.compose.ui.draganddrop.DragAndDropEvent as DragDropEvent
import androidx.compose.ui.draganddrop.toAndroidDragEvent
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry as FontFamilyXml
import androidx.core.provider.FontsContractCompat.FontInfo as FontProviderInfo
import com.system.launcher.ios14.R
import java.math.BigDecimal
import java.net.UnknownHostException
import java.security.GeneralSecurityException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/**
 * Base class for typeface creation, with static helpers for country codes, flag emojis,
 * capitals, number parsing, logging and output prefix / key material types.
 */
abstract class CountryFontHelper {

    init {
        ConcurrentHashMap<Any, Any>()
    }

    companion object {
        /** Country code to capital city, filled on first lookup. */
        @JvmField
        var countryNames: java.util.HashMap<String, String>? = null

        /**
         * Two-letter country codes concatenated per continent, in the order of [continentNameResIds].
         */
        @JvmField
        val codesByContinent = arrayOf<String>(
            "DZAOBJBWBFBICVCMCFTDKMCGCDCIDJEGGQERSZETGAGMGHGNGWKELSLRLYMGMWMLMRMUMAMZNANENGRWSTSNSCSLSOZASSSDTZTGTNUGZMZW",
            "AFAMAZBHBDBTBNKHCNCYGEINIDIRIQILJPJOKZKWKGLALBMYMVMNMMNPKPOMPKPHQAKRSASGLKSYTJTHTLTRTMAEUZVNYE",
            "ALADATBYBEBABGHRCZDKEEFIFRDEGRHUISIEITLVLILTLUMTMDMCMENLMKNOPLPTROSMRSRUSKSIESSECHUAGB",
            "AGBSBBBZCACRCUDMDOSVGDGTHTHNJMMXNIPAKNLCVCTTUS",
            "ARBOBRCLCOECGYPYPESRUYVE",
            "AUFJKIMHFMNRNZPWPGWSSBTOTVVU"
        )

        /**
         * Entry i is the name resource for the codes in codesByContinent[i], so both arrays must
         * keep the same length and order.
         */
        @JvmField
        val continentNameResIds: IntArray = intArrayOf(
            R.string.ap_flags_africa,
            R.string.ap_flags_asia,
            R.string.ap_flags_europe,
            R.string.ap_flags_north_america,
            R.string.ap_flags_south_america,
            R.string.ap_flags_oceania
        )

        /**
         * Shared monitor for the log helpers and appendStackTrace; because JVM monitors are
         * reentrant, a log helper that already holds it can call appendStackTrace, which locks it
         * again.
         */
        @JvmField
        val LOCK: Any = Any()

        /**
         * Returns the capital city for a two-letter country code, or null if the code is not known.
         */
        @JvmStatic
        @Synchronized
        fun getCapital(code: String?): String? {
            // @Synchronized locks the companion object, so two first calls cannot both build the
            // map; a null or unknown code returns null from the HashMap lookup.
            if (countryNames == null) {
                val map = java.util.HashMap<String, String>()
                countryNames = map
                // Entries are separated by '|' and split at the first ':', so a capital may
                // contain commas or apostrophes, as in US:Washington, D.C.; every entry needs a
                // ':', or substring(0, -1) throws.
                for (entry in "DZ:Algiers|AO:Luanda|BJ:Porto-Novo|BW:Gaborone|BF:Ouagadougou|BI:Gitega|CV:Praia|CM:Yaound\u00e9|CF:Bangui|TD:N'Djamena|KM:Moroni|CG:Brazzaville|CD:Kinshasa|CI:Yamoussoukro|DJ:Djibouti|EG:Cairo|GQ:Malabo|ER:Asmara|SZ:Mbabane|ET:Addis Ababa|GA:Libreville|GM:Banjul|GH:Accra|GN:Conakry|GW:Bissau|KE:Nairobi|LS:Maseru|LR:Monrovia|LY:Tripoli|MG:Antananarivo|MW:Lilongwe|ML:Bamako|MR:Nouakchott|MU:Port Louis|MA:Rabat|MZ:Maputo|NA:Windhoek|NE:Niamey|NG:Abuja|RW:Kigali|ST:S\u00e3o Tom\u00e9|SN:Dakar|SC:Victoria|SL:Freetown|SO:Mogadishu|ZA:Pretoria|SS:Juba|SD:Khartoum|TZ:Dodoma|TG:Lom\u00e9|TN:Tunis|UG:Kampala|ZM:Lusaka|ZW:Harare|AF:Kabul|AM:Yerevan|AZ:Baku|BH:Manama|BD:Dhaka|BT:Thimphu|BN:Bandar Seri Begawan|KH:Phnom Penh|CN:Beijing|CY:Nicosia|GE:Tbilisi|IN:New Delhi|ID:Jakarta|IR:Tehran|IQ:Baghdad|JP:Tokyo|JO:Amman|KZ:Astana|KW:Kuwait City|KG:Bishkek|LA:Vientiane|LB:Beirut|MY:Kuala Lumpur|MV:Mal\u00e9|MN:Ulaanbaatar|MM:Naypyidaw|NP:Kathmandu|KP:Pyongyang|OM:Muscat|PK:Islamabad|PH:Manila|QA:Doha|KR:Seoul|SA:Riyadh|SG:Singapore|LK:Sri Jayawardenepura Kotte|SY:Damascus|TJ:Dushanbe|TH:Bangkok|TL:Dili|TR:Ankara|TM:Ashgabat|AE:Abu Dhabi|UZ:Tashkent|VN:Hanoi|YE:Sana'a|AL:Tirana|AD:Andorra la Vella|AT:Vienna|BY:Minsk|BE:Brussels|BA:Sarajevo|BG:Sofia|HR:Zagreb|CZ:Prague|DK:Copenhagen|EE:Tallinn|FI:Helsinki|FR:Paris|DE:Berlin|GR:Athens|HU:Budapest|IS:Reykjav\u00edk|IE:Dublin|IT:Rome|LV:Riga|LI:Vaduz|LT:Vilnius|LU:Luxembourg|MT:Valletta|MD:Chi\u0219in\u0103u|MC:Monaco|ME:Podgorica|NL:Amsterdam|MK:Skopje|NO:Oslo|PL:Warsaw|PT:Lisbon|RO:Bucharest|SM:San Marino|RS:Belgrade|RU:Moscow|SK:Bratislava|SI:Ljubljana|ES:Madrid|SE:Stockholm|CH:Bern|UA:Kyiv|GB:London|AG:Saint John's|BS:Nassau|BB:Bridgetown|BZ:Belmopan|CA:Ottawa|CR:San Jos\u00e9|CU:Havana|DM:Roseau|DO:Santo Domingo|SV:San Salvador|GD:Saint George's|GT:Guatemala City|HT:Port-au-Prince|HN:Tegucigalpa|JM:Kingston|MX:Mexico City|NI:Managua|PA:Panama City|KN:Basseterre|LC:Castries|VC:Kingstown|TT:Port of Spain|US:Washington, D.C.|AR:Buenos Aires|BO:Sucre|BR:Bras\u00edlia|CL:Santiago|CO:Bogot\u00e1|EC:Quito|GY:Georgetown|PY:Asunci\u00f3n|PE:Lima|SR:Paramaribo|UY:Montevideo|VE:Caracas|AU:Canberra|FJ:Suva|KI:Tarawa|MH:Majuro|FM:Palikir|NR:Yaren|NZ:Wellington|PW:Ngerulmud|PG:Port Moresby|WS:Apia|SB:Honiara|TO:Nuku\u02bbalofa|TV:Funafuti|VU:Port Vila"
                    .split("|")) {
                    val indexOf = entry.indexOf(':')
                    map[entry.substring(0, indexOf)] = entry.substring(indexOf + 1)
                }
            }
            return countryNames!![code]
        }

        /**
         * Returns a flag emoji for a given country code.
         *
         * @param cc two-character uppercase country code.
         * @return the flag emoji, or an empty string if the code is shorter than two characters.
         */
        @JvmStatic
        fun countryCodeToFlagEmoji(cc: String): String {
            // The length guard keeps cc[1] in range; any characters after the second are ignored.
            if (cc.length < 2) return ""
            // Shift each letter into the regional indicator symbol range.
            val first = cc[0].code + 127397
            // For "JP", 'J' is 74 and 'P' is 80, giving 127471 and 127477, two regional indicator
            // code points that render together as one flag; lowercase input lands outside that
            // range.
            val second = cc[1].code + 127397
            return String(Character.toChars(first)) + String(Character.toChars(second))
        }

        @JvmStatic
        fun packDragPosition(position: DragDropEvent): Long {
            val e: DragEvent = position.toAndroidDragEvent()
            val x: Float = e.x
            val y: Float = e.y
            // The x bits go into the high 32 bits, where the shift discards the sign-extended
            // upper half of xBits.
            val xBits: Long = java.lang.Float.floatToRawIntBits(x).toLong()
            val yBits: Long = java.lang.Float.floatToRawIntBits(y).toLong()
            // y is masked because toLong sign-extends: for y = -1.0f the bits 0xBF800000 become
            // 0xFFFFFFFFBF800000, which would overwrite x, while the mask leaves only 0xBF800000
            // in the low word.
            return (xBits shl 32) or (yBits and 0xFFFFFFFFL)
        }

        @JvmStatic
        fun getCountryDisplayName(code: String, locale: Locale): String {
            // Locale.Builder.setRegion throws IllformedLocaleException for a code that is not a
            // well-formed region, so bad input fails here instead of falling back to the code.
            val country: String = java.util.Locale.Builder()
                .setRegion(code)
                .build()
                .getDisplayCountry(locale)
            // A well-formed but unknown region gives an empty display name, and the code itself is
            // returned instead.
            return country.ifEmpty { code }
        }

        @JvmStatic
        fun parseBigDecimal(value: String): BigDecimal {
            // Checking the length first keeps strings longer than 10000 characters away from the
            // BigDecimal constructor.
            checkNumberLength(value)
            val bigDecimal = BigDecimal(value)
            val scale = bigDecimal.scale()
            // Scale is negative for large positive exponents, so abs bounds both directions:
            // "1E-20000" has scale 20000 and "1E+20000" has scale -20000, and both are rejected,
            // while "1.5" has scale 1 and passes. Widening to Long first keeps abs of
            // Int.MIN_VALUE from overflowing.
            if (abs(scale.toLong()) < 10000L) {
                return bigDecimal
            } else {
                throw NumberFormatException("Number has unsupported scale: $value")
            }
        }

        /**
         * Splits the continent/country codes into separate continents.
         *
         * @param onlyThisContinentIndex if zero or positive, returns only the country codes from this continent.
         * @return each country code as the next element in the list. If "onlyThisContinentIndex" has
         * a zero or positive value, this list will contain only the country codes from that continent.
         */
        @JvmStatic
        fun splitCodesByContinent(onlyThisContinentIndex: Int): java.util.ArrayList<String> {
            var i: Int
            val codes: java.util.ArrayList<String>
            var chars: String

            codes = java.util.ArrayList()

            var index: Int = 0

            // The bound 6 matches the number of strings in codesByContinent.
            while (index < 6) {
                // A negative argument keeps every continent; otherwise only the matching index is
                // read, so 6 or more yields an empty list. For index 4, "ARBOBR..." gives AR, BO,
                // BR and so on.
                if (!((onlyThisContinentIndex >= 0) && (onlyThisContinentIndex != index))) {
                    chars = codesByContinent[index]
                    i = 0
                    // Codes are taken in pairs, and a trailing odd character would be dropped
                    // because i + 1 must still be in range.
                    while (i + 1 < chars.length) {
                        codes.add(chars.substring(i, i + 2))
                        i += 2
                    }
                }
                index++
            }

            return codes
        }

        @JvmStatic
        fun checkNumberLength(str: String) {
            if (str.length > 10000) {
                // Only the first 30 characters are quoted, so a huge input does not end up whole
                // in the exception text.
                throw NumberFormatException("Number string too large: ${str.take(30)}...")
            }
        }

        /**
         * Each log helper holds LOCK while formatting and writing, so messages sent through these
         * helpers from different threads are written one whole message at a time.
         */
        @JvmStatic
        fun logD(tag: String, message: String) {
            synchronized(LOCK) {
                Log.d(tag, appendStackTrace(message))
            }
        }

        @JvmStatic
        fun logWarn(tag: String, message: String) {
            synchronized(LOCK) {
                Log.w(tag, appendStackTrace(message))
            }
        }

        @JvmStatic
        fun logWarnWithThrowable(tag: String, message: String, exception: Throwable?) {
            synchronized(LOCK) {
                Log.w(tag, appendStackTrace(message, exception))
            }
        }

        @JvmStatic
        fun logInfo(tag: String, message: String) {
            synchronized(LOCK) {
                Log.i(tag, appendStackTrace(message))
            }
        }

        @JvmStatic
        fun logError(tag: String, message: String) {
            synchronized(LOCK) {
                Log.e(tag, appendStackTrace(message, null))
            }
        }

        @JvmStatic
        fun logErrorWithThrowable(tag: String, message: String, exception: Throwable?) {
            synchronized(LOCK) {
                Log.e(tag, appendStackTrace(message, exception))
            }
        }

        /**
         * Appends the indented stack trace of [throwable] to [eventName], or a short note when
         * the cause chain contains an [UnknownHostException].
         */
        @JvmStatic
        fun appendStackTrace(eventName: String, throwable: Throwable? = null): String {
            // throwable2 walks down the cause chain, while the original throwable is kept for
            // printing the full trace.
            var throwable2: Throwable? = throwable
            var stackTrace: String? = null
            if (throwable2 != null) {
                synchronized(LOCK) {
                    // The loop ends either at the end of the chain, where it takes the whole trace
                    // of the outer throwable, or at the first UnknownHostException anywhere in the
                    // chain, which replaces the trace with a one-line note.
                    while (true) {
                        if (throwable2 == null) {
                            // Trimming drops the trailing newline, and tabs become four spaces
                            // before the indentation below is added.
                            stackTrace = Log.getStackTraceString(throwable)
                                .trim()
                                .replace("\t", "    ")
                            break
                        }
                        if (throwable2 is UnknownHostException) {
                            stackTrace = "UnknownHostException (no network)"
                            break
                        }
                        throwable2 = throwable2!!.cause
                    }
                }
            }
            // With no throwable, stackTrace stays null and TextUtils.isEmpty returns true, so the
            // bare message is returned.
            if (!TextUtils.isEmpty(stackTrace)) {
                // For the message "fail" and the trace "E: x\n\tat A", the tab step gives "E: x\n
                // at A" and this returns "fail\n  E: x\n      at A\n", with every trace line
                // indented under the message.
                val indented = stackTrace!!.replace("\n", "\n  ")
                return "$eventName\n  $indented\n"
            }

            return eventName
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun toKeyIdRequirement(outputPrefixType: OutputPrefixType, numId: Int?): PrefixBytes? {
            val prefixName = outputPrefixType.name
            // RAW is the only type that accepts a null id, and it returns OutputPrefixes.EMPTY;
            // RAW with an id calls ErrorLog.fail and returns null if that call returns.
            if (outputPrefixType == OutputPrefixType.RAW) {
                if (numId == null) {
                    return OutputPrefixes.EMPTY
                } else {
                    ErrorLog.fail("RAW output prefix type cannot have an id requirement")
                    return null
                }
            }
            // Every other type needs an id. TINK maps to forTink and LEGACY and CRUNCHY share
            // forLegacy, while UNKNOWN_PREFIX and WITH_ID_REQUIREMENT throw.
            if (numId == null) {
                throw GeneralSecurityException("idRequirement must be non-null for $prefixName type")
            }
            if (outputPrefixType == OutputPrefixType.TINK) {
                return OutputPrefixes.forTink(numId)
            }
            if (outputPrefixType == OutputPrefixType.LEGACY || outputPrefixType == OutputPrefixType.CRUNCHY) {
                return OutputPrefixes.forLegacy(numId)
            }
            throw GeneralSecurityException("Unknown OutputPrefixType: $prefixName")
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun outputPrefixTypeToInt(outputPrefixType: OutputPrefixType?): Int {
            // The numbers run from 2 to 7 in the order checked here and invert
            // intToOutputPrefixType, so LEGACY gives 4 and 4 maps back to LEGACY; any other
            // non-null value throws.
            if (outputPrefixType == OutputPrefixType.UNKNOWN_PREFIX) {
                return 2
            }
            if (outputPrefixType == OutputPrefixType.TINK) {
                return 3
            }
            if (outputPrefixType == OutputPrefixType.LEGACY) {
                return 4
            }
            if (outputPrefixType == OutputPrefixType.RAW) {
                return 5
            }
            if (outputPrefixType == OutputPrefixType.CRUNCHY) {
                return 6
            }
            if (outputPrefixType == OutputPrefixType.WITH_ID_REQUIREMENT) {
                return 7
            }
            throw GeneralSecurityException("Unknown OutputPrefixType: " + outputPrefixType!!.name)
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun keyMaterialTypeToInt(keyMaterialType: KeyMaterialType?): Int {
            var typeNumber: Int
            // Key material uses the same scheme, 2 to 6, and inverts intToKeyMaterialType:
            // ASYMMETRIC_PUBLIC gives 5, and 5 maps back to it.
            if (keyMaterialType == KeyMaterialType.UNKNOWN_KEYMATERIAL) {
                typeNumber = 2
            } else if (keyMaterialType == KeyMaterialType.SYMMETRIC) {
                typeNumber = 3
            } else if (keyMaterialType == KeyMaterialType.ASYMMETRIC_PRIVATE) {
                typeNumber = 4
            } else if (keyMaterialType == KeyMaterialType.ASYMMETRIC_PUBLIC) {
                typeNumber = 5
            } else if (keyMaterialType == KeyMaterialType.REMOTE) {
                typeNumber = 6
            } else {
                throw GeneralSecurityException("Unknown KeyMaterialType: " + keyMaterialType!!.name)
            }
            return typeNumber
        }

        @JvmStatic
        fun intToOutputPrefixType(value: Int): OutputPrefixType {
            // Subtracting 2 turns the stored number into a zero-based case, so 3 becomes 1 and
            // gives TINK. Values below 2 or above 7 throw, and the message shows the shifted
            // index, so 9 is reported as 7.
            val index = value - 2
            when (index) {
                0 -> return OutputPrefixType.UNKNOWN_PREFIX
                1 -> return OutputPrefixType.TINK
                2 -> return OutputPrefixType.LEGACY
                3 -> return OutputPrefixType.RAW
                4 -> return OutputPrefixType.CRUNCHY
                5 -> return OutputPrefixType.WITH_ID_REQUIREMENT
                else -> throw GeneralSecurityException(
                    "Unknown OutputPrefixType: " + Integer.toString(
                        index
                    )
                )
            }
        }

        @JvmStatic
        fun intToKeyMaterialType(value: Int): KeyMaterialType {
            // Key material uses the same shift: 2 through 6 map to the five cases, and anything
            // else throws with the shifted index.
            val index = value - 2
            when (index) {
                0 -> return KeyMaterialType.UNKNOWN_KEYMATERIAL
                1 -> return KeyMaterialType.SYMMETRIC
                2 -> return KeyMaterialType.ASYMMETRIC_PRIVATE
                3 -> return KeyMaterialType.ASYMMETRIC_PUBLIC
                4 -> return KeyMaterialType.REMOTE
                else -> throw GeneralSecurityException(
                    "Unknown KeyMaterialType: " + Integer.toString(
                        index
                    )
                )
            }
        }
    }

    /**
     * Creates a Typeface from a family xml object.
     *
     * @param context The context.
     * @param family The family xml object.
     * @param resources The resources to read from.
     * @param style The target style.
     */
    abstract fun createFromResourcesFamilyXml(
        context: Context,
        family: FontFamilyXml,
        resources: Resources,
        style: Int
    ): Typeface

    /**
     * Creates a Typeface from font infos returned by the font provider.
     *
     * @param context The context.
     * @param fontInfo the font infos returned by the font provider.
     * @param style The target style.
     */
    abstract fun createFromFontInfo(context: Context, fontInfo: Array<FontProviderInfo>, style: Int): Typeface

    /**
     * Creates a Typeface from a list of font infos belonging to a family. Fallback ordering is
     * dependent on the order of the elements passed in.
     *
     * The default implementation throws; only supported on API 29+.
     *
     * @param context The context
     * @param families the font info list returned by the font provider.
     * @param style The target style.
     */
    open fun createFromFontInfoWithFallback(
        context: Context,
        families: List<*>,
        style: Int
    ): Typeface {
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    abstract fun createFromResources(
        context: Context,
        resources: Resources,
        cookie: Int,
        path: String,
    ): Typeface
}
