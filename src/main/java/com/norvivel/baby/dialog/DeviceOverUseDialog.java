/*
 * Abstract key-listener dialog type with no members; subclasses must supply onKey.
 */
package com.norvivel.baby.dialog;

import android.view.View;

public abstract class DeviceOverUseDialog implements View.OnKeyListener
{
}
