/*
 * One ValueFunction class whose behavior is picked by a byte kind, with a shared instance for each
 * kind from 0 to 3. Kind 0 maps a Context to a package name, which is resolved once and cached in
 * PackageCache. Kind 1 returns an empty string. Kind 2 converts a FlagSnapshot into a
 * SnapshotProto. Any other kind turns one particular ApiFailure into a ResultProto stamped with
 * the current time. Every builder follows the same steps: ensureMutable before each write to its
 * message, then build.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;

public final class ConfigTransform implements ValueFunction {
    public static final ConfigTransform PACKAGE_LOOKUP = new ConfigTransform((byte) 0);
    public static final ConfigTransform EMPTY_LOOKUP = new ConfigTransform((byte) 1);
    public static final ConfigTransform PROTO_CONVERTER = new ConfigTransform((byte) 2);
    public static final ConfigTransform FLAG_CONVERTER = new ConfigTransform((byte) 3);
    /**
     * Selects the branch in apply; any value other than 0, 1 and 2 takes the default branch, so
     * FLAG_CONVERTER (3) is the failure converter.
     */
    public final byte kind;

    public ConfigTransform(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        // The caller must pass the input type that the kind expects, or the cast fails with
        // ClassCastException.
        switch (this.kind) {
            case 0:
                Context context = (Context) obj;
                String str = PackageCache.packageName;
                // Double-checked lookup: the unlocked read skips the lock once a value is cached,
                // and the second read under the class lock stops two threads from both resolving.
                // If resolve returns null, nothing is cached and the next call resolves again.
                if (str == null) {
                    synchronized (PackageCache.class) {
                        str = PackageCache.packageName;
                        if (str == null) {
                            str = BuildFlags.resolve(context, "com.google.android.gms.measurement");
                            PackageCache.packageName = str;
                        }
                    }
                }
                return str;
            case 1:
                Context context2 = (Context) obj;
                ConfigOptions options = ConfigLoader.DEFAULT_OPTIONS;
                return "";
            case 2:
                FlagSnapshot snapshot = (FlagSnapshot) obj;
                AbstractAdder abstractAdder = SnapshotProto.newBuilder();
                // A null snapshot yields an empty SnapshotProto with no flags, token, source or
                // version set.
                if (snapshot == null) {
                    return (SnapshotProto) abstractAdder.build();
                }
                Iterator it = snapshot.getFlags().iterator();
                while (it.hasNext()) {
                    FlagValue flag = (FlagValue) it.next();
                    // Each flag gets its own FlagProto builder: the name is set first, then
                    // exactly one value field chosen by the flag's type.
                    AbstractAdder abstractAdder2 = FlagProto.newBuilder();
                    String name = flag.getName();
                    abstractAdder2.ensureMutable();
                    ((FlagProto) abstractAdder2.message).setName(name);
                    int type = flag.getType();
                    // Type 0 ends the call with an exception before the switch is reached;
                    // throwing null raises NullPointerException.
                    if (type == 0) {
                        throw null;
                    }
                    // Types are 1-based: 1 long, 2 boolean, 3 double, 4 string, 5 bytes. For
                    // example, a flag of type 3 lands in case 2 and calls setDouble. Any other
                    // type calls ModeDispatcher.failState; if that returns, apply returns null and
                    // the partly built snapshot is discarded.
                    switch (type - 1) {
                        case 0:
                            long longValue = flag.getLong();
                            abstractAdder2.ensureMutable();
                            ((FlagProto) abstractAdder2.message).setLong(longValue);
                            break;
                        case 1:
                            boolean booleanValue = flag.getBoolean();
                            abstractAdder2.ensureMutable();
                            ((FlagProto) abstractAdder2.message).setBoolean(booleanValue);
                            break;
                        case 2:
                            double doubleValue = flag.getDouble();
                            abstractAdder2.ensureMutable();
                            ((FlagProto) abstractAdder2.message).setDouble(doubleValue);
                            break;
                        case 3:
                            String stringValue = flag.getString();
                            abstractAdder2.ensureMutable();
                            ((FlagProto) abstractAdder2.message).setString(stringValue);
                            break;
                        case 4:
                            ByteData bytesValue = flag.getBytes();
                            abstractAdder2.ensureMutable();
                            ((FlagProto) abstractAdder2.message).setBytes(bytesValue);
                            break;
                        default:
                            ModeDispatcher.failState("No known flag type");
                            return null;
                    }
                    FlagProto flagProto = (FlagProto) abstractAdder2.build();
                    abstractAdder.ensureMutable();
                    ((SnapshotProto) abstractAdder.message).addFlag(flagProto);
                }
                // Token, source and version are copied for every non-null snapshot. The payload is
                // set only when hasPayload reports one; otherwise the field stays unset.
                String token = snapshot.getToken();
                abstractAdder.ensureMutable();
                ((SnapshotProto) abstractAdder.message).setToken(token);
                String source = snapshot.getSource();
                abstractAdder.ensureMutable();
                ((SnapshotProto) abstractAdder.message).setSource(source);
                long version = snapshot.getVersion();
                abstractAdder.ensureMutable();
                ((SnapshotProto) abstractAdder.message).setVersion(version);
                if (snapshot.hasPayload()) {
                    ByteData payload = snapshot.getPayload();
                    abstractAdder.ensureMutable();
                    ((SnapshotProto) abstractAdder.message).setPayload(payload);
                }
                return (SnapshotProto) abstractAdder.build();
            default:
                ApiFailure failure = (ApiFailure) obj;
                // Only failures with this one status code are converted; any other ApiFailure is
                // rethrown to the caller unchanged.
                if (failure.statusCode != 29514) {
                    throw failure;
                }
                AbstractAdder abstractAdder3 = ResultProto.newBuilder();
                AbstractAdder abstractAdder4 = InfoProto.newBuilder();
                // The result holds only an InfoProto carrying the wall-clock time of the
                // conversion, in epoch milliseconds.
                long currentTimeMillis = System.currentTimeMillis();
                abstractAdder4.ensureMutable();
                ((InfoProto) abstractAdder4.message).setTimestamp(currentTimeMillis);
                abstractAdder3.ensureMutable();
                ((ResultProto) abstractAdder3.message).setInfo((InfoProto) abstractAdder4.build());
                return (ResultProto) abstractAdder3.build();
        }
    }
}
