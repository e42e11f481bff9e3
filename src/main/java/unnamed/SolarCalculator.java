package unnamed;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;

/**
 * Sun position and sun times (NOAA's approximate equations). Times are UTC epoch milliseconds;
 * -1 means the sun does not reach that altitude on the date.
 */
public final class SolarCalculator {

    private SolarCalculator() {
    }

    /** Julian centuries since J2000.0 for epoch milliseconds. */
    private static double centuries(long utcMillis) {
        double julianDay = utcMillis / 86_400_000.0 + 2_440_587.5;
        return (julianDay - 2_451_545.0) / 36_525.0;
    }

    /** {declination in radians, equation of time in minutes} at the instant. */
    private static double[] sunParams(long utcMillis) {
        double t = centuries(utcMillis);
        double meanLong = Math.toRadians((280.46646 + t * (36_000.76983 + t * 0.0003032)) % 360.0);
        double meanAnomaly = Math.toRadians(357.52911 + t * (35_999.05029 - 0.0001537 * t));
        double eccentricity = 0.016708634 - t * (0.000042037 + 0.0000001267 * t);
        double center = Math.toRadians(Math.sin(meanAnomaly) * (1.914602 - t * (0.004817 + 0.000014 * t))
                + Math.sin(2 * meanAnomaly) * (0.019993 - 0.000101 * t) + Math.sin(3 * meanAnomaly) * 0.000289);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double apparentLong = meanLong + center - Math.toRadians(0.00569 + 0.00478 * Math.sin(omega));
        double obliquity = Math.toRadians(23.0 + (26.0 + (21.448 - t * (46.815 + t * (0.00059 - t * 0.001813))) / 60.0) / 60.0
                + 0.00256 * Math.cos(omega));
        double declination = Math.asin(Math.sin(obliquity) * Math.sin(apparentLong));
        double y = Math.tan(obliquity / 2) * Math.tan(obliquity / 2);
        double eqTime = 4.0 * Math.toDegrees(y * Math.sin(2 * meanLong) - 2 * eccentricity * Math.sin(meanAnomaly)
                + 4 * eccentricity * y * Math.sin(meanAnomaly) * Math.cos(2 * meanLong)
                - 0.5 * y * y * Math.sin(4 * meanLong) - 1.25 * eccentricity * eccentricity * Math.sin(2 * meanAnomaly));
        return new double[]{declination, eqTime};
    }

    /** The sun's altitude above the horizon in degrees (no refraction) at the instant. */
    public static double altitude(double latitude, double longitude, long utcMillis) {
        double[] p = sunParams(utcMillis);
        double utcMinutes = Math.floorMod(utcMillis, 86_400_000L) / 60_000.0;
        double hourAngle = Math.toRadians((utcMinutes + p[1] + 4.0 * longitude) / 4.0 - 180.0);
        double lat = Math.toRadians(latitude);
        double sinAlt = Math.sin(lat) * Math.sin(p[0]) + Math.cos(lat) * Math.cos(p[0]) * Math.cos(hourAngle);
        return Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, sinAlt))));
    }

    /** Solar noon of the date at the longitude. */
    public static long solarNoon(LocalDate date, double longitude) {
        long midnight = date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        double minutes = 720.0 - 4.0 * longitude - sunParams(midnight + 43_200_000L)[1];
        return midnight + Math.round(minutes * 60_000.0);
    }

    /**
     * When the sun is depression degrees below the horizon (negative: above it), in the morning or
     * the evening of the date; 0.833 gives sunrise and sunset.
     */
    public static long timeForDepression(LocalDate date, double latitude, double longitude, double depression,
            boolean morning) {
        long noon = solarNoon(date, longitude);
        double declination = sunParams(noon)[0];
        double lat = Math.toRadians(latitude);
        double cosHourAngle = (Math.sin(Math.toRadians(-depression)) - Math.sin(lat) * Math.sin(declination))
                / (Math.cos(lat) * Math.cos(declination));
        if (Double.isNaN(cosHourAngle) || cosHourAngle < -1.0 || cosHourAngle > 1.0) {
            return -1L;
        }
        double minutes = 4.0 * Math.toDegrees(Math.acos(cosHourAngle));
        return noon + Math.round((morning ? -minutes : minutes) * 60_000.0);
    }

    /** The instant as a wall-clock time in the device's time zone. */
    public static LocalTime toLocalTime(long utcMillis) {
        return Instant.ofEpochMilli(utcMillis).atZone(ZoneId.systemDefault()).toLocalTime();
    }

    /** Minutes since local midnight of the instant. */
    public static int minuteOfDay(long utcMillis) {
        LocalTime time = toLocalTime(utcMillis);
        return time.getHour() * 60 + time.getMinute();
    }
}
