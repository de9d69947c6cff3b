package com.dallario.www.event;

/**
 * Third-party sign-in finished elsewhere; the login screen closes.
 */
public class TokenEvent {
}
