/*
 * Passes key down and key up events to optional function listeners, each wrapped in a new
 * KeyEventWrapper. Without a listener, an event is reported as not handled.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyInterceptor extends ModifierNode implements KeyEventListener
{
   public UnaryFunction upListener;
   public UnaryFunction downListener;

   @Override
   public final boolean onKeyDown( KeyEvent keyEvent )
   {
      UnaryFunction listener = downListener;
      // The listener's result is cast to Boolean and unboxed, so it must return a non-null
      // Boolean.
      if( listener != null ) return (Boolean)listener.invoke( new KeyEventWrapper( keyEvent ) );
      else return false;
   }

   @Override
   public final boolean onKeyUp( KeyEvent keyEvent )
   {
      UnaryFunction listener = upListener;
      if( listener != null ) return (Boolean)listener.invoke( new KeyEventWrapper( keyEvent ) );
      else return false;
   }
}
