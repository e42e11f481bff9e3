/*
 * Single-method callback that receives a ResultEvent.
 */
package unnamed;

public interface ResultCallback7 {
   void handle(ResultEvent event);
}
