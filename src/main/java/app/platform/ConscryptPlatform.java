package app.platform;

import java.security.Security;

/*
* Platform for the Conscrypt security provider
*/
final class ConscryptPlatform extends Platform {
    private ConscryptPlatform() {
    }

    /**
     * Returns the platform when the Conscrypt provider is installed, else null.
     */
    static Platform buildIfSupported() {
        if (Security.getProvider("Conscrypt") == null) {
            return null;
        }
        return new ConscryptPlatform();
    }
}
