/*
 * Bundles several small callback implementations into one class whose instances differ only by a
 * final kind byte, so one shared constant can be passed wherever any of these interfaces is
 * expected. Most methods ignore the kind. In release it picks which listener callback to fire, and
 * in getFlagValue it picks which configuration flag to read from a shared registry. An instance
 * holds no state besides its kind, so the static constants can be reused by any number of callers,
 * while flag reads go through registries that other threads may fill at the same time.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Behaviour of release and getFlagValue depends on kind. The other methods act the same for every
 * instance.
 */
public final class ConfigFlagProvider 
        implements ResultListener2,
        SqlQuery,
        ElementKey,
        MediaSourceInitializer,
        ContainerFactory,
        ValueConverter,
        BundleContinuation,
        FlagSupplier {

    /**
     * Shared instances, one per kind value in use; their kind picks the branch that release and
     * getFlagValue take.
     */
    public static final ConfigFlagProvider KIND_9 = new ConfigFlagProvider((byte) 9);
    public static final ConfigFlagProvider KIND_11 = new ConfigFlagProvider((byte) 11);
    public static final ConfigFlagProvider KIND_12 = new ConfigFlagProvider((byte) 12);
    public static final ConfigFlagProvider KIND_17 = new ConfigFlagProvider((byte) 17);
    public static final ConfigFlagProvider KIND_19 = new ConfigFlagProvider((byte) 19);
    public static final ConfigFlagProvider KIND_20 = new ConfigFlagProvider((byte) 20);
    public static final ConfigFlagProvider KIND_21 = new ConfigFlagProvider((byte) 21);
    public static final ConfigFlagProvider KIND_22 = new ConfigFlagProvider((byte) 22);
    public static final ConfigFlagProvider KIND_23 = new ConfigFlagProvider((byte) 23);
    public static final ConfigFlagProvider KIND_24 = new ConfigFlagProvider((byte) 24);
    public static final ConfigFlagProvider KIND_25 = new ConfigFlagProvider((byte) 25);
    public static final ConfigFlagProvider KIND_26 = new ConfigFlagProvider((byte) 26);
    public static final ConfigFlagProvider KIND_27 = new ConfigFlagProvider((byte) 27);
    public static final ConfigFlagProvider KIND_28 = new ConfigFlagProvider((byte) 28);
    public static final ConfigFlagProvider KIND_29 = new ConfigFlagProvider((byte) 29);
    /**
     * Final, so an instance's behaviour is fixed once it is constructed.
     */
    public final byte kind;

    /**
     * Any byte is accepted; a value with no matching case takes the default branch of each switch.
     */
    public ConfigFlagProvider(
            final byte kind1) {
        this.kind=kind1;
    }

    @Override
    public void release(
            final Object object) {
        // Kind 22 casts to LifecycleListener and kind 23 to StateListener. Every other kind casts
        // to UpdateListener. A mismatched object throws ClassCastException.
        switch (this.kind) {
            case 22:
                ((LifecycleListener)object).onLifecycleChanged();
                break;
            case 23:
                ((StateListener)object).onStateChanged();
                break;
            default:
                ((UpdateListener)object).onUpdated();
                break;
        }
    }
    @Override
    public String getCheckpointSql() {
        // SQLite FULL mode waits for writers and readers to finish and then checkpoints the whole
        // WAL.
        return "PRAGMA wal_checkpoint(FULL)";
    }

    /**
     * Takes no action with the binder.
     */
    @Override
    public void attachCallback(
            final SqlBinder binder) {
    }
    @Override
    public void finish() {
    }
    /**
     * The object must be an AssetFileDescriptor or the cast throws ClassCastException; an
     * IOException from setDataSource reaches the caller unchanged.
     */
    @Override
    public void setExtractorSource(
            final MediaExtractor mediaExtractor,
            final Object object) throws IOException {
        final AssetFileDescriptor assetFileDescriptor=(AssetFileDescriptor)object;
        // Offset and length restrict reading to the asset's slice, since the descriptor can point
        // into a larger file.
        mediaExtractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }
    /**
     * Builds the result by passing the container straight to the registrar's static zza.
     */
    @Override
    public Object create(
            final Container container) {
        return AnalyticsConnectorRegistrar.zza(container);
    }
    /**
     * Both index and value are ignored.
     */
    @Override
    public void dispatch(
            final int index,
            final Object value) {
    }
    /**
     * Reads the same descriptor slice as setExtractorSource, but
     * MediaMetadataRetriever.setDataSource declares no checked IOException, so this method
     * declares none either.
     */
    @Override
    public void setRetrieverSource(
            final MediaMetadataRetriever mediaMetadataRetriever,
            final Object object) {
        final AssetFileDescriptor assetFileDescriptor=(AssetFileDescriptor)object;
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }
    /**
     * No asynchronous work is done: each path returns an already completed result.
     */
    @Override
    public TextBuffer parseBundle(
            final Object o) {
        final Bundle bundle=(Bundle)o;
        final int requestId=MessengerRpc.nextRequestId;
        // A null bundle and one holding "google.messenger" both complete with a null result.
        if(bundle!=null&&bundle.containsKey("google.messenger")) {
            return TaskResults.forResult(null);
        }
        return TaskResults.forResult(bundle);
    }
    @Override
    public Object getFlagValue() {
        // Each case calls its supplier's get before reading its registry, then returns the flag
        // value or its default.
        switch (this.kind) {
            case 17: {
                final List keys=FlagKeys.ALL;
                MeasurementFlags.SUPPLIER.get();
                return (Long)MeasurementFlagStore.REGISTRY.longFlag(51,600000L,"measurement.sgtm.upload.retry_interval").get();
            }
            case 19: {
                final List keys=FlagKeys.ALL;
                MeasurementFlags.SUPPLIER.get();
                return (Long)MeasurementFlagStore.REGISTRY.longFlag(50,5000L,"measurement.sgtm.upload.min_delay_after_startup").get();
            }
            case 20: {
                final List keys=FlagKeys.ALL;
                MeasurementFlags.SUPPLIER.get();
                return (Long)MeasurementFlagStore.REGISTRY.longFlag(65,3600000L,"measurement.upload.interval").get();
            }
            case 21: {
                final List keys=FlagKeys.ALL;
                MeasurementFlags.SUPPLIER.get();
                // stringFlag takes its arguments in the order name, id, default, unlike longFlag,
                // which takes id, default, name.
                return (String)MeasurementFlagStore.REGISTRY.stringFlag("measurement.config.url_scheme",8,"https").get();
            }
            case 24: {
                final List keys=FlagKeys.ALL;
                MeasurementFlags.SUPPLIER.get();
                // The long is narrowed to int, so values outside int range lose their high bits.
                return (int)((Long)MeasurementFlagStore.REGISTRY.longFlag(17,4L,"measurement.lifetimevalue.max_currency_tracked").get()).longValue();
            }
            case 25: {
                final List keys=FlagKeys.ALL;
                MeasurementFlags.SUPPLIER.get();
                // The name suggests 1000 is one second in milliseconds.
                return (Long)MeasurementFlagStore.REGISTRY.longFlag(38,1000L,"measurement.service_client.reconnect_millis").get();
            }
            case 26: {
                final List keys=FlagKeys.ALL;
                TestFlags.SUPPLIER.get();
                // Reads from the test supplier and registry rather than the measurement ones used
                // by the other cases.
                return (String)TestFlagStore.REGISTRY.stringFlag("measurement.test.string_flag",5,"---").get();
            }
            case 28: {
                final List keys=FlagKeys.ALL;
                TestFlags.SUPPLIER.get();
                final FlagRegistry registry=TestFlagStore.REGISTRY;
                // The registry's cache is shared by all callers, so the slot is filled with an
                // atomic compare-and-set rather than a plain write.
                final AtomicReferenceArray cache=(AtomicReferenceArray)registry.cache;
                // Lazily create the double flag and cache it in slot 2.
                FlagValue flagValue=(FlagValue)cache.get(2);
                if(flagValue==null) {
                    // The source comes from the registry's provider, which must be a
                    // FlagSourceHolder or the cast fails.
                    final FlagSource source=(FlagSource)((FlagSourceHolder)registry.provider).source;
                    flagValue=new DoubleFlagValue("measurement.test.double_flag",source);
                    // The loop retries compareAndSet only while slot 2 still reads null. If
                    // another thread stores its value first, the loop ends and that stored value
                    // is used below, so every caller shares one cached instance and discards its
                    // own.
                    do {
                        if(cache.compareAndSet(2,null,flagValue)) {
                            return (Double)flagValue.get();
                        }
                    } while(cache.get(2)==null);
                    // The winning thread's flag value replaces the one built locally.
                    flagValue=(FlagValue)cache.get(2);
                }
                // Reached when the slot was already filled on entry or was filled by another
                // thread during the loop.
                return (Double)flagValue.get();
            }
            // This covers kinds 9, 11, 12, 22, 23, 27, 29 and any other value.
            default: {
                final List keys=FlagKeys.ALL;
                MeasurementFlags.SUPPLIER.get();
                // Narrowed to int the same way as kind 24, so a value outside int range keeps only
                // its low 32 bits.
                return (int)((Long)MeasurementFlagStore.REGISTRY.longFlag(67,100L,"measurement.upload.max_bundles").get()).longValue();
            }
        }
    }
}
