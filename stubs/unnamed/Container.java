// Stand-in for Firebase's ComponentContainer (Firebase can't be had here): it holds no components, so every lookup gives null.
package unnamed;

public class Container {
    public Object get(Object key) {
        return null;
    }
}
