/*
 * Appends key=value pairs to a caller-supplied StringBuilder as one context group. The first call
 * adds a separator if the builder already has text, then "[CONTEXT ", and later calls just add a
 * space. Boxed numbers and Booleans are written bare; other values are quoted, with quotes,
 * backslashes and control characters escaped or replaced.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public final class ContextFormatter {
   public static final HashSet PRIMITIVE_CLASSES = new HashSet(
      Arrays.asList(
         Boolean.class,
         Byte.class,
         Short.class,
         Integer.class,
         Long.class,
         Float.class,
         Double.class
      )
   );
   public final StringBuilder builder;
   /**
    * Set by the first appendContext call so later pairs join the same group.
    */
   public boolean contextStarted = false;

   public ContextFormatter(StringBuilder builder) {
      this.builder = builder;
   }

   /**
    * Returns the first index from start that needs escaping, or -1 if none, including when start
    * is at or past the end.
    */
   public static int findEscapeIndex(int start, String text) {
      while(start < text.length()) {
         char current = text.charAt(start);
         if (current < ' ' || current == '"' || current == '\\') {
            return start;
         }

         ++start;
      }

      return -1;
   }

   public final void appendContext(Object value, String key) {
      if (this.contextStarted) {
         this.builder.append(' ');
      } else {
         if (this.builder.length() > 0) {
            StringBuilder target = this.builder;
            char separator;
            // Existing text over 1000 chars or containing a newline gets a newline before the
            // group, short text a space: "Timeout" becomes "Timeout [CONTEXT id=5".
            if (this.builder.length() > 1000 || this.builder.indexOf("\n") != -1) {
               separator = '\n';
            } else {
               separator = ' ';
            }

            target.append(separator);
         }

         this.builder.append("[CONTEXT ");
         this.contextStarted = true;
      }

      this.builder.append(key);
      this.builder.append('=');
      if (value == null) {
         // A null value is written unquoted as true.
         this.builder.append(true);
      } else if (PRIMITIVE_CLASSES.contains(value.getClass())) {
         this.builder.append(value);
      } else {
         this.builder.append('"');
         String text = value.toString();
         int start = 0;

         while(true) {
            // Copies the runs between escape points in bulk; the text a"b is written as "a\"b".
            int escapeIndex = findEscapeIndex(start, text);
            if (escapeIndex == -1) {
               this.builder.append(text, start, text.length()).append('"');
               return;
            }

            this.builder.append(text, start, escapeIndex);
            start = escapeIndex + 1;
            char current = text.charAt(escapeIndex);
            char escaped;
            if (current != '\t') {
               if (current != '\n') {
                  if (current == '\r') {
                     escaped = 114;
                  } else if (current != '"' && current != '\\') {
                     // Other control characters are replaced, not escaped
                     this.builder.append('\ufffd');
                     continue;
                  } else {
                     escaped = current;
                  }
               } else {
                  escaped = 110;
               }
            } else {
               escaped = 116;
            }

            this.builder.append("\\");
            this.builder.append(escaped);
         }
      }
   }
}
