package com.dallario.www.event;

/**
 * Messages changed; the message tab reloads.
 */
public class MessageFmEvent {
}
