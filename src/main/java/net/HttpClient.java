package net;

/**
 * The client; its class name names the logger Platform writes to.
 */
public class HttpClient {
}
