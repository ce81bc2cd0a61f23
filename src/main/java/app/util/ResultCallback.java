/*
 * Has a single method, so a lambda can implement it; the receiver must cast result itself.
 */
package app.util;

/**
 * Receives the result of a background call; null when the call failed.
 */
public interface ResultCallback {

    void onResult(Object result);
}
