/*
 * Declares what an analytics backend offers: setting the user id and default event parameters,
 * logging events with an origin, reading app and instance identifiers and a timestamp, and
 * querying or clearing user properties.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AnalyticsService {

  void setUserId(String userId);

  String getAppInstanceId();

  void logEvent(String name, Bundle params, String origin);

  void setDefaultEventParameters(Bundle params);

  String getGmpAppId();

  long getTimestamp();

  String getAppId();

  String getAppVersion();

  void logEventInternal(String name, Bundle params, String origin);

  void clearConditionalUserProperty(String name);

  List getConditionalUserProperties(String origin, String prefix);

  int getMaxUserProperties(String origin);

  Map getUserProperties(String origin, String prefix, boolean includeInternal);
}
