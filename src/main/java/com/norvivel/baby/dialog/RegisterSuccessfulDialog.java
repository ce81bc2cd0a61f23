/*
 * Abstract key listener that declares no members of its own; a concrete subclass must implement
 * onKey.
 */
package com.norvivel.baby.dialog;

import android.view.View;

public abstract class RegisterSuccessfulDialog implements View.OnKeyListener {
}
