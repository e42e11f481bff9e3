/*
 * Adapts a BatteryIconDrawer key record for the key factory. toKeyData copies its name and prefix
 * type, getId returns its id, and toPrimitive picks a key builder from the prefix type.
 */
package unnamed;

public final class KeyWrapper extends KeyFactoryBase {
    public final BatteryIconDrawer key;

    public KeyWrapper(BatteryIconDrawer key) {
        this.key = key;
    }

    @Override
    public final tya toKeyData() {
        BatteryIconDrawer key = this.key;
        return new KeyDataImpl((String) key.name, (vya) key.prefixType);
    }

    public final PrimitiveKey toPrimitive() {
        vya prefixType = (vya) this.key.prefixType;
        Integer id = (Integer) this.key.id;
        // vya.f gives an empty byte key, vya.d a secondary key and vya.e or vya.g a standard key
        // built from the id. Any other type is logged and returns null, so callers must handle
        // null.
        if (prefixType == vya.f) {
            return PrimitiveKey.fromBytes(new byte[0]);
        } else if (prefixType == vya.d) {
            return KeyCreator.createSecondary(id);
        } else if (prefixType != vya.e && prefixType != vya.g) {
            MathUtilsKt.logError("Unknown output prefix type");
            return null;
        } else {
            return KeyCreator.create(id);
        }
    }

    @Override
    public final Integer getId() {
        return (Integer) this.key.id;
    }
}
