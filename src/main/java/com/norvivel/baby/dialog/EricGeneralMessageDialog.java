/*
 * Abstract dialog type with no members; subclasses must supply onKey and onClick.
 */
package com.norvivel.baby.dialog;

import android.view.View;

public abstract class EricGeneralMessageDialog implements View.OnKeyListener, View.OnClickListener {
}
