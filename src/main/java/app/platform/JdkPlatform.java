package app.platform;

import javax.net.ssl.SSLSocket;

/*
* Platform for a Java whose SSLSocket speaks ALPN (Java 9 and later)
*/
final class JdkPlatform extends Platform {
    private JdkPlatform() {
    }

    /**
     * Returns the platform when SSLSocket has getApplicationProtocol, else null.
     */
    static Platform buildIfSupported() {
        try {
            SSLSocket.class.getMethod("getApplicationProtocol");
            return new JdkPlatform();
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
