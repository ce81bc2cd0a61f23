/*
 * Abstract View.OnKeyListener type that adds no members of its own.
 */
package com.norvivel.baby.dialog;

import android.view.View;

public abstract class ParentPariseDialog implements View.OnKeyListener {
}
