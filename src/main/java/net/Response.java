package net;

/**
 * The response a Call returns.
 */
public final class Response {
}
