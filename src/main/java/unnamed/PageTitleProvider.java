/*
 * Gives a title for each page position; DEFAULT_PROVIDER is a ValueFormatter built with kind 16.
 */
package unnamed;

public interface PageTitleProvider {
    public static final ValueFormatter DEFAULT_PROVIDER = new ValueFormatter((byte) 16);

    CharSequence getPageTitle(int i);
}
