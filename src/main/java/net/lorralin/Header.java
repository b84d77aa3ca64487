package net.lorralin;

/** A header of a pushed stream. */
public final class Header {
}
