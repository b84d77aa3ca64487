/*
 * Four named integer color identifiers, kept as compile-time constants.
 */
package app.resid;

public final class ColorIds {
   public static final int COLOR_FIRST = 2131099712;
   public static final int COLOR_SECOND = 2131099713;
   public static final int COLOR_THIRD = 2131099714;
   public static final int COLOR_FOURTH = 2131099715;
}
