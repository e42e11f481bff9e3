/*
 * Continuation step that, when resumed, passes the result to throwOnFailure and then builds a
 * ChallengeDetails from the five values held in its fields.
 */
package unnamed;

import java.util.Map;

public final class ChallengeState extends AnimationContinuation implements ReadySource {
  public String title;
  public WidgetPair player;
  public Map extras;
  public String code;
  public String name;

  public ChallengeState(ContinuationHandle continuationHandle) {
    super(6, continuationHandle);
  }

  @Override
  public final Object create(Object obj) {
    String str = this.title;
    WidgetPair widgetPair = this.player;
    Map map = this.extras;
    String str2 = this.code;
    String str3 = this.name;
    ShortcutPrefs.throwOnFailure(obj);
    return new ChallengeDetails(str, widgetPair, map, str2, str3);
  }
}
