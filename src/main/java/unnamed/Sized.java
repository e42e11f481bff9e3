/*
 * Reports whether something has a size, and its width and height as floats.
 */
package unnamed;

public interface Sized {
   boolean hasSize();

   float getWidth();

   float getHeight();
}
