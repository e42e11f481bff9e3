package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * Analytics calls; logEvent and logEventInternal take the same parameters.
 */
public interface AnalyticsService {

  void setUserId(String userId);

  String getAppInstanceId();

  void logEvent(String s1, Bundle bundle, String s2);

  void setDefaultEventParameters(Bundle bundle);

  String getGmpAppId();

  long getTimestamp();

  String getAppId();

  String getAppVersion();

  void logEventInternal(String s1, Bundle bundle, String s2);

  void clearConditionalUserProperty(String conditionalUserProperty);

  List getConditionalUserProperties(String s1, String s2);

  int getMaxUserProperties(String s1);

  Map getUserProperties(String s1, String s2, boolean b);
}
