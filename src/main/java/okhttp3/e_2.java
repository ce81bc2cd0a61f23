/*
 * Cloneable interface whose b returns a Response; nested a_2 builds an e_2 from a Request.
 */
package okhttp3;

public interface e_2 extends Cloneable {

    Response b();

    interface a_2 {
        e_2 a(Request request);
    }
}
