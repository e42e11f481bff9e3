/*
 * Keeps a map from name to CryptoParameters, with one static INSTANCE and both methods
 * synchronized on the registry.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ParametersRegistry {
   public static final ParametersRegistry INSTANCE = new ParametersRegistry();
   public final HashMap parameters = new HashMap<>();

   /**
    * Inserting an equal object again under the same name does nothing. A different object under a
    * name already taken throws GeneralSecurityException naming both values, and the stored entry
    * is kept.
    */
   public final synchronized void insert(final String k, final CryptoParameters parameters) throws GeneralSecurityException {
      if (this.parameters.containsKey(k)) {
         if (this.parameters.get(k).equals(parameters)) {
            return;
         }
         final String value = String.valueOf(this.parameters.get(k));
         final String value2 = String.valueOf(parameters);
         // The capacity is only a size estimate for the message.
         final StringBuilder sb = new StringBuilder(value.length() + 45 + String.valueOf(k).length() + 17 + String.valueOf(value2).length());
         sb.append("Parameters object with name ");
         sb.append(k);
         sb.append(" already exists (");
         sb.append(value);
         sb.append("), cannot insert ");
         sb.append(value2);
         throw new GeneralSecurityException(sb.toString());
      }
      this.parameters.put(k, parameters);
   }

   /**
    * Inserts entries in the map's iteration order. If one conflicts, the entries inserted before
    * it stay and the later ones are never reached.
    */
   public final synchronized void insertAll(final Map map) throws GeneralSecurityException {
      final Iterator iterator = map.entrySet().iterator();
      while (iterator.hasNext()) {
         final Map.Entry<String, CryptoParameters> entry = (Map.Entry<String, CryptoParameters>)iterator.next();
         this.insert(entry.getKey(), entry.getValue());
      }
   }
}
