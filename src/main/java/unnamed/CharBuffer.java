/*
 * Exposes a char array as a CharSequence, with both kinds behaving alike. charAt, length and
 * subSequence read the array directly; toString builds a String once and caches it.
 */
package unnamed;

public final class CharBuffer implements CharSequence {
  public final byte kind;
  /**
   * Must be set before any method is used; a null array makes each method throw
   * NullPointerException.
   */
  public char[] chars;
  /**
   * Never cleared, so after chars is replaced or changed, toString keeps returning the string
   * built first.
   */
  public String cached;

  public CharBuffer(byte kind) {
    this.kind = kind;
  }

  @Override
  public final char charAt(int index) {
    switch (kind) {
      case 0:
        return this.chars[index];
      default:
        return this.chars[index];
    }
  }

  @Override
  public final int length() {
    switch (kind) {
      case 0:
        return this.chars.length;
      default:
        return this.chars.length;
    }
  }

  @Override
  public final CharSequence subSequence(int startIndex, int endIndex) {
    switch (kind) {
      case 0:
        // endIndex is exclusive; for example, (2, 5) copies 3 chars into a new String.
        return new String(this.chars, startIndex, endIndex - startIndex);
      default:
        return new String(this.chars, startIndex, endIndex - startIndex);
    }
  }

  @Override
  public final String toString() {
    switch (kind) {
      case 0:
        String str = this.cached;
        if (str != null) {
          return str;
        }
        String string = new String(this.chars);
        this.cached = string;
        return string;
      default:
        String str2 = this.cached;
        if (str2 != null) {
          return str2;
        }
        String string2 = new String(this.chars);
        this.cached = string2;
        return string2;
    }
  }
}
