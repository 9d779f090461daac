package com.cyvotia.app381412.web;

/**
 * Handles a link clicked in an entry page.
 */
public interface LinkListener {
    void onLink(String url);
}
