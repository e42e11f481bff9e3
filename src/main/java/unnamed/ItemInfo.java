package unnamed;

public final class ItemInfo {
   /** As a flashcard (ListController): its id, two sides and place in the deck. */
   public long id;
   public String frontName;
   public String backName;
   public int order;
   public long created;
   public String name;
   public String path;
   public long modified;
   /**
    * version starts at 1; the other fields start at zero or null.
    */
   public int version = 1;
}
