/*
 * Keyed context: an Element is itself a context, and Key is a marker with no methods.
 */
package app.coroutine;

public interface CoroutineContext {
    // 通过一个 键 获取到 一个Element
    CoroutineContext.Element get(CoroutineContext.Key key);

    public static interface Element extends CoroutineContext {
    }

    public interface Key {

    }
}
