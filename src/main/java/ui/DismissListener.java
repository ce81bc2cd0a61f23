/*
 * Callback interface with one no-argument method, onDismiss.
 */
package ui;

/**
 * Told once when a tutorial dialog closes.
 */
public interface DismissListener {
    void onDismiss();
}
