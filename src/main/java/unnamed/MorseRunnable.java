/*
 * Runs a deferred step on a MorseToolScreen chosen by type: 0 flushes the keyed character, 1
 * closes the current word, any other type stops playback.
 */
package unnamed;

public final class MorseRunnable implements Runnable {
   public final byte type;
   public final MorseToolScreen builder;

   public MorseRunnable(MorseToolScreen screen, byte type) {
      this.type = type;
      this.builder = screen;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0:
         this.builder.flushCharacter();
         break;
      case 1:
         // Ends the current word with a single space.
         StringBuilder text = this.builder.decoded;
         // Empty text or a trailing space adds nothing, so refreshViews runs only on a real
         // change.
         if (text.length() > 0) {
            char last = text.charAt(text.length() - 1);
            if (last != ' ') {
               text.append(' ');
               this.builder.refreshViews();
            }
         }
         break;
      default:
         this.builder.stopPlayback();
      }

   }
}
