/*
 * Holds one integer id, for the app_name string entry.
 */
package mma.mtake.wheel.component;

public final class R$string {
    public static final int app_name = 2131689502;

    private R$string() {
    }
}
