package com.cyvotia.app381412.cache.dir;

public final class ExternalDirSupport {
    /**
     * Set once, when the class loads. It stays false if Context does not declare
     * getExternalFilesDir(String).
     */
    private static boolean externalFilesDirAvailable;
    static {
        try {
            // looked up by reflection so the class loads where the method is missing
            Class.forName("android.content.Context").getDeclaredMethod("getExternalFilesDir", String.class);
            externalFilesDirAvailable = true;
        } catch (ClassNotFoundException e) {
            // should never happen
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            // method not available on this platform
        }
    }

    /**
     * Tells only whether the method exists, not whether storage is mounted.
     */
    public static boolean isExternalFilesDirAvailable() {
        return externalFilesDirAvailable;
    }
}
