// Stand-in for OkHttp's CertificateChainCleaner (okhttp3.internal.tls), under the name v1.CertificateCleaner.
package v1;

public abstract class CertificateCleaner {
}
