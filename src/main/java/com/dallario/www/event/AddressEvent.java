package com.dallario.www.event;

/**
 * The user's addresses changed; the order screen previews again.
 */
public class AddressEvent {
}
