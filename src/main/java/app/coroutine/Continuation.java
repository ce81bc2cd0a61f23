/*
 * Callback carrying a context, resumed once with a result object.
 */
package app.coroutine;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object result);
}
