/*
 * Declares five FlagDefinition constants under the gads:cui_monitoring_ keys. One is a session
 * sample rate defaulting to 0.03, built with the explicit constructor; the other four are enable
 * switches, each defaulting to true through FlagDefinition.of.
 */
package unnamed;

public abstract class CuiMonitoringFlags {
   public static final FlagDefinition SESSION_SAMPLE_RATE = new FlagDefinition(3, Double.valueOf(0.03D), "gads:cui_monitoring_session_sample_rate");
   public static final FlagDefinition ENABLED = FlagDefinition.of("gads:cui_monitoring_enabled", true);
   public static final FlagDefinition V2_ENABLED = FlagDefinition.of("gads:cui_monitoring_v2_enabled", true);
   public static final FlagDefinition V3_ENABLED = FlagDefinition.of("gads:cui_monitoring_v3_enabled", true);
   public static final FlagDefinition V4_ENABLED = FlagDefinition.of("gads:cui_monitoring_v4_enabled", true);
}
