// Stand-in for OkHttp's BasicCertificateChainCleaner (okhttp3.internal.tls), under the name v1.RealCertificateCleaner.
package v1;

import java.security.cert.X509Certificate;

/** Cleans chains against the trusted certificates it is built with. */
public final class RealCertificateCleaner extends CertificateCleaner {
    private final X509Certificate[] trustedCertificates;

    public RealCertificateCleaner(X509Certificate[] trustedCertificates) {
        this.trustedCertificates = trustedCertificates;
    }
}
