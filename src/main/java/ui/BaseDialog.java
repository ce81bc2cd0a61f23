/*
 * Minimal contract that pages use to close or query their owning dialog.
 */
package ui;

/**
 * A screen-level dialog that its pages can close and ask about.
 */
public abstract class BaseDialog {

    public abstract void dismiss();

    public abstract boolean isShowing();
}
