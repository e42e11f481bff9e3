/*
 * Modifier element that describes a text node by five values and creates or updates a
 * BooleanSettingItem from them. create builds a new node from these values. update pushes them
 * onto an existing node and calls NodeInvalidator only when enabled changed. equals and hashCode
 * cover the same five values, so an element with unchanged values can be recognised as equal.
 */
package unnamed;

final class TextNodeElement extends k94 {
    public final boolean enabled;
    public final EventChannelWrapper text;
    public final ComposeSource style;
    public final boolean softWrap;
    public final ValueSupplier fontFamilyResolver;

    public TextNodeElement(boolean enabled, EventChannelWrapper text, ComposeSource style, boolean softWrap, ValueSupplier fontFamilyResolver) {
        this.enabled = enabled;
        this.text = text;
        this.style = style;
        this.softWrap = softWrap;
        this.fontFamilyResolver = fontFamilyResolver;
    }

    @Override
    public final ModifierNode create() {
        ValueSupplier resolver = fontFamilyResolver;
        EventChannelWrapper textVal = text;
        ComposeSource styleVal = style;
        boolean soft = softWrap;
        // The third, fifth and sixth arguments are fixed to false, null and null, the same values
        // update passes to updateParameters.
        BooleanSettingItem node = new BooleanSettingItem(textVal, styleVal, false, soft, null, null, resolver);
        // enabled is set on the node after construction, since the constructor takes no such
        // argument.
        node.enabled = enabled;
        return node;
    }

    @Override
    public final boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        } else if (otherObject == null) {
            return false;
        } else {
            Class thisClass = this.getClass();
            Class otherClass = otherObject.getClass();
            // Classes must match exactly; text and style compare through Equality.areEqual, while
            // the resolver compares by reference.
            return thisClass != otherClass ? false : (this.enabled != ((TextNodeElement)otherObject).enabled ? false : (!Equality.areEqual(this.text, ((TextNodeElement)otherObject).text) ? false : (!Equality.areEqual(this.style, ((TextNodeElement)otherObject).style) ? false : (this.softWrap != ((TextNodeElement)otherObject).softWrap ? false : this.fontFamilyResolver == ((TextNodeElement)otherObject).fontFamilyResolver))));
        }
    }

    @Override
    public final void update(ModifierNode node) {
        BooleanSettingItem item = (BooleanSettingItem)node;
        boolean value = this.enabled;
        // Only a change of enabled triggers NodeInvalidator here; all other values go through
        // updateParameters on every call.
        if (item.enabled != value) {
            item.enabled = value;
            NodeInvalidator.invalidate(item);
        }

        item.updateParameters(this.text, this.style, false, this.softWrap, null, null, this.fontFamilyResolver);
    }

    @Override
    public final int hashCode() {
        // Fields are folded in with the usual 31 multiplier; the combineBoolean calls mix in the
        // constant false and softWrap, matching the arguments create uses.
        return StringFormatter.combineBoolean(StringFormatter.combineBoolean(((Boolean.hashCode(this.enabled) * 31 + (this.text != null ? this.text.hashCode() : 0)) * 31 + (this.style != null ? this.style.hashCode() : 0)) * 31, 31, false), 961, this.softWrap) + this.fontFamilyResolver.hashCode();
    }
}
