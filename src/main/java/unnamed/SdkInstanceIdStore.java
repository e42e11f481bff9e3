/*
 * Supplies a per-install random ID kept in the "com.google.mlkit.internal" shared preferences,
 * creating and saving a UUID on the first request. COMPONENT registers the class with SdkContext
 * and Context dependencies and its factory.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

public final class SdkInstanceIdStore {

    public static final ComponentSpec COMPONENT;
    public final Context context;

    static {
        ComponentSpecBuilder builder = ComponentSpec.builder(SdkInstanceIdStore.class);
        builder.add(DependencySpec.of(SdkContext.class));
        builder.add(DependencySpec.of(Context.class));
        builder.factory = FactoryRegistry.INSTANCE_ID_STORE_FACTORY;
        COMPONENT = builder.build();
    }

    public SdkInstanceIdStore(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two concurrent first calls in one process cannot create different IDs; apply
     * updates the in-memory preferences at once, so later reads see the new ID.
     */
    public final synchronized String getOrCreateInstanceId() {
        String string = this.context.getSharedPreferences("com.google.mlkit.internal", 0).getString("ml_sdk_instance_id", null);
        if (string != null) {
            return string;
        }
        String uuid = UUID.randomUUID().toString();
        this.context.getSharedPreferences("com.google.mlkit.internal", 0).edit().putString("ml_sdk_instance_id", uuid).apply();
        return uuid;
    }
}
