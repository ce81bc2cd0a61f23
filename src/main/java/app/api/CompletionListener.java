/*
 * Callback pair reporting whether a download sequence finished or failed.
 */
package app.api;

public interface CompletionListener{
    void onComplete();
    void onError();
}
