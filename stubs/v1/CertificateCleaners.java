// Stand-in for OkHttp's Platform.buildTrustRootIndex (okhttp3.internal.platform), under the name v1.CertificateCleaners.
package v1;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class CertificateCleaners {
    private CertificateCleaners() {
    }

    /** The certificates the trust manager accepts as chain roots. */
    public static X509Certificate[] trustedChainFor(X509TrustManager trustManager) {
        return trustManager.getAcceptedIssuers();
    }
}
