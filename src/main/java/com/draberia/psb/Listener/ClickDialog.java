package com.draberia.psb.Listener;

/**
 * Answer of a dialog: Click1 gets what the user entered ("" when there is nothing to enter).
 */
public interface ClickDialog {

    void Click1(String string);
}
