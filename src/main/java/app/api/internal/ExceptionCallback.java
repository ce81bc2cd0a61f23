/*
 * Base type for callbacks that receive a RuntimeException to handle.
 */
package app.api.internal;

public abstract class ExceptionCallback {
    public abstract void handleException(RuntimeException billingResponseCodeException);
}
