package unnamed;

import java.util.ListIterator;

/** An iterator over a per-element indexed list. */

public final class IndexedListIterator extends AbstractRandomAccessList
    implements ListIterator {

  /**
   * The size is captured at construction. Later changes to the list do not move the hasNext bound.
   */
  public final int size;
  public int index;
  public final ReadOnlyList list;

  /**
   * Returns an iterator, with the given element index as the first element that would be returned
   * from a subsequent call to {@link #next}.
   */
  public IndexedListIterator(ReadOnlyList list, int index) {
    super((byte) 2);
    int size = list.size();
    // index == size is allowed. It places the cursor after the last element.
    if (index < 0 || index > size) {
      Exceptions.throwOutOfBounds(BoundsMessages.describe("index", index, size));
      throw null;
    }
    this.size = size;
    this.index = index;
    this.list = list;
  }

  public final Object getElement(int index) {
    return list.get(index);
  }

  @Override
  public final boolean hasNext() {
    return index < size;
  }

  @Override
  public final Object next() {
    if (hasNext()) {
      // Returns the element at index, then advances. previous() decrements first, so calling next
      // then previous returns the same element.
      return getElement(index++);
    } else {
      ErrorLogger.throwNoSuchElement();
    }
    return null;
  }

  @Override
  public final int nextIndex() {
    return index;
  }

  @Override
  public final boolean hasPrevious() {
    return index > 0;
  }

  @Override
  public final Object previous() {
    if (hasPrevious()) {
      return getElement(--index);
    } else {
      ErrorLogger.throwNoSuchElement();
    }
    return null;
  }

  @Override
  public final int previousIndex() {
    return index - 1;
  }

  /** Not supported. */
  @Override
  public final void set(Object e) {
    throw new UnsupportedOperationException();
  }

  /** Not supported. */
  @Override
  public final void add(Object e) {
    throw new UnsupportedOperationException();
  }
}
