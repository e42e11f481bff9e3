/*
 * Rebuilds a certificate chain starting from the presented leaf. At each step it first asks the
 * trust index for a trusted issuer of the newest link, and otherwise takes the signer from the
 * remaining presented certificates. The chain succeeds at a self-signed trusted certificate, or at
 * the last link reached once a trusted one was found. It fails with SSLPeerUnverifiedException
 * when no signer turns up or after MAX_SIGNERS steps. isIssuedBy is the single test used for both
 * signer lookups and the self-signed check.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Builds a chain from the first certificate up to a trusted CA, taking intermediate CAs from the
 * supplied chain and trusted issuers from {@link TrustedCertificateIndex}.
 */
public final class CertificateChainCleaner extends ListSectionBuilder {
    /**
     * Upper bound on loop passes in clean; each pass adds at most one certificate, so a chain
     * still unresolved after nine steps is rejected as too long.
     */
    private static final int MAX_SIGNERS = 9;
    public final TrustedCertificateIndex trustRootIndex;

    public CertificateChainCleaner(TrustedCertificateIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }


    /**
     * True only when three checks pass: from names to as its issuer, to's basicConstraints path
     * length is at least subjectToIssuer, and from's signature verifies with to's public key.
     * getBasicConstraints returns -1 for a non-CA, so with subjectToIssuer 0 any CA passes and an
     * end-entity certificate never does. Any GeneralSecurityException during verification just
     * yields false.
     */
    public static boolean isIssuedBy(
        X509Certificate from, X509Certificate to, int subjectToIssuer) {
        if (Equality.areEqual(from.getIssuerDN(), to.getSubjectDN())) {
            if (to.getBasicConstraints() >= subjectToIssuer) {
                try {
                    from.verify(to.getPublicKey());
                    return true;
                } catch (GeneralSecurityException e) {
                }
            }
        }
        return false;
    }

    @Override
    public List clean(String hostname, List chain) {
        Object x509Certificate;
        // Working copy of the presented chain; signers found in it are removed so none is used
        // twice.
        ArrayDeque<Object> queue = new ArrayDeque<Object>(chain);
        List<Object> result = new ArrayList<>();
        // The first presented certificate always starts the result; an empty chain makes
        // removeFirst throw NoSuchElementException.
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        followIssuerChain:
        for (int c = 0; c < MAX_SIGNERS; c++ ) {
            x509Certificate = (X509Certificate) result.get(result.size() - 1);

            X509Certificate trustedCert = trustRootIndex.findTrustedIssuer((X509Certificate) x509Certificate);
            if (trustedCert != null) {
                // The trusted cert is left out only when the leaf alone is in the result and is
                // itself that trusted cert, so it is not listed twice.
                if (result.size() > 1 || !x509Certificate.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                // Self-signed check using the path length the new top must allow: result size
                // minus two counts the intermediates below it, e.g. leaf, one intermediate and
                // root give 3 - 2 = 1.
                if (isIssuedBy((X509Certificate) trustedCert, (X509Certificate) trustedCert, result.size() - 2)) {
                    return result;
                }
                // A trusted issuer that is not self-signed is kept, and the loop goes on looking
                // for its own issuer in the trust index or the chain.
                foundTrustedCertificate = true;
                continue;
            }

            for (Iterator<Object> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signingCert = (X509Certificate) i.next();
                // The required path length is the number of certificates below the candidate other
                // than the leaf, i.e. result size minus one.
                if (isIssuedBy((X509Certificate) x509Certificate, signingCert, result.size() - 1)) {
                    i.remove();
                    result.add(signingCert);
                    continue followIssuerChain;
                }
            }

            // Nothing more could be found, but the chain already reaches a trusted certificate, so
            // the partial chain is accepted.
            if (foundTrustedCertificate) {
                return result;
            }

            throw sneakyThrow(new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + x509Certificate));
        }

        // Reached only after MAX_SIGNERS passes each added a certificate without finishing.
        throw sneakyThrow(new SSLPeerUnverifiedException("Certificate chain too long: " + result));
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Equality rests on the trust index alone, matching hashCode.
        return other instanceof CertificateChainCleaner
            && Equality.areEqual(((CertificateChainCleaner) other).trustRootIndex, trustRootIndex);
    }

    @Override
    public int hashCode() {
        return trustRootIndex.hashCode();
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable passes through unchanged; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...) so the compiler sees that
        // path end.
        throw (T) thrown;
    }
}
