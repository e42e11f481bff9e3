/*
 * Item listener that holds a mutable value, returns it from getValue and does nothing on release.
 */
package unnamed;

public final class ValueHolder4 implements ItemListener {

    public Object value;

    public ValueHolder4(Object value){
        this.value =value;
    }

    @Override
    public void release() {
        /*no-op*/
    }

    @Override
    public Object getValue() {
        return this.value;
    }
}
