/*
 * Applied to an instance holder, stores the captured result holder into it as its instance and
 * returns Unit; both kinds do the same.
 */
package unnamed;

public final class InstanceBinder implements UnaryFunction {

    public final CallbackResultHolder instance;
    public final byte kind;

    public InstanceBinder(CallbackResultHolder classInfo, byte b) {
        this.kind = b;
        this.instance = classInfo;
    }

    @Override
    public final Object apply(Object obj) {
        byte b = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        CallbackResultHolder classInfo = this.instance;
        InstanceHolder oldNode = (InstanceHolder) obj;
        switch (b) {
            case 0:
                // getClass() throws NullPointerException on a null argument before setInstance
                // runs.
                oldNode.getClass();
                oldNode.setInstance(classInfo);
                return unit;
            default:
                oldNode.getClass();
                oldNode.setInstance(classInfo);
                return unit;
        }
    }

}
