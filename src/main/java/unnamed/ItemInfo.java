package unnamed;

public final class ItemInfo {
   public long created;
   public String name;
   public String path;
   public long modified;
   /**
    * version starts at 1; the other fields start at zero or null.
    */
   public int version = 1;
}
