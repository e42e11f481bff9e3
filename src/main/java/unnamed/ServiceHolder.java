/*
 * Builds a ServiceStore around the given host and seven TaskRouter instances, told apart only by
 * the byte passed to each constructor (18 to 24). All eight are final and created once in the
 * constructor.
 */
package unnamed;

public final class ServiceHolder {
   public final ServiceStore store;
   public final TaskRouter primaryProvider;
   public final TaskRouter secondaryProvider;
   public final TaskRouter tertiaryProvider;
   public final TaskRouter quaternaryProvider;
   public final TaskRouter quinaryProvider;
   public final TaskRouter senaryProvider;
   public final TaskRouter septenaryProvider;

   public ServiceHolder(ServiceHost host) {
      this.store = new ServiceStore(host);
      this.primaryProvider = new TaskRouter((byte)18);
      this.secondaryProvider = new TaskRouter((byte)19);
      this.tertiaryProvider = new TaskRouter((byte)20);
      this.quaternaryProvider = new TaskRouter((byte)21);
      this.quinaryProvider = new TaskRouter((byte)22);
      this.senaryProvider = new TaskRouter((byte)23);
      this.septenaryProvider = new TaskRouter((byte)24);
   }
}
