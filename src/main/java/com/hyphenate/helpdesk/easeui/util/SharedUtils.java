package com.hyphenate.helpdesk.easeui.util;

/**
 * The chat screens read the same preference files as the app (the "config" token), so they use
 * the app's SharedUtils itself.
 */
public class SharedUtils extends com.dallario.www.util.SharedUtils {
}
