package app.platform;

/*
* Platform for an Android runtime
*/
final class AndroidPlatform extends Platform {
    private AndroidPlatform() {
    }

    /**
     * Returns the platform when Android's classes are present, else null.
     */
    static Platform buildIfSupported() {
        try {
            // Not initialized: only its presence is asked.
            Class.forName("android.os.Build", false, AndroidPlatform.class.getClassLoader());
            return new AndroidPlatform();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
