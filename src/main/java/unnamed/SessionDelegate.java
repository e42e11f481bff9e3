/*
 * AnalyticsService wrapper that forwards every call unchanged to the service given at construction
 * and returns that service's result as is. It keeps no state and adds no checks, so behaviour and
 * failures come entirely from the delegate.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class SessionDelegate implements AnalyticsService {

  /**
   * Target of every call; each method dereferences it without a null check, so a null service
   * fails on first use.
   */
  public final AnalyticsService delegate;

  public SessionDelegate(AnalyticsService service) {
    this.delegate = service;
  }

  @Override
  public final void setUserId(String userId) {
    this.delegate.setUserId(userId);
  }

  @Override
  public final String getAppInstanceId() {
    return this.delegate.getAppInstanceId();
  }

  @Override
  public final void logEvent(String name, Bundle params, String origin) {
    // Forwarded separately from logEventInternal; neither call is routed through the other.
    this.delegate.logEvent(name, params, origin);
  }

  @Override
  public final void setDefaultEventParameters(Bundle params) {
    this.delegate.setDefaultEventParameters(params);
  }

  @Override
  public final String getGmpAppId() {
    return this.delegate.getGmpAppId();
  }

  @Override
  public final long getTimestamp() {
    return this.delegate.getTimestamp();
  }

  @Override
  public final String getAppId() {
    return this.delegate.getAppId();
  }

  @Override
  public final String getAppVersion() {
    return this.delegate.getAppVersion();
  }

  @Override
  public final void logEventInternal(String name, Bundle params, String origin) {
    this.delegate.logEventInternal(name, params, origin);
  }

  @Override
  public final void clearConditionalUserProperty(String name) {
    this.delegate.clearConditionalUserProperty(name);
  }

  @Override
  public final List getConditionalUserProperties(String origin, String prefix) {
    // The delegate's list is handed back directly, with no copy or filtering here.
    return this.delegate.getConditionalUserProperties(origin, prefix);
  }

  @Override
  public final int getMaxUserProperties(String origin) {
    return this.delegate.getMaxUserProperties(origin);
  }

  @Override
  public final Map getUserProperties(String origin, String prefix, boolean includeInternal) {
    // The delegate's map is returned directly, with no copy; the includeInternal flag is passed
    // through untouched.
    return this.delegate.getUserProperties(origin, prefix, includeInternal);
  }
}
