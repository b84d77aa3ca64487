package net;

/**
 * What a Handler answers with, when it answers.
 */
public final class Result {
}
