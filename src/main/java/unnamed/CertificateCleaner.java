/*
 * Checks a server's certificate chain for a host with X509TrustManagerExtensions and returns the
 * chain the platform validated. A CertificateException is turned into an
 * SSLPeerUnverifiedException that keeps the original as its cause. Two instances are equal only
 * when they hold the very same trust manager object.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public final class CertificateCleaner extends aqb {
    public final X509TrustManager trustManager;
    public final X509TrustManagerExtensions extensions;

    public CertificateCleaner(X509TrustManager trustManager, X509TrustManagerExtensions extensions) {
        this.trustManager = trustManager;
        this.extensions = extensions;
    }

    @Override
    public List b(String hostname, List chain) {
        try {
            // These getClass() calls make a null chain or hostname throw NullPointerException
            // before any conversion.
            chain.getClass();
            hostname.getClass();

            X509Certificate[] certs = (X509Certificate[]) chain.toArray(new X509Certificate[0]);
            try {
                // The auth type is fixed to RSA for every chain.
                List cleaned = extensions.checkServerTrusted(certs, "RSA", hostname);
                cleaned.getClass();
                return cleaned;
            } catch (CertificateException e) {
                SSLPeerUnverifiedException ex = new SSLPeerUnverifiedException(e.getMessage());
                ex.initCause(e);
                throw ex;
            }
        } catch (Throwable thrown) {
            // Catches everything, so the SSLPeerUnverifiedException built above also passes
            // through rethrow and reaches the caller unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CertificateCleaner
                && ((CertificateCleaner) other).trustManager == trustManager;
    }

    @Override
    public int hashCode() {
        // Identity hash, matching equals, which compares trust managers by reference.
        return System.identityHashCode(trustManager);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
