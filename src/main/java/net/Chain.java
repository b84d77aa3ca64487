package net;

/**
 * The chain a Handler is called from.
 */
public interface Chain {
}
