// Stand-in for the consent SDK's request parameters (the consent service can't be had here): holds nothing.
package unnamed;

public class ConsentParams {
    public ConsentParams(byte kind) {
    }
}
