/*
 * Adapts one tagged target object to many unrelated callback interfaces, so one instance can serve
 * as a home-screen callback, a menu presenter callback, a page transformer, a consent-status
 * store, a pointer-history merger, an ID3 tag scanner, a response poster or a thumbnail query. The
 * specialised constructors build their own target (a Region, a ByteReader, an EnumMap, a
 * LongKeyMap, a HandlerExecutor and others), while HomeScreenView, MainActivity,
 * LauncherSettingsActivity, CustomViewPager, ContentResolver, ByteBuffer and WindowMenuDelegate
 * targets can only arrive through the (Object, byte) constructor. No method keeps state outside
 * target. Callers must pair a method with a holder whose target has the matching type, because
 * every method reads target through a cast.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.viewpager2.widget.ViewPager2;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.firebase.MarketObj;
import com.calroro.os14launcher.util.CustomViewPager;
import com.google.android.gms.ads.internal.client.hsdp.HsdpDeepLinkServiceWrapper;
import com.google.mlkit.vision.codescanner.internal.GmsBarcodeScanningDelegateActivity;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.EOFException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a one-byte type tag and a single target object. Each method casts the target to what it
 * expects, so a method called on a holder built for another purpose throws ClassCastException.
 * Only accept, openItem and toString branch on the tag.
 */
public final class TaggedHolder implements ContentQuery, MenuPresenterCallback, HomeItemListener, ResultConsumer, ItemOpener, BufferRewinder, InfoDataStore, ClearedListener, SettingsEventListener, ErrorListener, PageTransformerCompat {

   /**
    * Single-column projection that query2 passes to the resolver, so each returned row carries
    * only the file path column.
    */
   public static final String[] DATA_PROJECTION = new String[]{"_data"};
   /**
    * Fixed by the constructor that ran; accept, openItem and toString pick their branch from it.
    */
   public final byte type;
   /**
    * Its type depends on the constructor and never changes; the type-specific methods cast it
    * without checking type first.
    */
   public final Object target;


   /**
    * The handler is wrapped in a HandlerExecutor that keeps a back reference to this holder;
    * deliverResponse later reads the handler back out of it to post work.
    */
   public TaggedHolder(Handler handler) {
      this.type = (byte)21;
      this.target = new HandlerExecutor(this, handler);
   }

   /**
    * Only the callback is kept as target; the wrapper argument is not stored.
    */
   public TaggedHolder(HsdpDeepLinkServiceWrapper wrapper, DeepLinkCallback callback) {
      this.type = (byte)18;
      this.target = callback;
   }

   public TaggedHolder(Set entries) {
      this.type = (byte)0;
      this.target = new HashMap();

      for(ComponentEntry entry : (Set<ComponentEntry>)entries) {
         HashMap map = (HashMap)this.target;
         map.put(RegistryKey.class, entry.value);
      }

   }

   /**
    * The host is only checked for null and then dropped; the state is what accept reads its
    * sessionSink from in the tag 24 branch.
    */
   public TaggedHolder(JsEngineHost host, JsEngineState state) {
      this.type = (byte)24;
      this.target = state;
      Objects.requireNonNull(host);
   }

   /**
    * The sources are copied into a fresh ConsentType map, so later setStatusFromCode or putStatus
    * calls change the copy and not the caller's map; a null sources map throws from putAll.
    */
   public TaggedHolder(EnumMap sources) {
      this.type = (byte)20;
      this.target = new EnumMap(ConsentType.class);
      EnumMap map = (EnumMap)this.target;
      map.putAll(sources);
   }

   /**
    * The context must be a MainActivity, since the cast reads its pager to pick the current page;
    * the saved note text is looked up by a fixed widget id plus that page index, both turned into
    * strings.
    */
   public TaggedHolder(Context context) {
      this.type = (byte)12;
      this.target = LayoutInflater.from(context).inflate(R.layout.material_notes_layout, null, false);
      TextView noteView = (TextView)((View)this.target).findViewById(R.id.tv_note);
      int currentItem = ((MainActivity)context).pager.getCurrentItem();
      noteView.setText(LauncherPrefs.getMaterialNotesWidget(context, String.valueOf(100019), String.valueOf(currentItem)));
   }

   public TaggedHolder(View view) {
      this.type = (byte)16;
      // From API level 30 the view is wrapped in a ViewCallback, on older levels in a
      // DispatchWrapper; both get the same view and tag 23.
      if(Build.VERSION.SDK_INT >= 30) {
         ViewCallback callback = new ViewCallback(view, (byte)23);
         callback.view = view;
         this.target = callback;
      } else {
         DispatchWrapper wrapper = new DispatchWrapper(view, (byte)23);
         this.target = wrapper;
      }
   }

   /**
    * General constructor for targets built elsewhere; the caller must pick a tag that matches what
    * accept, openItem and toString expect for that target.
    */
   public TaggedHolder(Object target, byte type) {
      this.type = type;
      this.target = target;
   }

   /**
    * Tag 15 makes a Region for setRegionBounds, 19 a ByteReader for parseId3Metadata, 20 an empty
    * consent map, and any other tag a LongKeyMap that mergeSnapshot uses as pointer history.
    */
   public TaggedHolder(byte type) {
      this.type = type;
      switch(type) {
      case 15:
         this.target = new Region();
         return;
      case 19:
         this.target = new ByteReader(10);
         return;
      case 20:
         this.target = new EnumMap(ConsentType.class);
         return;
      default:
         this.target = new LongKeyMap(null);
      }
   }

   @Override
   public boolean isTouchBlocked(float x, float y) {
      // Consumes the touch only when a popup menu is showing and the point falls outside it; the
      // popup is cleared first, so the next touch is no longer blocked.
      HomeScreenView homeScreen = (HomeScreenView)this.target;
      WidgetPopupManager popupManager = homeScreen.menuController;
      if(popupManager != null && popupManager.isShowing() && !homeScreen.menuController.isTouchInside(x, y)) {
         homeScreen.menuController.clearPopup();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public float getFolderCornerFraction(String key) {
      // Returns 0.13 when the icon found for key is a folder and 0.24 otherwise, including when no
      // icon matches the key.
      HomeScreenView homeScreen = (HomeScreenView)this.target;
      LauncherItemView itemView = homeScreen.findIconViewByKey(key);
      float alpha;
      if(itemView != null && itemView.isFolder) {
         alpha = 0.13F;
      } else {
         alpha = 0.24F;
      }

      return alpha;
   }

   @Override
   public boolean tryDropOutside(HomeItem item, float x, float y) {
      // Succeeds only when the host is a MainActivity with a dock and the drop point lies inside
      // that dock; every other case returns false and leaves the page untouched.
      HomeScreenView homeScreen = (HomeScreenView)this.target;
      Activity activity = homeScreen.getHostActivity();
      if(activity instanceof MainActivity) {
         MainActivity mainActivity = (MainActivity)activity;
         HomeDock dock = mainActivity.homeDock;
         if(dock != null && dock.isTouchInside(x, y)) {
            String packageName = item.pkg;
            String activityName = item.infoName;
            String title = item.label;
            String iconUri = item.url;
            boolean shortcut = item.isShortcut();
            DockItem dockApp = new DockItem(packageName, activityName, title, iconUri, shortcut, 6);
            // An app item dropped while the dock marks a folder hover index is passed to
            // tryAddToDock, and it leaves the page only if that call accepts it.
            if(item.itemType == 1 && mainActivity.homeDock.folderHoverIndex >= 0) {
               if(!mainActivity.tryAddToDock(dockApp)) {
                  return false;
               }

               Activity host = DesktopUtils.getHostActivity(homeScreen);
               if(host != null) {
                  long id = item.itemId;
                  String folder = item.parentFolder;
                  int page = homeScreen.getPage();

                  EventBus.post(new RemoveFromPageTask(id, folder, page, host, homeScreen));
               }
            } else {
               HomeDock targetDock = mainActivity.homeDock;
               // A stored insert index of zero or more wins; a negative one means none is set, so
               // the slot is computed from the drop point.
               int index = targetDock.insertIndex;
               if(index < 0) {
                  index = targetDock.computeDropIndex(x, y);
               }

               // Hover is cleared before the checks below, so a rejected drop still leaves no
               // hover mark on the dock.
               mainActivity.homeDock.clearHover();
               // Only app items fit in the dock; the toast says the app is already there when
               // containsItem is true, and otherwise that the dock is full, which also covers a
               // non-app item.
               if(item.itemType != 1 || !mainActivity.homeDock.hasRoom() || mainActivity.homeDock.containsItem(dockApp)) {
                  ToastHelper.make(mainActivity.activity, mainActivity.homeDock.containsItem(dockApp) ? R.string.dock_has_app : R.string.dock_full, 0).show();
                  return false;
               }

               mainActivity.homeDock.addItem(index, dockApp);
               Activity host = DesktopUtils.getHostActivity(homeScreen);
               if(host != null) {
                  long id = item.itemId;
                  String folder = item.parentFolder;
                  int page = homeScreen.getPage();

                  // Page removal is posted as a task only after the dock has taken the item, and
                  // is skipped when the home screen has no host activity; the method still returns
                  // true then.
                  EventBus.post(new RemoveFromPageTask(id, folder, page, host, homeScreen));
               }
            }

            return true;
         }
      }

      return false;
   }

   @Override
   public boolean onOpenSubMenu(MenuBuilder menu) {
      // Forwards the submenu to the window's callback under a fixed feature id when one is set;
      // the result is true even without a callback.
      Window.Callback callback = ((WindowMenuDelegate)this.target).window.getCallback();
      if(callback != null) {
         callback.onMenuOpened(108, menu);
      }

      return true;
   }

   @Override
   public void handleDrop(HomeItem item, float x, float y, BandCountListener callback) {
      int[] location = new int[2];
      HomeScreenView homeScreen = (HomeScreenView)this.target;
      homeScreen.getLocationOnScreen(location);
      // Screen coordinates become view-local by subtracting the view's screen origin and dividing
      // by the summed scale, e.g. x 500, origin 100 and scale 0.8 give (500 - 100) / 0.8 = 500.
      float scale = HomeScreenView.getAccumulatedScale(homeScreen);
      float localX = (x - (float)location[0]) / scale;
      float localY = (y - (float)location[1]) / scale;
      TaggedAction onPlaced = new TaggedAction(callback, (byte)17);
      DropResult onResult = new DropResult(callback, (byte)2);
      Activity activity = DesktopUtils.getHostActivity(homeScreen);
      // Without a host activity the result callback is told false at once and no placement runs.
      if(activity == null) {
         onResult.onComplete(false);
      } else {
         long id = item.itemId;
         String hiddenPackage;
         if("Hidden Apps".equals(item.parentFolder)) {
            hiddenPackage = item.pkg;
         } else {
            hiddenPackage = null;
         }

         boolean shortcut = item.isShortcut();
         String folder = item.parentFolder;
         boolean inFolder;
         // The item counts as inside a folder only when its parent name is set and is none of
         // Desktop, Locked Apps or Hidden Apps; those three names go straight to desktop
         // placement.
         if(folder != null && !"Desktop".equals(folder) && !"Locked Apps".equals(folder) && !"Hidden Apps".equals(folder)) {
            inFolder = true;
         } else {
            inFolder = false;
         }

         int page = homeScreen.getPage();
         ViewItem viewItem = item.toViewItem();
         // The copy is relabelled Desktop with all four grid coordinates set to -1 before
         // placement, while id, folder and hidden package still come from the original item.
         viewItem.parentFolder = "Desktop";
         viewItem.xP = -1;
         viewItem.yP = -1;
         viewItem.xL = -1;
         viewItem.yL = -1;
         // One-element arrays let the handler and the folder task share a mutable flag and a task
         // slot; tasks[0] is filled after construction so the handler can reach itself through the
         // array it already holds.
         boolean[] handled = new boolean[]{false};
         DropTask[] tasks = new DropTask[1];
         DropHandler handler = new DropHandler(inFolder, handled, folder, page, activity, homeScreen, viewItem, localX, localY, onPlaced, tasks, onResult, id, hiddenPackage, shortcut);
         tasks[0] = handler;
         if(!inFolder) {
            DesktopUtils.placeOnDesktop(homeScreen, viewItem, localX, localY, onPlaced, handler);
         } else {
            EventBus.post(new FolderDropTask(folder, page, activity, handled, homeScreen, viewItem, localX, localY, onPlaced, tasks));
         }
      }

   }

   public PointerEventResult mergeSnapshot(PointerEventBatch batch, PositionCalculator calculator) {
      // Builds one change per pointer in the batch, pairing the current sample with the last
      // stored sample for that id; a pointer with no history uses its own current time and
      // position as previous and false as previous down. For example, id 3 down at uptime 100,
      // then at 116, gives previous uptime 100 on the second batch.
      LongKeyMap previous = (LongKeyMap)this.target;
      ArrayList pointers = (ArrayList)batch.pointers;
      LongKeyMap changes = new LongKeyMap(pointers.size());
      int index = 0;

      for(int size = pointers.size(); index < size; ++index) {
         RawPointer pointer = (RawPointer)pointers.get(index);
         long id = pointer.id;
         PointerHistory history = (PointerHistory)previous.get(id);
         long previousUptime;
         long previousPosition;
         boolean previousDown;
         if(history == null) {
            previousUptime = pointer.uptime;
            previousPosition = pointer.position;
            previousDown = false;
         } else {
            previousUptime = history.uptime;
            previousDown = history.down;
            // Stored history keeps screen positions, so the previous position is mapped back into
            // local coordinates through the calculator each time.
            previousPosition = calculator.toLocal(history.screenPosition);
         }

         long changeId = pointer.id;
         PointerChange change = new PointerChange(changeId, pointer.uptime, pointer.position, pointer.down, pointer.pressure, previousUptime, previousPosition, previousDown, pointer.pointerType, pointer.enterExit, pointer.history, pointer.scrollDelta, pointer.originalPosition, pointer.source);
         changes.put(changeId, change);
         boolean down = pointer.down;
         // Only pointers still down are remembered; a lifted pointer's history is removed, so if
         // it touches down again its first change has no previous down state.
         if(down) {
            previous.put(id, new PointerHistory(pointer.uptime, pointer.screenPosition, down));
         } else {
            previous.remove(id);
         }
      }

      return new PointerEventResult(changes, batch);
   }

   public void setRegionBounds(IntBounds bounds) {
      // Copies the four edges of bounds into the target Region, replacing whatever the region held
      // before.
      Region region = (Region)this.target;
      int left = bounds.left;
      int top = bounds.top;
      int right = bounds.right;
      int bottom = bounds.bottom;
      region.set(left, top, right, bottom);
   }

   public TagMetadata parseId3Metadata(PeekableInput input, FrameFilter filter, int maxSkip) throws IOException {
      // Scans peeked input for consecutive ID3 tags and decodes the first one that yields
      // metadata, skipping the rest. When the input is not at a tag it slides a 10-byte window one
      // byte at a time, up to maxSkip times, until a window yields a frame size other than -1. At
      // every exit except a too-short window, the peek position ends just after the tags consumed.
      ByteReader scratch = (ByteReader)this.target;
      int peekedBytes = 0;
      TagMetadata metadata = null;
      while(true) {
         int searched = 0;
         while(true) {
            // The scratch array is a ring of two 10-byte halves: step 1 reads into data[10] and
            // views bytes 1 to 10, step 9 views bytes 9 to 18, and at step 10 bytes 10 to 18 are
            // moved to the front and the new byte lands in data[9], viewing bytes 0 to 9 again.
            int offset = searched % 10;
            int minFrameSize = 10;
            int start;
            if(offset == 0) {
               if(searched != 0) {
                  byte[] data = scratch.data;
                  System.arraycopy(data, 10, data, 0, 9);
               }

               start = 0;
            } else {
               start = offset;
            }

            boolean unsynchronizedFrames = true;
            int readLength;
            if(searched == 0) {
               readLength = 10;
            } else {
               readLength = 1;
            }

            try {
               byte[] data = scratch.data;
               offset += 10;
               // The first read of each pass fills 10 bytes; later steps read one byte to the end
               // of the current window.
               input.readFully(data, offset - readLength, readLength);
            } catch (EOFException e) {
               // Running out of input ends the scan normally: the peek is reset and advanced past
               // whole tags already counted, and whatever metadata was decoded is returned.
               input.resetPeek();
               input.advancePeek(peekedBytes);
               return metadata;
            }

            scratch.setPosition(start);
            scratch.setLimit(offset);
            // A window with fewer than 3 readable bytes cannot hold an identifier; the message
            // buffer is sized for the two numbers plus the 17 characters of the labels, and null
            // is returned without resetting the peek.
            if(scratch.bytesLeft() < 3) {
               int position = scratch.position;
               int limit = scratch.limit;
               int positionLength = String.valueOf(position).length();
               int limitLength = String.valueOf(limit).length();
               ErrorLog2.report(TextFormat.joinPair(position, limit, "position=", ", limit=", new StringBuilder(positionLength + 17 + limitLength)));
               return null;
            }

            int identifier = scratch.readUnsignedInt24();
            // The 3 identifier bytes are given back so the window again starts at the candidate
            // header, both for copying the 10 header bytes and for the frame-size check below.
            int headerStart = scratch.position -= 3;
            // 0x494433 is "ID3"
            if(identifier == 4801587) {
               scratch.skip(6);
               // The 6 bytes skipped are the rest of the 10-byte header before its size field; the
               // size counts only the bytes after that header, so 10 is added for the total.
               int tagSize = scratch.readSynchSafeInt();
               int totalSize = tagSize + 10;
               decode: {
                  // Only while no metadata is held is a tag read whole and decoded; once a tag
                  // decodes, every later tag is skipped by size.
                  if(metadata == null) {
                     byte[] tagData = new byte[totalSize];
                     System.arraycopy(scratch.data, headerStart, tagData, 0, 10);
                     input.readFully(tagData, 10, tagSize);
                     ArrayList frames = new ArrayList<>();
                     ByteReader tag = new ByteReader(totalSize, tagData);
                     TagHeader header;
                     readHeader: {
                        if(tag.bytesLeft() < 10) {
                           DecoderWarnings.warn("Id3Decoder", "Data too short to be an ID3 tag");
                           header = null;
                        } else {
                           int headerIdentifier = tag.readUnsignedInt24();
                           if(headerIdentifier == 4801587) {
                              int majorVersion = tag.readUnsignedByte();
                              tag.skip(1);
                              int flags = tag.readUnsignedByte();
                              int framesSize = tag.readSynchSafeInt();
                              // Version 2 with flag bit 64 set is refused; version 3 and 4 treat
                              // that bit as an extended header; any version other than 2, 3 or 4
                              // is refused.
                              if(majorVersion == 2) {
                                 if((flags & 64) != 0) {
                                    DecoderWarnings.warn("Id3Decoder", "Skipped ID3 tag with majorVersion=2 and undefined compression scheme");
                                    header = null;
                                    break readHeader;
                                 }
                              } else if(majorVersion == 3) {
                                 if((flags & 64) != 0) {
                                    // The version 3 extended-header size is a plain int that
                                    // excludes its own 4 bytes, so frames shrink by size plus 4.
                                    int extendedHeaderSize = tag.readInt();
                                    tag.skip(extendedHeaderSize);
                                    framesSize -= extendedHeaderSize + 4;
                                 }
                              } else {
                                 if(majorVersion != 4) {
                                    int length = String.valueOf(majorVersion).length();
                                    LogFormat.warnValue(new StringBuilder(length + 46), "Skipped ID3 tag with unsupported majorVersion=", majorVersion, "Id3Decoder");
                                    header = null;
                                    break readHeader;
                                 }

                                 if((flags & 64) != 0) {
                                    // The version 4 size is synch-safe and includes its own 4
                                    // bytes, hence skipping size minus 4 but subtracting the full
                                    // size; flag bit 16 removes 10 more bytes from the frame area.
                                    int extendedHeaderSize = tag.readSynchSafeInt();
                                    tag.skip(extendedHeaderSize - 4);
                                    framesSize -= extendedHeaderSize;
                                 }

                                 if((flags & 16) != 0) {
                                    framesSize -= 10;
                                 }
                              }

                              // Tag-wide unsynchronisation applies only below version 4 with flag
                              // bit 128; removing it can shrink the frame area, so framesSize is
                              // taken from the helper's result.
                              boolean unsynchronized = majorVersion < 4 && (flags & 128) != 0;
                              header = new TagHeader(majorVersion, framesSize, unsynchronized);
                           } else {
                              DecoderWarnings.warn("Id3Decoder", "Unexpected first three bytes of ID3 tag header: 0x".concat(String.format("%06X", Integer.valueOf(headerIdentifier))));
                              header = null;
                           }
                        }
                     }

                     if(header != null) {
                        short majorVersion = header.majorVersion;
                        int frameStart = tag.position;
                        if(majorVersion == 2) {
                           // Frames are 10 bytes at minimum, or 6 for version 2; decoding stops
                           // once fewer bytes than that remain.
                           minFrameSize = 6;
                        }

                        boolean unsynchronized = header.unsynchronized;
                        int framesSize = header.framesSize;
                        if(unsynchronized) {
                           framesSize = SharedUtils.removeUnsynchronization(framesSize, tag);
                        }

                        tag.setLimit(frameStart + framesSize);
                        // If frames fail to validate with the flag false, only version 4 gets a
                        // second try with true; that true then stays in unsynchronizedFrames and
                        // reaches each decodeFrame call.
                        if(!SharedUtils.validateFrames(tag, majorVersion, minFrameSize, false)) {
                           if(majorVersion != 4 || !SharedUtils.validateFrames(tag, 4, minFrameSize, true)) {
                              int length = String.valueOf(majorVersion).length();
                              LogFormat.warnValue(new StringBuilder(length + 45), "Failed to validate ID3 tag with majorVersion=", majorVersion, "Id3Decoder");
                              metadata = null;
                              break decode;
                           }
                        } else {
                           unsynchronizedFrames = false;
                        }

                        // Frames the decoder returns as null are dropped; the others are kept in
                        // tag order.
                        while(tag.bytesLeft() >= minFrameSize) {
                           TagFrame frame = SharedUtils.decodeFrame(majorVersion, tag, unsynchronizedFrames, filter);
                           if(frame != null) {
                              frames.add(frame);
                           }
                        }

                        metadata = new TagMetadata(frames);
                     } else {
                        metadata = null;
                     }
                  } else {
                     // A later tag is skipped by advancing the peek past its body, since its
                     // header is already read.
                     input.advancePeek(tagSize);
                  }
               }

               // Tags count toward the consumed length whether or not they decoded; the break
               // restarts the outer loop at a fresh window right after the tag.
               peekedBytes += totalSize;
               break;
            }

            // A window giving frame size -1 is skipped one byte at a time; the first miss resets
            // the scratch reader with 20, room for both window halves.
            if(AudioHeaders.frameSize(scratch.readHeaderInt()) == -1) {
               if(searched == 0) {
                  scratch.reset(20);
               }

               if(++searched <= maxSkip) {
                  continue;
               }
            }

            // Any other frame size, or passing maxSkip, ends the scan with the peek placed after
            // the tags counted so far.
            input.resetPeek();
            input.advancePeek(peekedBytes);
            return metadata;
         }
      }
   }

   public void deliverResponse(QueuedRequest request, ServerResponse response, FollowUpTask followUp) {
      // The delivered flag is set under the request's own lock; the marker and the posted task
      // follow, so the handler thread runs the delivery later and not during this call.
      synchronized(request.lock) {
         request.responseDelivered = true;
      }

      request.addMarker("post-response");
      DeliveryTask delivery = new DeliveryTask((byte)13, request, response, followUp, false);
      ((HandlerExecutor)this.target).handler.post(delivery);
   }

   public void setStatusFromCode(ConsentType consentType, int code) {
      ConsentSource source;
      // Code -30 maps to TCF, -20 and 0 to API, -10 to MANIFEST, 30 to INITIALIZATION, and any
      // other code to UNSET, which is still stored and replaces any earlier entry.
      if(code != -30) {
         if(code != -20) {
            if(code == -10) {
               source = ConsentSource.MANIFEST;
            } else if(code != 0) {
               if(code == 30) {
                  source = ConsentSource.INITIALIZATION;
               } else {
                  source = ConsentSource.UNSET;
               }
            } else {
               source = ConsentSource.API;
            }
         } else {
            source = ConsentSource.API;
         }
      } else {
         source = ConsentSource.TCF;
      }

      ((EnumMap)this.target).put(consentType, source);
   }

   public void putStatus(ConsentType consentType, ConsentSource source) {
      ((EnumMap)this.target).put(consentType, source);
   }

   @Override
   public void accept(Object value) {
      // Tag 24 hands a wrapped session to the state's session sink, tag 28 lets the passed
      // listener handle the held payload, and every other tag treats the argument as an observer
      // of the held state.
      switch(this.type) {
      case 24:
         JsEngineSession session = (JsEngineSession)value;
         DebugLog.log("Getting a new session for JS Engine.");
         // Calling getClass makes a null session throw here, before it is wrapped and handed on.
         session.getClass();
         SessionHolder holder = new SessionHolder(session);
         SessionConsumer consumer = (SessionConsumer)((JsEngineState)this.target).sessionSink;
         consumer.accept(holder);
         return;
      case 28:
         ((PayloadListener)value).handle((EventPayload)this.target);
         return;
      default:
         StateObserver observer = (StateObserver)value;
         StateValue state = (StateValue)this.target;
         observer.onState(state);
      }
   }

   @Override
   public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
      ((WindowMenuDelegate)this.target).closeMenu(menu);
   }

   @Override
   public void onCleared() {}

   @Override
   public void showItemMenu(HomeItem item, float x, float y) {
      HomeScreenView homeScreen = (HomeScreenView)this.target;
      FolderView folderView = homeScreen.folderWindow;
      // Nothing is shown unless both the popup manager and an open folder window exist.
      if(homeScreen.menuController != null && folderView != null) {
         int left = (int)x;
         int top = (int)y;
         GridMetrics metrics = homeScreen.grid;
         // The menu is anchored to one grid cell whose top-left corner is the touch point
         // truncated to whole pixels.
         Rect anchor = new Rect(left, top, metrics.cellWidth + left, metrics.cellHeight + top);
         WidgetPopupManager popupManager = homeScreen.menuController;
         boolean locked = "Locked Apps".equals(homeScreen.resolveFolderName(folderView.getLabel()));
         FolderAction folderAction = new FolderAction(folderView, (byte)4);
         MainActivity activity = popupManager.activity;
         // Items of type 2 get no menu, and the current popup is cleared only for the other types.
         if(item.itemType != 2) {
            popupManager.clearPopup();
            HomeScreenView menuHost = popupManager.homeScreen;
            ViewItem viewItem = item.toViewItem();
            TaggedAction onDone = new TaggedAction(folderAction, (byte)28);
            ArrayList entries = new ArrayList<>();
            // Kind 3 builds a folder menu with a remove-folder entry, kind 2 an item menu with no
            // extra entry, kind 0 the fixed list below; any other kind leaves the list empty, so
            // nothing is shown.
            int kind = MathUtils3.ordinalOf(item.itemType);
            if(kind != 0) {
               if(kind != 2) {
                  if(kind == 3) {
                     FolderMenuSource source = new FolderMenuSource(activity, viewItem, menuHost, onDone);
                     source.loadFolder();
                     MenuDismissAction dismissAction = new MenuDismissAction(activity, viewItem, menuHost, onDone);
                     entries = SharedUtils.buildMenu(activity, source.entries, dismissAction, false, R.string.menu_remove_folder);
                  }
               } else {
                  FolderMenuSource source = new FolderMenuSource(activity, menuHost, onDone);
                  source.loadItem(viewItem);
                  MenuDismissAction dismissAction = new MenuDismissAction(activity, menuHost, onDone, viewItem);
                  entries = SharedUtils.buildMenu(activity, source.entries, dismissAction, false, 0);
               }
            } else {
               int hideIcon = R.drawable.ic_glass_delete;
               entries.add(new GlassMenuItem(R.drawable.ic_glass_delete, activity.getString(R.string.delete), true, new ItemMenuAction(activity, menuHost, viewItem, locked, onDone, (byte)0)));
               boolean hidden = "Hidden Apps".equals(viewItem.parentFolder);
               hideIcon = hidden ? R.drawable.ic_glass_hide : hideIcon;
               // For a hidden app this entry unhides it with the hide icon, otherwise it uses the
               // delete icon and the remove-from-folder label; the separate hide entry after it
               // appears only for apps neither hidden nor locked.
               entries.add(new GlassMenuItem(hideIcon, activity.getString(hidden ? R.string.unhide_app : R.string.menu_remove_from_folder), false, new ItemMenuAction(activity, menuHost, viewItem, locked, onDone, (byte)1)));
               if(!hidden && !locked) {
                  GlassMenuItem hideEntry = new GlassMenuItem(R.drawable.ic_glass_hide, activity.getString(R.string.hide_app), false, new HideAppAction(activity, viewItem, (byte)0));
                  hideEntry.badge = PinType.HIDE_APP;
                  entries.add(hideEntry);
               }

               entries.add(new GlassMenuItem(R.drawable.ic_glass_info, activity.getString(R.string.menu_app_info), false, new ItemMenuAction(activity, menuHost, viewItem, locked, onDone, (byte)2)));
               entries.add(new GlassMenuItem(R.drawable.ic_glass_rename, activity.getString(R.string.rename), false, new ItemMenuAction(activity, menuHost, viewItem, locked, onDone, (byte)3)));
            }

            // The popup is raised only when some entry exists, and the event is logged only for
            // type 1 items.
            if(!entries.isEmpty()) {
               if(item.itemType == 1) {
                  Analytics.logEvent("app_menu");
               }

               popupManager.showMenuAt(WidgetUiHelper.buildMenuPopup(activity, null, entries, new WidgetClickAction(popupManager, (byte)0)), anchor, null, false);
            }
         }
      }
   }

   @Override
   public void removeFolderView(FolderView folderView) {
      HomeScreenView homeScreen = (HomeScreenView)this.target;
      WidgetPopupManager popupManager = homeScreen.menuController;
      // Any popup is cleared and the manager's anchor folder dropped first, so no menu stays tied
      // to a view that is leaving the hierarchy.
      if(popupManager != null) {
         popupManager.clearPopup();
         homeScreen.menuController.anchorFolder = null;
      }

      if(folderView.getParent() instanceof ViewGroup) {
         ViewGroup parent = (ViewGroup)folderView.getParent();
         // While the home screen is in a layout pass the removal is posted to the main looper
         // instead of changing the children mid-layout; otherwise it happens at once.
         if(homeScreen.isInLayout()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new RemoveViewTask(parent, folderView, (byte)9));
         } else {
            parent.removeView(folderView);
         }
      }

      // The open-folder reference is cleared only when it points at this very view, so removing
      // another folder leaves it in place.
      if(homeScreen.folderWindow == folderView) {
         homeScreen.folderWindow = null;
      }

      homeScreen.onFolderRemoved(folderView.getFolderLabel());
   }

   @Override
   public void onError(Exception error) {}

   @Override
   public void onExternalDragMove(float x, float y) {
      HomeScreenView homeScreen = (HomeScreenView)this.target;
      Activity activity = homeScreen.getHostActivity();
      if(activity instanceof MainActivity) {
         ((MainActivity)activity).onDragMove(x, y);
      }

   }

   @Override
   public GridMetrics getGridMetrics() {
      return ((HomeScreenView)this.target).grid;
   }

   @Override
   public Rect getFolderIconRect(String key) {
      HomeScreenView homeScreen = (HomeScreenView)this.target;
      LauncherItemView itemView = homeScreen.findIconViewByKey(key);
      Rect bounds = new Rect();
      if(itemView != null && itemView.isShown() && itemView.getGlobalVisibleRect(bounds)) {
         return bounds;
      } else {
         return null;
      }
   }

   @Override
   public void dismissSettingsDialog(SettingsEvent event) {
      LauncherSettingsActivity activity = (LauncherSettingsActivity)this.target;
      // The loading dialog is dismissed only if it exists and the activity is not finishing.
      if(activity.loadingDialog != null && !activity.isFinishing()) {
         DownloadDir.dismissDialog(activity.loadingDialog);
      }

   }

   @Override
   public void transformPage(View view, float position) {
      // Every page gets the pager's base scale and is shifted against its offset; with width 1000,
      // scale 0.9 and position 1 the shift is -1000 * 0.8 * 0.1 * 1 = -80 pixels.
      float scale = ((CustomViewPager)this.target).baseScale;
      view.setScaleX(scale);
      view.setScaleY(scale);
      float translation = -view.getWidth() * (0.8F * (1.0F - scale)) * position;
      view.setTranslationX(translation);
      // Visibility and alpha are forced back to shown and fully opaque, so a page faded or hidden
      // elsewhere appears again once transformed.
      if(view.getVisibility() != 0) {
         view.setVisibility(View.VISIBLE);
      }

      if(view.getAlpha() != 1.0F) {
         view.setAlpha(1.0F);
      }

   }

   @Override
   public Object rewindBuffer() {
      // Only the position is reset to zero; the limit and contents stay, and the same buffer is
      // returned.
      ByteBuffer buffer = (ByteBuffer)this.target;
      ((Buffer)buffer).position(0);
      return buffer;
   }

   @Override
   public void onItemSelected(HomeItem item, LauncherItemView itemView) {
      HomeScreenView homeScreen = (HomeScreenView)this.target;
      // Selecting any item except type 4 closes an open folder before the selection listener, if
      // set, is called.
      if(item.itemType != 4) {
         FolderView folderView = homeScreen.folderWindow;
         if(folderView != null) {
            folderView.animateClose();
         }
      }

      ItemSelectionListener listener = homeScreen.selectionListener;
      if(listener != null) {
         listener.select(item);
      }

   }

   @Override
   public void openItem(ViewItem item) {
      // Every tag takes the same path, so the target must be a MainActivity, which launches the
      // item.
      switch(this.type) {
      default:
         MainActivity activity = (MainActivity)this.target;
         activity.launchItem(item);
      }
   }

   @Override
   public String toString() {
      String text;
      switch(this.type) {
      case 20:
         // Writes "1" followed by one code per consent type in enum order, using UNSET's code for
         // types with no entry, so the length is always the number of types plus one.
         StringBuilder builder = new StringBuilder("1");
         ConsentType[] consentTypes = ConsentType.values();
         int count = consentTypes.length;

         for(int index = 0; index < count; ++index) {
            ConsentType consentType = consentTypes[index];
            ConsentSource source = (ConsentSource)((EnumMap)this.target).get(consentType);
            if(source == null) {
               source = ConsentSource.UNSET;
            }

            builder.append(source.code);
         }

         text = builder.toString();
         break;
      default:
         text = super.toString();
      }

      return text;
   }

   @Override
   public boolean getIconStyle() {
      return ((HomeScreenView)this.target).tileEnabled;
   }

   @Override
   public boolean isEditing() {
      return ((HomeScreenView)this.target).editMode;
   }

   @Override
   public void setFolderOpen(String key, boolean hidden) {
      HomeScreenView homeScreen = (HomeScreenView)this.target;
      View itemView = homeScreen.findIconViewByKey(key);
      if(itemView != null) {
         float alpha;
         // Hidden makes the icon fully transparent and not hidden restores full opacity; when no
         // view matches the key nothing changes.
         if(hidden) {
            alpha = 0.0F;
         } else {
            alpha = 1.0F;
         }

         itemView.setAlpha(alpha);
      }

   }

   @Override
   public Cursor query2(Uri uri) {
      // The image id is the URI's last path segment, bound through the ? placeholder; the caller
      // gets the resolver's cursor as is and must close it.
      String[] selectionArgs = new String[]{uri.getLastPathSegment()};
      return ((ContentResolver)this.target).query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, DATA_PROJECTION, "kind = 1 AND image_id = ?", selectionArgs, null);
   }

}
