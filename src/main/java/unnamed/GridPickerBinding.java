/*
 * Holds seven untyped slots that each method reads as different things: inflate fills them with
 * the grid picker's views, buildPrivateKey reads them as an RSA public key plus its CRT parts, get
 * and create treat them as providers and factories, and deleteLegacyFileSystem and getNestedFile
 * read secondary and quaternary as base directories. Every use casts the slots it needs, so a
 * caller must fill them with the matching types before calling that method or a ClassCastException
 * follows. The static helpers for directory creation, recursive deletion and array-to-list
 * conversion touch no fields.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.settings.GridPreviewView;
import com.system.launcher.ios14.R;

import java.io.File;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class GridPickerBinding implements Provider2, Factory {

    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;
    public Object quinary;
    public Object senaryProvider;
    public Object septenaryProvider;

    /**
     * Stores the seven arguments in declaration order without checks; inflate passes root,
     * preview, back icon, grid row, scroller, save label and title label in that order.
     */
    public GridPickerBinding(Object macVar, Object macVar2, Object macVar3, Object macVar4, Object macVar5, Object macVar6, Object macVar7) {
        this.primary = macVar;
        this.secondary = macVar2;
        this.tertiary = macVar3;
        this.quaternary = macVar4;
        this.quinary = macVar5;
        this.senaryProvider = macVar6;
        this.septenaryProvider = macVar7;
    }

    // Variant 6 leaves every slot empty; any other variant starts with two fresh states.
    public GridPickerBinding(byte variant) {
        switch (variant) {
            case 6:
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                this.quaternary = null;
                this.quinary = null;
                this.senaryProvider = null;
                this.septenaryProvider = null;
                return;
            default:
                // Only the last two slots get a StateHolder here; the first five stay null.
                this.senaryProvider = new StateHolder(0);
                this.septenaryProvider = new StateHolder(0);
                return;
        }
    }

    public static GridPickerBinding inflate(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(R.layout.grid_picker, null, false);
        // i3 always holds the ID being looked up, so when a lookup fails the log names the first
        // missing view.
        int i3 = R.id.grid_preview;
        View child = ChildViewFinder.findChild(inflate, R.id.grid_preview);
        if (child != null) {
            i3 = R.id.iv_back;
            View child2 = ChildViewFinder.findChild(inflate, R.id.iv_back);
            if (child2 != null) {
                i3 = R.id.ll_grids;
                View child3 = ChildViewFinder.findChild(inflate, R.id.ll_grids);
                if (child3 != null) {
                    // The status bar view must be present, but it is not passed on to the binding.
                    i3 = R.id.rl_status_bar;
                    View child4 = ChildViewFinder.findChild(inflate, R.id.rl_status_bar);
                    if (child4 != null) {
                        i3 = R.id.sv_grids;
                        View child5 = ChildViewFinder.findChild(inflate, R.id.sv_grids);
                        if (child5 != null) {
                            i3 = R.id.tv_save;
                            View child6 = ChildViewFinder.findChild(inflate, R.id.tv_save);
                            if (child6 != null) {
                                i3 = R.id.tv_title;
                                View child7 = ChildViewFinder.findChild(inflate, R.id.tv_title);
                                if (child7 != null) {
                                    return new GridPickerBinding((LinearLayout) inflate, (GridPreviewView) child, (ImageView) child2, (LinearLayout) child3, (HorizontalScrollView) child5, (TextView) child6, (TextView) child7);
                                }
                            }
                        }
                    }
                }
            }
        }
        // A missing view is logged and null is returned instead of throwing, so callers must check
        // the result.
        ErrorLog2.log("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i3)));
        return null;
    }

    /**
     * Synchronized on the class, so concurrent callers cannot interleave the delete and create
     * steps. An existing directory is left as it is; an ordinary file at that path is deleted
     * first so mkdirs can create the directory in its place.
     */
    public static synchronized void ensureDirectory(File file) {
        if (file.exists()) {
            if (!file.isDirectory()) {
                String str = "Unexpected non-directory file: " + file + "; deleting file and creating new directory.";
                // The message string is built even when debug logging is
                // off.
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", str, null);
                }
                file.delete();
            } else {
                return;
            }
        }
        // A failed mkdirs is only logged; callers get no error and cannot assume the directory
        // exists.
        if (!file.mkdirs()) {
            Log.e("FirebaseCrashlytics", "Could not create Crashlytics-specific directory: " + file, null);
        }
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete runs. listFiles returns
     * null for a plain file or on an I/O error, which skips the loop. Child results are not
     * checked; only the result of deleting the top path is returned, which is false if any child
     * was left behind.
     */
    public static boolean deleteRecursively(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File file2 : listFiles) {
                deleteRecursively(file2);
            }
        }
        return file.delete();
    }

    /**
     * A null array gives the shared immutable empty list; otherwise the list is fixed-size and
     * writes through to the array.
     */
    public static List toList(Object[] objArr) {
        return objArr == null ? Collections.EMPTY_LIST : Arrays.asList(objArr);
    }

    /**
     * str is resolved against secondary, read as a base directory, and the log line is written
     * only when the path existed and the whole tree was removed.
     */
    public void deleteLegacyFileSystem(String str) {
        File file = new File((File) this.secondary, str);
        if (file.exists() && deleteRecursively(file)) {
            String str2 = "Deleted previous Crashlytics file system: " + file.getPath();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", str2, null);
            }
        }
    }

    /**
     * quaternary is read as a base directory. The subdirectory str is created if missing, with the
     * mkdirs result ignored, but the file named str2 is not created.
     */
    public File getNestedFile(String str, String str2) {
        File file = new File((File) this.quaternary, str);
        file.mkdirs();
        return new File(file, str2);
    }

    // Checks the CRT parameters against the public key before building the private key.
    public RsaPrivateKey buildPrivateKey() {
        // Slot roles here: primary is the public key, tertiary p, quaternary q, secondary d,
        // quinary dP, senaryProvider dQ and septenaryProvider qInv; any null slot stops the build
        // with a log line.
        RsaPublicKey rsaPublicKey = (RsaPublicKey) this.primary;
        if (rsaPublicKey == null) {
            Int8Array.log("Cannot build without a RSA SSA PKCS1 public key");
            return null;
        }
        BigIntegerHolder bigIntegerHolder = (BigIntegerHolder) this.tertiary;
        if (bigIntegerHolder == null) {
            Int8Array.log("Cannot build without prime factors");
            return null;
        }
        BigIntegerHolder bigIntegerHolder2 = (BigIntegerHolder) this.quaternary;
        if (bigIntegerHolder2 == null) {
            Int8Array.log("Cannot build without prime factors");
            return null;
        }
        BigIntegerHolder bigIntegerHolder3 = (BigIntegerHolder) this.secondary;
        if (bigIntegerHolder3 == null) {
            Int8Array.log("Cannot build without private exponent");
            return null;
        }
        BigIntegerHolder bigIntegerHolder4 = (BigIntegerHolder) this.quinary;
        if (bigIntegerHolder4 == null) {
            Int8Array.log("Cannot build without prime exponents");
            return null;
        }
        BigIntegerHolder bigIntegerHolder5 = (BigIntegerHolder) this.senaryProvider;
        if (bigIntegerHolder5 == null) {
            Int8Array.log("Cannot build without prime exponents");
            return null;
        }
        BigIntegerHolder bigIntegerHolder6 = (BigIntegerHolder) this.septenaryProvider;
        if (bigIntegerHolder6 == null) {
            Int8Array.log("Cannot build without CRT coefficient");
            return null;
        }
        // Checks run in order and stop at the first failure: p and q prime, p·q = n, e·d ≡ 1 mod
        // lcm(p−1, q−1), e·dP ≡ 1 mod (p−1), e·dQ ≡ 1 mod (q−1), then q·qInv ≡ 1 mod p. With p =
        // 61, q = 53, n = 3233 and e = 17, the values d = 413, dP = 53, dQ = 49 and qInv = 38 all
        // pass.
        BigInteger bigInteger = rsaPublicKey.key.exponent;
        BigInteger bigInteger2 = rsaPublicKey.modulus;
        BigInteger bigInteger3 = (BigInteger) bigIntegerHolder.value;
        BigInteger bigInteger4 = (BigInteger) bigIntegerHolder2.value;
        BigInteger bigInteger5 = (BigInteger) bigIntegerHolder3.value;
        BigInteger bigInteger6 = (BigInteger) bigIntegerHolder4.value;
        BigInteger bigInteger7 = (BigInteger) bigIntegerHolder5.value;
        BigInteger bigInteger8 = (BigInteger) bigIntegerHolder6.value;
        // isProbablePrime(10) lets a composite through with probability at most 2^-10, so these
        // primality checks are probabilistic.
        if (!bigInteger3.isProbablePrime(10)) {
            Int8Array.log("p is not a prime");
            return null;
        } else if (!bigInteger4.isProbablePrime(10)) {
            Int8Array.log("q is not a prime");
            return null;
        } else if (!bigInteger3.multiply(bigInteger4).equals(bigInteger2)) {
            Int8Array.log("Prime p times prime q is not equal to the public key's modulus");
            return null;
        } else {
            BigInteger bigInteger9 = BigInteger.ONE;
            BigInteger subtract = bigInteger3.subtract(bigInteger9);
            BigInteger subtract2 = bigInteger4.subtract(bigInteger9);
            // lcm(p−1, q−1) as (p−1)/gcd·(q−1): for p = 61 and q = 53 that is 60/4·52 = 780, and
            // 17·413 = 7021 ≡ 1 mod 780.
            BigInteger multiply = subtract.divide(subtract.gcd(subtract2)).multiply(subtract2);
            if (!bigInteger.multiply(bigInteger5).mod(multiply).equals(bigInteger9)) {
                Int8Array.log("D is invalid.");
                return null;
            } else if (!bigInteger.multiply(bigInteger6).mod(subtract).equals(bigInteger9)) {
                Int8Array.log("dP is invalid.");
                return null;
            } else if (!bigInteger.multiply(bigInteger7).mod(subtract2).equals(bigInteger9)) {
                Int8Array.log("dQ is invalid.");
                return null;
            } else if (bigInteger4.multiply(bigInteger8).mod(bigInteger3).equals(bigInteger9)) {
                // The key is built from the stored holders rather than the unwrapped BigIntegers,
                // in the order public key, p, q, d, dP, dQ, qInv.
                return new RsaPrivateKey((RsaPublicKey) this.primary, (BigIntegerHolder) this.tertiary, (BigIntegerHolder) this.quaternary, (BigIntegerHolder) this.secondary, (BigIntegerHolder) this.quinary, (BigIntegerHolder) this.senaryProvider, (BigIntegerHolder) this.septenaryProvider);
            } else {
                Int8Array.log("qInv is invalid.");
                return null;
            }
        }
    }

    @Override
    public Object get() {
        // Each call asks every provider again in a fixed order and returns a new DataSource; the
        // Scheduler and Tracker2 are created per call rather than taken from slots. quaternary is
        // read as a KeyboardLayout, the others as Provider2.
        Context provide = (Context) ((Provider2) this.primary).get();
        SettingsStore provide2 = (SettingsStore) ((Provider2) this.secondary).get();
        EventDatabase provide3 = (EventDatabase) ((Provider2) this.tertiary).get();
        Repository provide4 = (Repository) ((KeyboardLayout) this.quaternary).get();
        Executor provide5 = (Executor) ((Provider2) this.quinary).get();
        EventDatabase provide6 = (EventDatabase) ((Provider2) this.senaryProvider).get();
        Scheduler scheduler = new Scheduler((byte) 8);
        Tracker2 tracker = new Tracker2((byte) 7);
        EventDatabase provide7 = (EventDatabase) ((Provider2) this.septenaryProvider).get();
        return new DataSource(provide, provide2, provide3, provide4, provide5, provide6, scheduler, tracker, provide7);
    }

    @Override
    public Object create() {
        // Factories are invoked in slot order; quinary is unwrapped from a ValueHolder and
        // senaryProvider is used directly as a ConfigBundle, so neither acts as a factory here.
        // Every call returns a new Presenter.
        Application provide = (Application) ((Factory) this.primary).create();
        Session provide2 = (Session) ((Factory) this.secondary).create();
        final Analytics2 analytics = (Analytics2) ((InstanceFactory) this.tertiary).create();
        final CacheStore2 cacheStore = (CacheStore2) ((Factory) this.quaternary).create();
        final AppConfig appConfig = (AppConfig) ((ValueHolder) this.quinary).value;
        final ServiceClient serviceClient = (ServiceClient) ((Factory) this.septenaryProvider).create();
        final ConfigBundle configBundle = (ConfigBundle) this.senaryProvider;
        final Presenter presenter = new Presenter(provide, analytics, cacheStore, appConfig, configBundle, serviceClient);
        return presenter;
    }

    /**
     * Leaves all seven slots null; buildPrivateKey logs and returns null until the slots it checks
     * are set.
     */
    public GridPickerBinding() {}
}
