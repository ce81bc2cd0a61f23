/*
 * One constant per push notification switch the user can toggle.
 */
package enums;

/**
 * The five push notification switches.
 */
public enum PushType {
    CHILD,
    PARENT,
    OFFICIAL,
    NEWUNIT,
    SOLUTION
}
