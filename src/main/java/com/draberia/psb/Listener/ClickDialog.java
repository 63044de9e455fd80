package com.draberia.psb.Listener;

/**
 * Answer of a dialog: onConfirm gets what the user entered ("" when there is nothing to enter).
 */
public interface ClickDialog {

    void onConfirm(String string);
}
