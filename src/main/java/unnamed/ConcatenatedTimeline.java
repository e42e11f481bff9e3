/*
 * Presents a list of child timelines as one flat timeline. The constructor records, for each
 * child, how many windows and periods come before it. Each lookup then finds the child for a flat
 * index from those offsets, asks the child with a local index, and shifts the answer back to flat
 * numbering. Period uids are pairs of child uid and child-local uid, which childIndexByUid turns
 * back into a child. Window uids are pairs too, unless the child reports SINGLE_WINDOW_UID. Moving
 * between children follows list order or the shuffle order and skips empty children.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Concatenates the timelines provided by the {@link MediaSourceInfo}s.
 */
public final class ConcatenatedTimeline extends RequestKey {

  public static final int NO_CHILD = 0;

  public final RequestKey[] timelines;
  public final Object[] uids;
  /**
   * windowOffsets[i] is the number of windows in all children before child i. For example,
   * children with 2, 0 and 3 windows give {0, 2, 2} and a windowCount of 5; periodOffsets works
   * the same way for periods.
   */
  public final int[] windowOffsets;
  public final int[] periodOffsets;
  public final int windowCount;
  public final int periodCount;
  /**
   * This comes from the shuffle order's length, not from timelines.length, so the shuffle order
   * must cover exactly as many children as there are timelines.
   */
  public final int childCount;
  public final ShuffleIndices shuffleOrder;

  /**
   * Maps each child uid to its array index; if a uid repeats, the later index overwrites the
   * earlier one.
   */
  public final HashMap childIndexByUid;

  /**
   * @param media The media sources to concatenate.
   * @param shuffleOrder The shuffling order to apply to parent child indices.
   */
  public ConcatenatedTimeline(ArrayList media, ShuffleIndices shuffleOrder) {
    // Timeline and uid are read from the same MediaSourceInfo at each position, so index i in both
    // arrays refers to the same source.
    this(timelinesOf(media), uidsOf(media), shuffleOrder);
  }

  private static RequestKey[] timelinesOf(ArrayList mediaSources) {
    RequestKey[] timelines = new RequestKey[mediaSources.size()];
    int size = mediaSources.size();
    for (int index = 0; index < size; index++) {
      timelines[index] = ((MediaSourceInfo) mediaSources.get(index)).getTimeline();
    }
    return timelines;
  }

  private static Object[] uidsOf(ArrayList mediaSources) {
    Object[] uids = new Object[mediaSources.size()];
    int size = mediaSources.size();
    for (int index = 0; index < size; index++) {
      uids[index] = ((MediaSourceInfo) mediaSources.get(index)).getUid();
    }
    return uids;
  }

  public ConcatenatedTimeline(RequestKey[] timelines, Object[] uids, ShuffleIndices shuffleOrder) {
    this.shuffleOrder = shuffleOrder;
    childCount = shuffleOrder.shuffled.length;
    this.timelines = timelines;
    windowOffsets = new int[timelines.length];
    periodOffsets = new int[timelines.length];
    this.uids = uids;
    childIndexByUid = new HashMap<>();
    int childIndex = 0;
    int index = 0;
    int index2 = 0;

    // A child's offsets are stored before its own counts are added, so child i owns the flat
    // windows from windowOffsets[i] to windowOffsets[i] + its window count - 1.
    while (childIndex < timelines.length) {
      RequestKey newTimeline = timelines[childIndex];
      this.timelines[childIndex] = newTimeline;
      windowOffsets[childIndex] = index;
      periodOffsets[childIndex] = index2;
      index += newTimeline.getWindowCount();
      index2 += this.timelines[childIndex].getPeriodCount();
      childIndexByUid.put(uids[childIndex], childIndex);
      ++childIndex;
    }

    windowCount = index;
    periodCount = index2;
  }

  // RequestKey implementation

  @Override
  public int getWindowCount() {
    return windowCount;
  }

  @Override
  public int getPeriodCount() {
    return periodCount;
  }

  @Override
  public int getLastWindowIndex(boolean shuffleModeEnabled) {
    // Starts at the last child in play order and walks backwards past empty children; returns -1
    // when there are no children or all of them are empty.
    if (childCount == 0) {
      return -1;
    }
    int lastChildIndex;
    if (shuffleModeEnabled) {
      int[] shuffled = shuffleOrder.shuffled;
      lastChildIndex = shuffled.length > 0 ? shuffled[shuffled.length - 1] : -1;
    } else {
      lastChildIndex = childCount - 1;
    }

    do {
      if (!this.timelines[lastChildIndex].isEmpty()) {
        // Adding the child's offset turns the child's local last window into a flat window index.
        return windowOffsets[lastChildIndex] + this.timelines[lastChildIndex].getLastWindowIndex(shuffleModeEnabled);
      }

      lastChildIndex = getPreviousChildIndex(lastChildIndex, shuffleModeEnabled);
    } while (lastChildIndex != -1);

    return -1;
  }

  @Override
  public int getFirstWindowIndex(boolean shuffleModeEnabled) {
    if (childCount == 0) {
      return -1;
    }
    int firstChildIndex = 0;
    if (shuffleModeEnabled) {
      int[] shuffled = shuffleOrder.shuffled;
      firstChildIndex = shuffled.length > 0 ? shuffled[0] : -1;
    }

    // Same walk as getLastWindowIndex, but forwards from the first child in play order.
    do {
      if (!this.timelines[firstChildIndex].isEmpty()) {
        return windowOffsets[firstChildIndex] + this.timelines[firstChildIndex].getFirstWindowIndex(shuffleModeEnabled);
      }

      firstChildIndex = getNextChildIndex(firstChildIndex, shuffleModeEnabled);
    } while (firstChildIndex != -1);

    return -1;
  }

  public int getPreviousChildIndex(int childIndex, boolean shuffleModeEnabled) {
    if (shuffleModeEnabled) {
      // Shuffle mode steps back one place in the shuffled order. With shuffled {2,0,1} and
      // indexInShuffled {1,2,0}, the child before 0 is shuffled[0] = 2, and the child before 2 is
      // -1.
      int shuffledIndex = shuffleOrder.indexInShuffled[childIndex] - 1;
      return shuffledIndex >= 0 ? shuffleOrder.shuffled[shuffledIndex] : -1;
    } else {
      return childIndex > 0 ? childIndex - 1 : -1;
    }
  }

  public int getNextChildIndex(int childIndex, boolean shuffleModeEnabled) {
    if (shuffleModeEnabled) {
      int shuffledIndex = shuffleOrder.indexInShuffled[childIndex] + 1;
      return shuffledIndex < shuffleOrder.shuffled.length ? shuffleOrder.shuffled[shuffledIndex] : -1;
    } else {
      // Returns -1 past the end, both in list order, bounded by childCount, and in shuffled order.
      return childIndex < childCount - 1 ? childIndex + 1 : -1;
    }
  }

  @Override
  public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    // Finds the child that holds windowIndex from windowOffsets, then asks that child with a local
    // index.
    int childIndex = AppConstants.binarySearchFloor(windowOffsets, windowIndex + 1, false, false);
    int firstWindowIndex = windowOffsets[childIndex];
    // Repeat mode 2 reaches the child as 0, so the child reports -1 at its own end instead of
    // wrapping. The wrap back to this timeline's first window happens below.
    int nextWindowIndexInChild = timelines[childIndex].getNextWindowIndex(windowIndex - firstWindowIndex, repeatMode != 2 ? repeatMode : 0, shuffleModeEnabled);
    if (nextWindowIndexInChild != -1) {
      return firstWindowIndex + nextWindowIndexInChild;
    }

    int nextChildIndex;
    // Skips over empty children until one with windows is found or the order runs out.
    for (nextChildIndex = getNextChildIndex(childIndex, shuffleModeEnabled); nextChildIndex != -1 && this.timelines[nextChildIndex].isEmpty(); nextChildIndex = getNextChildIndex(nextChildIndex, shuffleModeEnabled)) {
    }

    if (nextChildIndex != -1) {
      return windowOffsets[nextChildIndex] + this.timelines[nextChildIndex].getFirstWindowIndex(shuffleModeEnabled);
    }
    // Only when no later child exists does mode 2 wrap to the first window of the whole timeline;
    // any other mode ends with -1.
    if (repeatMode == 2) {
      return getFirstWindowIndex(shuffleModeEnabled);
    }
    return -1;
  }

  @Override
  public int getPreviousWindowIndex(int windowIndex) {
    // Backward moves always use list order, since neither the child call nor the child step here
    // takes a shuffle flag.
    int childIndex = AppConstants.binarySearchFloor(windowOffsets, windowIndex + 1, false, false);
    int firstWindowIndex = windowOffsets[childIndex];
    int previousWindowIndex = timelines[childIndex].getPreviousWindowIndex(windowIndex - firstWindowIndex);
    if (previousWindowIndex != -1) {
      return firstWindowIndex + previousWindowIndex;
    }

    int previousChildIndex;
    for (previousChildIndex = getPreviousChildIndex(childIndex, false); previousChildIndex != -1 && this.timelines[previousChildIndex].isEmpty(); previousChildIndex = getPreviousChildIndex(previousChildIndex, false)) {
    }

    if (previousChildIndex != -1) {
      return windowOffsets[previousChildIndex] + this.timelines[previousChildIndex].getLastWindowIndex(false);
    }
    return -1;
  }

  @Override
  public TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
    // Finds the child from periodOffsets and fills the period with the child's local index.
    // windowIndex is then shifted by the child's window offset so it counts in flat windows.
    int childIndex = AppConstants.binarySearchFloor(this.periodOffsets, periodIndex + 1, false, false);
    int firstWindowIndex = this.windowOffsets[childIndex];
    int firstPeriodIndex = this.periodOffsets[childIndex];
    this.timelines[childIndex].getPeriod(periodIndex - firstPeriodIndex, period, setIds);
    period.windowIndex += firstWindowIndex;
    if (setIds) {
      Object childUid = this.uids[childIndex];
      // With setIds the child's period uid is paired with the child uid, which is the form
      // getIndexOfPeriod and getPeriodByUid route back. requireNonNull throws if the child left
      // the uid null.
      Object periodUid = Objects.requireNonNull(period.uid);
      period.uid = Pair.create(childUid, periodUid);
    }

    return period;
  }

  @Override
  public TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
    int childIndex = AppConstants.binarySearchFloor(windowOffsets, windowIndex + 1, false, false);
    int firstWindowIndex = windowOffsets[childIndex];
    int firstPeriodIndex = periodOffsets[childIndex];
    timelines[childIndex].getWindow(windowIndex - firstWindowIndex, window, defaultPositionProjectionUs);
    Object childUid = uids[childIndex];
    Object windowUid = window.uid;
    // The != is an identity check: a window carrying SINGLE_WINDOW_UID is named by the child uid
    // alone, and any other window uid is paired with it.
    window.uid = TimelineWindow.SINGLE_WINDOW_UID != windowUid ? Pair.create(childUid, windowUid) : childUid;

    // Shifts the child-local period range into flat numbering; for example, local periods 0..1 of
    // a child at period offset 3 become 3..4.
    window.firstPeriodIndex += firstPeriodIndex;
    window.lastPeriodIndex += firstPeriodIndex;
    return window;
  }

  @Override
  public int getIndexOfPeriod(Object uid) {
    // Accepts only the pair form made by getUidOfPeriod and getPeriod. Any other uid, an unknown
    // child uid, or a period the child doesn't know gives -1.
    if (!(uid instanceof Pair)) {
      return -1;
    }
    Pair pair = (Pair) uid;
    Object childTimelineUid = pair.first;
    Object childPeriodUid = pair.second;
    Integer index = (Integer) childIndexByUid.get(childTimelineUid);
    int childIndex = index == null ? -1 : index;
    if (childIndex == -1) {
      return -1;
    }
    int periodIndexInChild = timelines[childIndex].getIndexOfPeriod(childPeriodUid);
    // For example, local period 2 in a child with periodOffsets 3 gives 5.
    return periodIndexInChild == -1 ? -1 : periodOffsets[childIndex] + periodIndexInChild;
  }

  @Override
  public Object getUidOfPeriod(int periodIndex) {
    int childIndex = AppConstants.binarySearchFloor(this.periodOffsets, periodIndex + 1, false, false);
    int firstPeriodIndex = this.periodOffsets[childIndex];
    Object childPeriodUid = this.timelines[childIndex].getUidOfPeriod(periodIndex - firstPeriodIndex);
    return Pair.create(this.uids[childIndex], childPeriodUid);
  }

  @Override
  public TimelinePeriod getPeriodByUid(Object uid, TimelinePeriod period) {
    // Expects a Pair whose first half is a known child uid. A non-Pair throws ClassCastException,
    // and an unknown child uid reaches windowOffsets[-1] and throws
    // ArrayIndexOutOfBoundsException.
    Pair pair = (Pair) uid;
    Object childUid = pair.first;
    Object periodUid = pair.second;
    Integer index = (Integer) childIndexByUid.get(childUid);
    int childIndex = index == null ? -1 : index;
    int firstWindowIndex = this.windowOffsets[childIndex];
    timelines[childIndex].getPeriodByUid(periodUid, period);
    period.windowIndex += firstWindowIndex;
    // Puts the caller's full pair uid back in place of the child-local uid the child wrote.
    period.uid = uid;
    return period;
  }

}
