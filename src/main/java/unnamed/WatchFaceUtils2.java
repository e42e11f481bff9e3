/*
 * Static helpers that share only three font configs built once at class load. parseWatchFace
 * builds a tree of TimeFormat elements from XML with a pull parser. It wraps a root named
 * watchface, with its width and height, in a ClockFormatter. launchAsync starts a job that runs
 * the given flow into a new state holder and returns both. The rest decode a hex digit, test the
 * SDK level, wrap a state and load a remote module.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Xml;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

abstract public class WatchFaceUtils2 {

  public static final HashConfig DEFAULT_FONT;
  public static final HashConfig BOLD_FONT;
  public static final HashConfig ITALIC_FONT;

  static {
    FloatSpecFactory floatSpecFactory = new FloatSpecFactory((byte) 15);
    DEFAULT_FONT = new HashConfig(1895759055, false, floatSpecFactory);
    FloatSpecFactory floatSpecFactory2 = new FloatSpecFactory((byte) 16);
    BOLD_FONT = new HashConfig(993459731, false, floatSpecFactory2);
    FloatSpecFactory floatSpecFactory3 = new FloatSpecFactory((byte) 17);
    ITALIC_FONT = new HashConfig(116566902, false, floatSpecFactory3);
  }

  public static final FlowAdapter wrap(MutableValueFlow state) {
    return new FlowAdapter(state, null);
  }

  /**
   * Accepts 0–9, a–f and A–F; subtracting 'W' or '7' maps a letter to 10–15, so 'c' and 'C' both
   * give 12. Any other char goes to throwIllegalChar, and the 0 is returned only if that call
   * returns.
   */
  public static int hexDigit(char c) {
    if ('0' <= c && c < ':') {
      return c - '0';
    }
    if ('a' <= c && c < 'g') {
      return c - 'W';
    }
    if ('A' <= c && c < 'G') {
      return c - '7';
    }
    ColorScale.throwIllegalChar(c, "Unexpected hex digit: ");
    return 0;
  }

  public static boolean isAndroidR() {
    // True on SDK level 30 or newer.
    return Build.VERSION.SDK_INT >= 30;
  }

  public static ClockFormatter parseWatchFace(String str) {
    try {
      str.getClass();

      XmlPullParser newPullParser = Xml.newPullParser();
      // Namespace processing is off, so prefixed element and attribute names come through as
      // written.
      newPullParser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
      newPullParser.setInput(new StringReader(str));

      TimeFormat root = null;
      TimeFormat current = null;
      // Event types follow XmlPullParser: 1 is END_DOCUMENT, 2 START_TAG, 3 END_TAG and 4 TEXT;
      // other events are skipped.
      for (int eventType = newPullParser.getEventType(); eventType != 1; eventType =
          newPullParser.next()) {
        if (eventType == 2) {
          // Each start tag copies its attributes into a map and is added under the open element,
          // or becomes the root if none is open. It then becomes the open element.
          HashMap hashMap = new HashMap(newPullParser.getAttributeCount() * 2);
          for (int i = 0; i < newPullParser.getAttributeCount(); i++) {
            hashMap.put(newPullParser.getAttributeName(i),
                newPullParser.getAttributeValue(i));
          }
          TimeFormat element =
              new TimeFormat(Objects.requireNonNull(newPullParser.getName()), hashMap,
                  current);
          if (current == null) {
            root = element;
          } else {
            // children holds only elements, while content holds elements and non-empty text in
            // document order.
            current.children.add(element);
            current.content.add(element);
          }
          current = element;
        } else if (eventType != 3) {
          if (eventType == 4) {
            String text = newPullParser.getText();
            if (!(current == null || text == null || text.length() == 0)) {
              current.content.add((Object) text);
            }
          }
        } else if (current != null) {
          // An end tag moves back to the parent; at top level, current stays null.
          current = current.parent;
        } else {
          current = null;
        }
      }
      if (root != null) {
        HashMap hashMap2 = root.attributes;
        // The width and height attributes, possibly null, go to parseSize together with 450.0.
        if (TextUtils2.stringEquals(root.name, "watchface", false)) {
          return new ClockFormatter(root,
              LayoutFactory2.parseSize(450.0, (String) hashMap2.get("width")),
              LayoutFactory2.parseSize(450.0, (String) hashMap2.get("height")));
        }
        ModeDispatcher.failArgument("XML root is not <WatchFace>");
        return null;
      }
      // Reached when the document has no start tag at all.
      ModeDispatcher.failArgument("Watch face XML could not be parsed");
      return null;
    } catch (Throwable throwable) {
      // Any Throwable, checked parser and IO exceptions included, is rethrown as is rather than
      // wrapped.
      throw sneakyThrow(throwable);
    }
  }

  public static final FlowAdapter launchAsync(BaseValue u, CallbackHolder callbackHolder, final StartPolicy dispatcher, Object obj) {
    FlowStarter flowStarter = FlowStarter.INSTANCE;
    flowStarter.getClass();
    FlowSharing flowSharing = FlowSharing.DEFAULT;
    DropResult pair = null;
    if (u instanceof ChannelFlowBase) {
      ChannelFlowBase channelFlow = (ChannelFlowBase) u;
      // A channel flow whose operators can be dropped runs the dropped flow in its own context;
      // anything else runs as given in the empty context.
      BaseValue dropped = channelFlow.dropOperators();
      if (dropped != null) {
        if (channelFlow.capacity != -3) {
        }
        ChainStep flowContext = channelFlow.context;
        pair = new DropResult(dropped, flowContext);
      }
    }
    if (pair == null) {
      pair = new DropResult(u, EmptyChainStep.INSTANCE);
    }
    MutableValueFlow state = ValueFlows.of(obj);
    ChainStep context = (ChainStep) pair.second;
    BaseValue instance = (BaseValue) pair.first;

    // A dispatcher equal to LIGHT_SCHEME starts in DEFAULT mode; any other starts UNDISPATCHED.
    LaunchMode mode = dispatcher.equals(SoundDefaults.LIGHT_SCHEME) ? LaunchMode.DEFAULT : LaunchMode.UNDISPATCHED;
    LaunchedJob job = ColorPalette2.start(
        callbackHolder,
        context,
        mode,
        new LaunchBody(dispatcher, instance, state, obj, null));
    return new FlowAdapter(state, job);
  }

  // 加载广告模块
  public static RemoteModule loadAdsModule(Context context) {
    try {
      // 加载模块，有可能会发生异常
      return RemoteModule.load(context, RemoteModule.LOAD_STRATEGY, "com.google.android.gms.ads.dynamite");
    } catch (Exception e) {
      // Any exception from the load is wrapped in WrappedException, which escapes the method.
      throw new WrappedException(e);
    }
  }

  // Rethrows checked parser exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so a checked Throwable leaves through an unchecked signature.
    // The RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
