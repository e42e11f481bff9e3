package unnamed;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertificateHostnameVerifier implements HostnameVerifier {

    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {
        // Host names that are not plain ASCII never match.
        if (!isAsciiOnly(hostname)) {
            return false;
        }
        try {
            Certificate[] peerCertificates = sslSession.getPeerCertificates();
            Certificate certificate = peerCertificates[0];
            return matchesCertificate(hostname, (X509Certificate) certificate);
        } catch (SSLException e) {
            return false;
        }
    }

    public static List getSubjectAltNames(X509Certificate certificate, int type) {
        List result = new ArrayList();
        try {
            Collection subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return SharedEmptyList.INSTANCE;
            }
            for (Object subjectAltName : subjectAltNames) {
                List entry = (List) subjectAltName;
                if (entry != null && entry.size() >= 2 && Equality.isEqual(entry.get(0), type)) {
                    Object altName = entry.get(1);
                    if (altName == null) {
                        continue;
                    }
                    result.add((String) altName);
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return SharedEmptyList.INSTANCE;
        }
    }

    public static boolean matchesCertificate(String hostname, X509Certificate certificate) {
        boolean isIpAddress = HostAddresses.IP_ADDRESS.matches(hostname);
        if (isIpAddress) {
            String hostnameLabel = HostAddresses.canonicalHost(hostname);
            if (hostnameLabel == null) {
                return false;
            }
            List altNames = getSubjectAltNames(certificate, 7);
            if (altNames.isEmpty()) {
                return false;
            }
            for (Object altName : altNames) {
                String altNameLabel = HostAddresses.canonicalHost((String) altName);
                if (hostnameLabel.equals(altNameLabel)) {
                    return true;
                }
            }
            return false;
        }

        String hostName = hostname;
        if (isAsciiOnly(hostName)) {
            hostName = hostName.toLowerCase(Locale.US);
        }
        List hostNames = getSubjectAltNames(certificate, 2);
        if (hostNames.isEmpty()) {
            return false;
        }
        for (Object entry : hostNames) {
            String pattern = (String) entry;
            if (hostName.isEmpty() || StringFunctions.startsWith(hostName, ".", false)
                    || StringFunctions.endsWith(hostName, "..", false)) {
                continue;
            }
            if (pattern == null || pattern.isEmpty() || StringFunctions.startsWith(pattern, ".", false)
                    || StringFunctions.endsWith(pattern, "..", false)) {
                continue;
            }
            String hostnameDot = StringFunctions.endsWith(hostName, ".", false) ? hostName : hostName.concat(".");
            String patternDot = StringFunctions.endsWith(pattern, ".", false) ? pattern : pattern.concat(".");
            if (isAsciiOnly(patternDot)) {
                patternDot = patternDot.toLowerCase(Locale.US);
            }
            if (!TextUtils2.contains(patternDot, "*", false)) {
                if (hostnameDot.equals(patternDot)) {
                    return true;
                }
                continue;
            }
            // Only a single leading "*." wildcard label is accepted.
            if (StringFunctions.startsWith(patternDot, "*.", false) && TextUtils2.indexOfChar(patternDot, '*', 1, 4) == -1
                    && hostnameDot.length() >= patternDot.length() && !"*.".equals(patternDot)) {
                String suffix = patternDot.substring(1);
                if (StringFunctions.endsWith(hostnameDot, suffix, false)) {
                    int suffixStartIndexInHostname = hostnameDot.length() - suffix.length();
                    if (suffixStartIndexInHostname <= 0
                            || TextUtils2.lastIndexOfChar(hostnameDot, '.', suffixStartIndexInHostname + (-1), 4) == -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** True when the UTF-8 encoding is as long as the string, i.e. every character is ASCII. */
    public static boolean isAsciiOnly(String string) {
        int length = string.length();
        int endIndex = string.length();
        if (endIndex < 0) {
            ModeDispatcher.failBounds(MessageBuilder.join("endIndex < beginIndex: ", endIndex, " < 0"));
            return false;
        }
        if (endIndex > string.length()) {
            String message = MessageBuilder.start("endIndex > string.length: ", endIndex, " > ")
                    .append(string.length()).toString();
            throw new IllegalArgumentException(message);
        }
        int index = 0;
        long byteCount = 0;
        while (index < endIndex) {
            char c = string.charAt(index);
            if (c < 0x80) {
                byteCount++;
            } else if (c < 0x800) {
                byteCount = byteCount + 2;
            } else if (c < 0xD800 || c > 0xDFFF) {
                byteCount = byteCount + 3;
            } else {
                int low = (index + 1 < endIndex) ? string.charAt(index + 1) : '\u0000';
                if (c <= 0xDBFF && low >= 0xDC00 && low <= 0xDFFF) {
                    byteCount = byteCount + 4;
                    index = index + 2;
                } else {
                    byteCount = byteCount + 1;
                    index = index + 1;
                }
                continue;
            }
            index++;
        }
        return length == (int) byteCount;
    }
}
