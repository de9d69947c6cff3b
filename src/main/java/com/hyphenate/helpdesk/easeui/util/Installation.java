package com.hyphenate.helpdesk.easeui.util;

/**
 * The chat screens send the same per-install device id as the app, so they use the app's
 * Installation itself.
 */
public class Installation extends com.dallario.www.util.Installation {
}
