package app.platform;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import net.HttpClient;
import net.Protocol;
import okio.Buffer;
import v1.CertificateCleaner;
import v1.CertificateCleaners;
import v1.RealCertificateCleaner;

/*
* Platform
* @see java.lang.Object
*/
public class Platform {
    /**
     * Chosen once when the class loads. It is declared before logger, so logger is still null
     * while findPlatform runs.
     */
    private static final Platform INSTANCE = findPlatform();
    /**
     * The logger is named after HttpClient, so setting that logger's level controls what log and
     * createCallStack see.
     */
    private static final Logger logger = Logger.getLogger(HttpClient.class.getName());

    /**
     * get protocol names
     * @param protocols
     * @return list of strings with names
     */
    public static List<String> protocolNames(List<Protocol> protocols) {
        // The list is sized for the input, but HTTP_1_0 entries are dropped, so the result can be
        // shorter. An empty input gives an empty list.
        List<String> names = new ArrayList<>(protocols.size());
        for (int i = 0, size = protocols.size(); i < size; i++) {
            Protocol protocol = protocols.get(i);
            if (protocol == Protocol.HTTP_1_0) continue;
            names.add(protocol.toString());
        }
        return names;
    }

    /**
     * encode protocol names
     * @param protocols
     * @return array of bytes
     */
    static byte[] encodeProtocols(List<Protocol> protocols) {
        // Each name is written as one length byte followed by its text. A protocol whose toString
        // is "h2" becomes 2,'h','2'. The prefix counts chars, so it equals the UTF-8 byte count
        // only for ASCII names that fit in one byte.
        Buffer buffer = new Buffer();
        for (int i = 0, size = protocols.size(); i < size; i++) {
            Protocol protocol = protocols.get(i);
            // HTTP_1_0 is skipped here just as in protocolNames.
            if (protocol == Protocol.HTTP_1_0) continue;
            buffer.writeByte(protocol.toString().length());
            buffer.writeUtf8(protocol.toString());
        }
        return buffer.readByteArray();
    }

    /**
     * Attempt to match the host runtime to a capable Platform implementation.
     * @return Platform
     */
    private static Platform findPlatform() {
        // Candidates are tried in this order and the first non-null wins, so Android takes
        // precedence over the JDK and Conscrypt variants.
        Platform android = AndroidPlatform.buildIfSupported();

        if (android != null) {
            return android;
        }

        Platform jdk9 = JdkPlatform.buildIfSupported();

        if (jdk9 != null) {
            return jdk9;
        }

        Platform conscrypt = ConscryptPlatform.buildIfSupported();

        if (conscrypt != null) {
            return conscrypt;
        }

        // No specialized platform available.
        return new Platform();
    }

    /**
     * create Call Stack
     * @param closer
     * @return Object
     */
    public Object createCallStack(String closer) {
        if (logger.isLoggable(Level.FINE)) { // Only capture a stack trace when FINE is loggable.
            return new Throwable(closer);
        }
        return null;
    }

    /**
     * log
     * @param level
     * @param message
     * @param t
     */
    public void log(int level, String message, Throwable t) {
        // Only level 5 maps to WARNING; every other value logs at INFO.
        Level logLevel = (level == 5) ? Level.WARNING : Level.INFO;

        logger.log(logLevel, message, t);
    }

    /**
     * log with hint
     * @param message
     * @param stackTrace
     */
    public void logWithHint(String message, Object stackTrace) {
        // A null stackTrace means FINE was off when createCallStack ran, so the message tells how
        // to enable it instead.
        if (stackTrace == null) message += " To see where this was allocated, set the OkHttpClient logger level to FINE: Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);";

        // The cast expects what createCallStack returns: a Throwable or null.
        log(5, message, (Throwable) stackTrace);
    }

    /**
     * get platform
     * @return INSTANCE
     */
    public static Platform get() {
        return INSTANCE;
    }

    /**
     * configure tls
     * @param sslSocket
     */
    public void configureTlsSocket(SSLSocket sslSocket) {}

    /**
     * build certificate chain cleaner
     * @param trustManager
     * @return certificate chain cleaner
     */
    public CertificateCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        return new RealCertificateCleaner(CertificateCleaners.trustedChainFor(trustManager));
    }

    /**
     * configure tls protocols
     * @param socket
     * @param url
     * @param tlsVersions
     */
    public void configureTlsProtocols(SSLSocket socket, String url, List<Protocol> tlsVersions) {}
    /**
     * Connects the socket to the address with the given timeout.
     */
    public void connectSocket(Socket socket, InetSocketAddress address,
        int connectTimeout) throws IOException {
        // The timeout is in milliseconds; 0 waits without limit.
        socket.connect(address, connectTimeout);
    }

    /**
     * Returns the negotiated protocol, or null if no protocol was negotiated.
     */
    public String selectedProtocol(SSLSocket sslSocket) {
        // The base implementation never reports a negotiated protocol.
        return null;
    }

    /**
     * Returns true if cleartext is permitted for {@code hostname}. This is a host policy check, not a
     * socket policy check.
     */
    public boolean isCleartextPermitted(String hostname) {
        // The base implementation allows cleartext for every host.
        return true;
    }
}
