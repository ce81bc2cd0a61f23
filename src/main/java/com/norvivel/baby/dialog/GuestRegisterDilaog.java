/*
 * Abstract key-listener type with no members of its own, so subclasses supply onKey.
 */
package com.norvivel.baby.dialog;

import android.view.View;

public abstract class GuestRegisterDilaog implements View.OnKeyListener {
}
