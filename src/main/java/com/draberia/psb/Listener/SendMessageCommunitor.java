package com.draberia.psb.Listener;

/**
 * Implemented by MainActivity: a page inside a tab shows ("true") or hides (anything else) the bottom bar.
 */
public interface SendMessageCommunitor {

    void sendMessage(String type);
}
