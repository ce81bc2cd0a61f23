package components;

public abstract class OptionalVersion {
    /**
     * Returns the version string, or null when the class providing it is not on the classpath.
     */
    public static String getVersion() {
        // Reading this field loads its declaring class. If that class is absent, the resulting
        // NoClassDefFoundError becomes a null version.
        try {
            return m5.f_2.h.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
