package net.lorralin;

import java.util.Arrays;

/** Up to ten integer settings, each marked as set by a bit in {@code setFlags}. */
public final class Settings {
  private int setFlags;

  /**
   * Indexed by setting id. A value counts only when its bit in setFlags is set, so a zero here may
   * mean unset.
   */
  private final int[] values = new int[10];

  public Settings() {
  }

  /** Clears this and liberates all values.  */
  void clear() {
    setFlags = 0;
    Arrays.fill(values, 0);
  }

  /** Applies all values from {@code other}. */
  void merge(Settings other) {
    // Only ids set in other are copied; ids unset there keep their current value here.
    for (int i = 0; i < 10; i++) {
      if (!other.isSet(i)) continue;
      set(i, other.get(i));
    }
  }

  Settings set(int id, int value) {
    // Ids of 10 and above are dropped without error and leave setFlags unchanged.
    if (id >= values.length) {
      return this; // Discard unknown settings.
    }

    setFlags |= 1 << id;
    values[id] = value;
    return this;
  }

  int get(int id) {
    return values[id];
  }

  int getHeaderTableSize() {
    // Returns -1 when id 1 has not been set.
    return (setFlags & (1 << 1)) != 0
        ? values[1]
        : -1;
  }

  /** Returns the initial window size, or 65535 when it is not set. */
  int getInitialWindowSize() {
    return (setFlags & (1 << 7)) != 0
        ? values[7]
        : 65535;
  }

  /**
   * Falls back to the caller's default when id 4 has not been set.
   */
  int getMaxConcurrentStreams(int defaultValue) {
    return (setFlags & (1 << 4)) != 0
        ? values[4]
        : defaultValue;
  }

  int getMaxFrameSize(int defaultValue) {
    return (setFlags & (1 << 5)) != 0
        ? values[5]
        : defaultValue;
  }

  boolean isSet(int id) {
    return ((setFlags & (1 << id)) != 0);
  }

  int size() {
    // Counts the set ids: with ids 1 and 7 set, this returns 2.
    return Integer.bitCount(setFlags);
  }
}
