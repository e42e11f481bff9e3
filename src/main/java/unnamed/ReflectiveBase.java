/*
 * Abstract subclass that passes all five constructor arguments unchanged to ReflectiveMember.
 */
package unnamed;

public abstract class ReflectiveBase extends ReflectiveMember {
    public ReflectiveBase(Object thisRef, Class clazz, String name, String sig, int staticOffset) {
        super(thisRef, clazz, name, sig, staticOffset);
    }
}
