/*
 * Maps three array names, among them two month lists, to integer ids.
 */
package mma.mtake.wheel.component;

public final class R$array {
    public static final int month = 2130903048;
    public static final int month_in_chinese = 2130903049;
    public static final int week_in_calendar = 2130903052;

    private R$array() {
    }
}
