/*
 * Holds one process-wide integer behind an eagerly created singleton; setCurrentFunction
 * overwrites it and getStatus reads it.
 */
package util;

/**
 * Process-wide session state. status starts at -1, which JActivity takes as a process that was
 * killed and recreated by the system on some later screen: it then restarts from Wellcome.
 * Wellcome calls setCurrentFunction before its super.onCreate, which ends that state.
 */
public class AppSession {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AppSession instance = new AppSession();

    private int status = -1;

    private AppSession() {
    }

    public static AppSession getInstance() {
        return instance;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Records the function the app is in; the status becomes that function.
     */
    public void setCurrentFunction(int function) {
        // Any value is accepted, -1 included.
        this.status = function;
    }
}
