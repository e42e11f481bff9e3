/*
 * A parent-data node that reuses an incoming WeightParentData, or creates a new one for any other
 * input, then overwrites its weight with ratio and its fill with enabled.
 */
package unnamed;

public final class FloatFlagNode extends ModifierNode implements ParentDataNode {
    public float ratio;
    public boolean enabled;

    @Override
    public final Object modifyParentData(Object input) {
		WeightParentData result;
		if (input instanceof WeightParentData) result = (WeightParentData) input;
		else result = null;

		if (result == null) result = new WeightParentData();

		result.weight = this.ratio;
		result.fill = this.enabled;
		return result;
	}
}
