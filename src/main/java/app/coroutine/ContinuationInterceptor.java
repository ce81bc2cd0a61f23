/*
 * Context element for interceptors, looked up under the single shared InterceptorKey instance.
 */
package app.coroutine;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    ContinuationInterceptor.InterceptorKey key  = InterceptorKey.instance;

    static final class InterceptorKey implements CoroutineContext.Key {
        static final InterceptorKey instance = new InterceptorKey();

        private InterceptorKey() {
            super();
        }
    }
}
